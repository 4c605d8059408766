/*
 * Handles a completed Play services task in a way picked by mode. Mode 0 toasts success or failure
 * on a UserProfileActivity and hides its progress bar. Any other mode cancels a ScheduledFuture
 * without interrupting it.
 */
package app.recipebook.ui

import android.view.View
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.melvonex.indianrecipes.UserProfileActivity
import java.util.concurrent.ScheduledFuture

/**
 * target must match mode: a UserProfileActivity for 0, a ScheduledFuture otherwise, or the cast
 * throws ClassCastException.
 */
class TaskCompletionListener(
    private val target: Any,
    private val mode: Int
) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        when (mode) {
            0 -> {
                if (task.isSuccessful) {
                    Toast.makeText(target as UserProfileActivity, 2131952113, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(target as UserProfileActivity, 2131952329, Toast.LENGTH_LONG).show()
                }
                (target as UserProfileActivity).progressBar.visibility = View.GONE
            }
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }
}
