// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging, not served
// by any package registry). It reads the extras of a message the way FCM sends them: "from",
// "google.message_id", notification fields under "gcm.n." / "gcm.notification.", and every other
// key as the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key"))
                data.put(key, (String) value);
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet())
            if (key.startsWith("gcm.n.") || key.startsWith("gcm.notification."))
                return new Notification(bundle);
        return null;
    }

    public static class Notification {
        private final String body;

        Notification(Bundle bundle) {
            String text = bundle.getString("gcm.n.body");
            body = text != null ? text : bundle.getString("gcm.notification.body");
        }

        public String getBody() {
            return body;
        }
    }
}
