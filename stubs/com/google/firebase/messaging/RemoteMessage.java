// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not
// rebuilt: there is no push service, so no token is handed out and no message arrives.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * One push message: its data pairs and its notification part. Made from a Bundle of the pairs;
 * the keys "gcm.notification.title" and "gcm.notification.body" give the notification.
 */
public class RemoteMessage
{
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle)
    {
        for (String key : bundle.keySet())
        {
            Object value = bundle.get(key);
            // Here only keys starting with "gcm." are dropped, and any non-null value becomes a
            // string, whereas Firebase's getData also leaves out keys starting with "google.",
            // leaves out from, message_type and collapse_key, and keeps only String values.
            if (!key.startsWith("gcm.") && value != null)
                data.put(key, String.valueOf(value));
        }
        String title = bundle.getString("gcm.notification.title");
        String body = bundle.getString("gcm.notification.body");
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData()
    {
        return data;
    }

    public Notification getNotification()
    {
        return notification;
    }

    /** The notification part of a message. */
    public static class Notification
    {
        private final String title;
        private final String body;

        Notification(String title, String body)
        {
            this.title = title;
            this.body = body;
        }

        public String getTitle()
        {
            return title;
        }

        public String getBody()
        {
            return body;
        }
    }
}
