/*
 * Completion listener that calls refreshProfile on the profile screen only when the task
 * succeeded; a failed task is ignored.
 */
package app.recipebook.ui

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.melvonex.indianrecipes.UserProfileActivity

class ProfileRefreshListener(
    val profileActivity: UserProfileActivity
) : OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            profileActivity.refreshProfile()
        }
    }
}
