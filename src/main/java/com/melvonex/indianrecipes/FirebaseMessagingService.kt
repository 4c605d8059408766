/*
 * Receives Firebase Cloud Messaging pushes and turns each one that carries a non-empty
 * notification title into a local notification. The title becomes the notification text, except
 * that the title "Recipes" is replaced by one of eight message strings chosen at random. Tapping
 * the notification opens the language screen when no language is stored in the "pref" preferences,
 * and the home screen otherwise. New tokens are only logged.
 */
package com.melvonex.indianrecipes

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage

public class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    companion object {

        private const val TAG = "FirebaseMsgService"
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Only the title is read; a message with no notification payload, or with an empty or null
        // title, produces no notification.
        if (remoteMessage.notification != null) {
            if (remoteMessage.notification?.title != "") {
                if (remoteMessage.notification?.title != null) {
                    sendNotification(remoteMessage.notification?.title.toString())
                }
            }
        }


    }

    private fun sendNotification(msg: String) {
        var msg = msg
        if (msg.equals("Recipes")) {
            // (0..7).random() draws one of eight indices with equal chance, and each index maps to
            // one message string.
            when ((0..7).random()) {
                0 -> msg = getString(R.string.message0)
                1 -> msg = getString(R.string.message1)
                2 -> msg = getString(R.string.message2)
                3 -> msg = getString(R.string.message3)
                4 -> msg = getString(R.string.message4)
                5 -> msg = getString(R.string.message5)
                6 -> msg = getString(R.string.message6)
                7 -> msg = getString(R.string.message7)
            }
        }
        var intent: Intent
        var language = getSharedPreferences("pref", MODE_PRIVATE).getString("lang", "")
        // An empty "lang" value, which is also the default when none is saved, sends the user to
        // pick a language first.
        if (language == "") {
            intent = Intent(this, LanguageActivity::class.java)
        } else {
            intent = Intent(this, HomeActivity::class.java)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets the pending intent fire only once, and FLAG_IMMUTABLE stops other
        // apps from changing the wrapped intent.
        val pendingIntent = PendingIntent.getActivity(
            this, 0 /* Request code */,
            intent, PendingIntent.FLAG_ONE_SHOT
                    or PendingIntent.FLAG_IMMUTABLE
        )

        // The app name serves as both the channel id and the channel's visible name.
        val channelId = getString(R.string.app_name)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_restaurant_black_24dp)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(msg)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel again with an existing id does not add a duplicate, so this can
            // run for every message.
            val channel = NotificationChannel(
                channelId,
                channelId,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 makes each new notification replace the previous one instead of stacking
        // up.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

    /**
     * Called when Firebase issues a new registration token; the token is logged and handed to
     * sendRegistrationToServer.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        sendRegistrationToServer(token)
    }


    /**
     * Only writes the token to the debug log.
     */
    private fun sendRegistrationToServer(token: String) {
        Log.d(TAG, "sendRegistrationTokenToServer($token)")
    }


    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

}
