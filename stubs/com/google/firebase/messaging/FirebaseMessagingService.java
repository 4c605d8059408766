/* Stand-in for Firebase Cloud Messaging, whose served package cannot run here (no FirebaseApp configuration): no push arrives, topic changes succeed, and tests hand messages to the service themselves. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
