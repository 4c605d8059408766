/*
 * Treats a failure like a completion: each onFailure increments the counter, and once the count
 * equals total, onAllTasksFinished is called.
 */
package app.recipebook.ui

import com.google.android.gms.tasks.OnFailureListener
import com.melvonex.indianrecipes.UserProfileActivity
import kotlin.jvm.internal.Ref

class UserProfileFailureListener(
    private val counter: Ref.IntRef,
    private val total: Int,
    private val activity: UserProfileActivity
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        if (++counter.element == total) activity.onAllTasksFinished()
    }
}
