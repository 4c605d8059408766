/*
 * After a preceding task succeeds, subscribes to a Firebase Messaging topic built from the
 * daily_updates string, the activity's lang and a zone suffix, and passes the result to
 * TaskResultListener with kind 0 to update SettingsActivity.
 */
package app.recipebook.ui

import com.google.firebase.messaging.FirebaseMessaging
import android.content.SharedPreferences
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.SettingsActivity
import java.util.TimeZone

class TopicSubscribeListener(
    private val settingsActivity: SettingsActivity,
    private val editor: SharedPreferences.Editor,
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        if (!task.isSuccessful) return

        val messaging = FirebaseMessaging.getInstance()
        val sa = settingsActivity
        val topic = sa.getString(R.string.daily_updates) + "_" + sa.lang
        // The topic suffix depends on the device's UTC offset in whole hours.
        val offsetHours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000
        // Integer division truncates toward zero, so +5:30 gives 5 and zoneB, -3:30 gives -3 and
        // zoneB, and -5 gives zoneA.
        val finalTopic = if (offsetHours in -3..8) "${topic}_zoneB" else "${topic}_zoneA"

        messaging.subscribeToTopic(finalTopic).addOnCompleteListener(
            TaskResultListener(sa, editor, 0)
        )
    }
}
