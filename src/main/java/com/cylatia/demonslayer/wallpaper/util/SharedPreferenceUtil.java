/*
 * Wraps one private preferences file behind a lazily made singleton. Each put writes through
 * apply, so the new value can be read at once while the disk write happens later.
 */
package com.cylatia.demonslayer.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide access to the app's preferences; init must run (App.onCreate) before any get or
 * put.
 */
public class SharedPreferenceUtil {
    private static final String PREF_NAME = "demon_slayer_wallpaper";

    private static SharedPreferenceUtil instance;

    private SharedPreferences mPreferences;

    private SharedPreferenceUtil() {
    }

    /**
     * Synchronized so that two threads racing on first use still share one instance.
     */
    public static synchronized SharedPreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceUtil();
        }
        return instance;
    }

    /**
     * Calling it again swaps in the preferences for the new context, under the same file name.
     */
    public void init(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
