/*
 * Reacts to a finished Play services task, but the when on kind handles only 0, so any other kind
 * does nothing. For kind 0 a success sets the notification label to ON and saves notification2 as
 * 0, and then the progress bar is hidden and the row re-enabled either way.
 */
package app.recipebook.ui

import android.app.AlertDialog
import android.content.SharedPreferences
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.SettingsActivity
import com.melvonex.indianrecipes.UserProfileActivity

/**
 * kind fixes what host and extra must be. 0 needs SettingsActivity and SharedPreferences.Editor.
 * Mismatches throw ClassCastException.
 */
class TaskResultListener(
    private val host: AppCompatActivity,
    private val extra: Any?,
    private val kind: Int,
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        when (kind) {
            0 -> {
                if (task.isSuccessful) {
                    val s = host as SettingsActivity
                    s.notificationstatusTextview.setText("ON")
                    val editor = extra as SharedPreferences.Editor
                    editor.putInt("notification2", 0)
                    // commit writes at once on the calling thread and waits until done.
                    editor.commit()
                }
                // Reached on failure too, so a failed task leaves the label unchanged but lets the
                // user tap again.
                val s0 = host as SettingsActivity
                s0.progressBar.setVisibility(View.GONE)
                s0.notificationLinearlayout.isClickable = true
            }
        }
    }
}
