/*
 * When a Task completes, passes the activity, a FirebaseUser and the task to a static
 * UserProfileActivity method; the user is fixed when the listener is built, not looked up at
 * completion.
 */
package com.melvonex.indianrecipes

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser

class UserProfileActivityLambda16<T>(
    @JvmField val `f$0`: UserProfileActivity,
    @JvmField val `f$1`: FirebaseUser
) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        UserProfileActivity.`$r8$lambda$ZWFYSR96splJIY7vHa_FoW376OQ`(`f$0`, `f$1`, task)
    }
}
