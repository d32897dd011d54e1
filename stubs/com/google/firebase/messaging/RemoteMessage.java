// Stand-in for Firebase Cloud Messaging's message (no registry here serves it): holds the data
// payload that a push would carry.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
