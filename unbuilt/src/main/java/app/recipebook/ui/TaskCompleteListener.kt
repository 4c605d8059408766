package app.recipebook.ui

import android.content.SharedPreferences
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.dalnetra.library.HomeActivity
import com.dalnetra.library.R
import com.dalnetra.library.SettingsActivity
import com.dalnetra.library.UserProfileActivity
import java.util.TimeZone
import adapters.MessagingHolder
import auth.SignedInUser
import callbacks.ContinuationAdapter

/**
 * One completion handler serves three tasks. The types of owner and argument depend on action.
 */
class TaskCompleteListener(
    val owner: AppCompatActivity,      // activity instance
    val argument: Any,                 // extra parameter
    val action: Int                    // action selector
) : OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) {
        val activity = owner
        val extra = argument

        when (action) {
            0 -> {
                if (task.isSuccessful) {
                    val homeActivity = activity as HomeActivity
                    val edit = extra as SharedPreferences.Editor

                    val topicname1 = MessagingHolder.messaging()

                    // zone is chosen from the device's UTC offset in whole hours
                    val offsetHours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000
                    // Example: "<msgtopicname>_<language>_zoneB" for offsets from -3 to 8 hours,
                    // and zoneA for -4 or 9.
                    val topic = homeActivity.getString(R.string.msgtopicname) +
                            "_" + homeActivity.language() +
                            "_" + (if (offsetHours in -3..8) "zoneB" else "zoneA")

                    // The preferences editor is handed to the follow-up listener instead of being
                    // committed here.
                    topicname1.i.onSuccessTask(ContinuationAdapter(topic, 3))
                        .addOnCompleteListener(PrefsCompleteListener(edit))
                }
            }

            1 -> {
                val settings = activity as SettingsActivity
                // Only on success does the status show OFF and notification2 get saved as 1.
                if (task.isSuccessful) {
                    val edit = extra as SharedPreferences.Editor
                    settings.notificationstatusTextview.setText("OFF")
                    edit.putInt("notification2", 1)
                    edit.commit()
                }
                // The progress bar is hidden and the row re-enabled on success and failure alike,
                // so it can be tapped again.
                settings.progressBar.visibility = View.GONE
                settings.notificationLinearlayout.isClickable = true
            }

            else -> {
                // On failure the profile screen is left as it was.
                if (task.isSuccessful) {
                    val up = activity as UserProfileActivity
                    up.signInButton().visibility = View.GONE
                    up.dialog2.dismiss()
                    up.refreshProfile()

                    val user: SignedInUser = extra as SignedInUser
                    up.showUser(user)
                    Toast
                        .makeText(
                            up,
                            "" + up.getString(R.string.logedinas) + " " + user.displayName,
                            Toast.LENGTH_SHORT
                        )
                        .show()
                }
            }
        }
    }
}
