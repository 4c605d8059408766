package app.recipebook.ui

import android.view.View
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.dalnetra.library.UserProfileActivity
import java.util.concurrent.ScheduledFuture

class TaskCompletionListener(
    private val target: Any,
    private val mode: Int
) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        val target = this.target
        // Mode 0 expects a UserProfileActivity, any other mode a ScheduledFuture; a mismatched
        // target throws ClassCastException. cancel(false) lets a running execution finish.
        when (mode) {
            0 -> {
                val task2 = task
                if (task2.isSuccessful) {
                    ToastUtils.showToast(target as UserProfileActivity, 2131952113, target, 1)
                } else {
                    ToastUtils.showToast(target as UserProfileActivity, 2131952329, target, 1)
                }
                (target as UserProfileActivity).progressView().visibility = View.GONE
            }
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }
}
