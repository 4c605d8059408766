/*
 * Click handler that toggles the device's Firebase topic subscription for the settings activity's
 * language, using the topic "recipe_" followed by lang. On Android 13 and newer it first asks for
 * the notification permission if it is missing. It then disables the row and shows the progress
 * bar before calling Firebase. The completion listener receives the editor, and this class never
 * writes to the preferences itself.
 */
package app.recipebook.ui

import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessaging
import com.melvonex.indianrecipes.SettingsActivity

class NotificationToggleListener(
    private val activity: SettingsActivity,
    private val prefs: SharedPreferences,
    private val editor: SharedPreferences.Editor
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        run {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip
            // the check.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                val permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                val missingPermissions = ArrayList<String>()
                for (permission in permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(permission)
                    }
                }
                if (missingPermissions.isNotEmpty()) {
                    // The request is asynchronous, so the subscription change below goes ahead
                    // without waiting for the user's answer.
                    ActivityCompat.requestPermissions(activity, missingPermissions.toTypedArray(), 1)
                }
            }
        }
        activity.notificationLinearlayout.isClickable = false
        activity.progressBar.visibility = View.VISIBLE
        // A stored 0, or no value at all, means on, so the click unsubscribes; any other value subscribes.
        val notificationSettings = prefs.getInt("notification2", 0)
        if (notificationSettings != 0) {
            val topic = activity.lang
            FirebaseMessaging.getInstance().subscribeToTopic("recipe_$topic")
                .addOnCompleteListener(TopicSubscribeListener(activity, editor))
        } else {
            val topic = activity.lang
            FirebaseMessaging.getInstance().unsubscribeFromTopic("recipe_$topic")
                .addOnCompleteListener(TaskCompleteListener(activity, editor, 1))
        }
    }
}
