package app.recipebook.ui

import android.app.AlertDialog
import android.content.SharedPreferences
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.dalnetra.library.R
import com.dalnetra.library.SettingsActivity
import com.dalnetra.library.UserProfileActivity

/**
 * kind fixes what host and extra must be. 0 needs SettingsActivity and SharedPreferences.Editor, 1
 * needs UserProfileActivity and an AlertDialog, anything else needs UserProfileActivity and
 * s3.p_2. Mismatches throw ClassCastException.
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
                    // commit writes synchronously on the callback's thread.
                    editor.commit()
                }
                // Runs after success or failure, so the row is clickable again either way.
                val s0 = host as SettingsActivity
                s0.progressBar.setVisibility(View.GONE)
                s0.notificationLinearlayout.isClickable = true
            }

            1 -> {
                val u = host as UserProfileActivity
                if (task.isSuccessful) {
                    u.onReauthenticated()
                    (extra as androidx.appcompat.app.AlertDialog).dismiss()
                    return
                } else if (task.exception is s3.i) {
                    Toast.makeText(u, u.getString(R.string.invalid_password), Toast.LENGTH_SHORT).show()
                    return
                }
            }

            else -> {
                val u = host as UserProfileActivity
                if (task.isSuccessful) {
                    u.progressBar.setVisibility(View.GONE)
                    u.verifyemaillin.visibility = View.GONE
                    val builder = AlertDialog.Builder(u)
                    builder.setMessage(
                        u.getString(R.string.email_has_been_changed) + " " +
                            (extra as s3.p_2).getEmail() + "\n\n" +
                            u.getString(R.string.please_refresh)
                    )
                    builder.setPositiveButton(
                        u.getString(R.string.got_it),
                        NoOpDismissListener()
                    )
                    builder.show()
                    u.refreshProfile()
                } else {
                    u.progressBar.setVisibility(View.GONE)
                    Toast.makeText(u, u.getString(R.string.try_later), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
