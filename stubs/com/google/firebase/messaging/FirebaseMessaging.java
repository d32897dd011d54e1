// Stand-in for Firebase Cloud Messaging's client, which no registry here serves: a push service is
// not rebuilt. Topic subscriptions are only logged; no message ever arrives through it.
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Only logs, where Firebase subscribes and returns a Task.
     */
    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "stand-in: subscribeToTopic " + topic);
    }
}
