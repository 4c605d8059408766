/*
 * Sets the "notification2" preference back to 0 once a task succeeds and writes it with commit; a
 * failed task changes nothing.
 */
package app.recipebook.ui

import android.content.SharedPreferences
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class NotificationResetListener(private val editor: SharedPreferences.Editor) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            editor.putInt("notification2", 0)
            editor.commit()
        }
    }
}
