package com.cylatia.demonslayer.wallpaper.util;

import android.util.Log;

/**
 * Thin wrapper over Log; callers pass exception messages that may be null, which Log refuses.
 */
public class LogDebug {

    /**
     * Only the message is guarded; the tag is passed to Log unchanged.
     */
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
