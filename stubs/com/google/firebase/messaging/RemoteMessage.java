// Stand-in for Firebase Cloud Messaging's RemoteMessage: firebase-messaging isn't served. A
// message's data map and its notification payload (title and body), built directly.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    /** A message with this data (null: none) and, when title or body is non-null, a notification payload. */
    public RemoteMessage(Map<String, String> data, String notificationTitle, String notificationBody) {
        this.data = Collections.unmodifiableMap(data == null ? new HashMap<>() : new HashMap<>(data));
        this.notification = notificationTitle == null && notificationBody == null
                ? null : new Notification(notificationTitle, notificationBody);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
