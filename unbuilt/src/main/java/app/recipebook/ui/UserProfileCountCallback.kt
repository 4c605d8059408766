/*
 * Counts one finished task on each invoke and calls onAllTasksFinished when the counter reaches
 * exactly total.
 */
package app.recipebook.ui

import com.melvonex.indianrecipes.UserProfileActivity
import kotlin.jvm.internal.Ref

class UserProfileCountCallback(
    private val counter: Ref.IntRef,
    private val total: Int,
    private val activity: UserProfileActivity
) : (Void?) -> Unit {

    override fun invoke(result: Void?) {
        if (++counter.element == total) activity.onAllTasksFinished()
    }
}
