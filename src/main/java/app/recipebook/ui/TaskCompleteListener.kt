/*
 * Reacts to two Firebase tasks that finish without a result, chosen by action. For action 0, a
 * successful task on HomeActivity subscribes to a topic built from the topic name, the language
 * and a time-zone group, and that subscription's completion goes to NotificationResetListener with
 * the editor. For action 1 on SettingsActivity, success shows OFF and stores notification2 = 1. In
 * either outcome the progress bar is then hidden and the notification row becomes clickable again.
 */
package app.recipebook.ui

import android.content.SharedPreferences
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.SettingsActivity
import com.melvonex.indianrecipes.UserProfileActivity
import java.util.TimeZone
import com.google.firebase.messaging.FirebaseMessaging

/**
 * One completion handler serves two tasks. The types of owner and argument depend on action.
 */
class TaskCompleteListener(
    val owner: AppCompatActivity,      // activity instance
    val argument: Any,                 // extra parameter
    val action: Int                    // action selector
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        val activity = owner
        val extra = argument

        when (action) {
            0 -> {
                if (task.isSuccessful) {
                    val homeActivity = activity as HomeActivity
                    val edit = extra as SharedPreferences.Editor

                    val topicname1 = FirebaseMessaging.getInstance()

                    // zone is chosen from the device's UTC offset in whole hours
                    val offsetHours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000
                    val topic = homeActivity.getString(R.string.msgtopicname) +
                            "_" + homeActivity.language() +
                            "_" + (if (offsetHours in -3..8) "zoneB" else "zoneA")

                    topicname1.subscribeToTopic(topic)
                        .addOnCompleteListener(NotificationResetListener(edit))
                }
            }

            1 -> {
                // The cast comes before the success check, so a wrong owner fails even when the
                // task itself failed.
                val settings = activity as SettingsActivity
                if (task.isSuccessful) {
                    val edit = extra as SharedPreferences.Editor
                    settings.notificationstatusTextview.setText("OFF")
                    edit.putInt("notification2", 1)
                    edit.commit()
                }
                settings.progressBar.visibility = View.GONE
                settings.notificationLinearlayout.isClickable = true
            }
        }
    }
}
