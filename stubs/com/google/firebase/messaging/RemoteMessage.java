/* Stand-in for Firebase Cloud Messaging, whose served package cannot run here (no FirebaseApp configuration): no push arrives, topic changes succeed, and tests hand messages to the service themselves. */
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle bundle;

    /** As in the real message, a notification comes from the keys gcm.n.title and gcm.n.body. */
    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Null when the message carries neither a notification title nor a body. */
    public Notification getNotification() {
        String title = bundle.getString("gcm.n.title");
        String body = bundle.getString("gcm.n.body");
        if (title == null && body == null) {
            return null;
        }
        return new Notification(title);
    }

    public static class Notification {
        private final String title;

        Notification(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
