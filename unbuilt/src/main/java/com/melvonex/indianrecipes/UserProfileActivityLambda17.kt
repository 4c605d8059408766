/*
 * Forwards a completed Task to a static UserProfileActivity method together with the activity and
 * a FirebaseUser; both are captured at construction, so each completion sees that same user
 * object.
 */
package com.melvonex.indianrecipes

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser

class UserProfileActivityLambda17<T>(
    @JvmField val `f$0`: UserProfileActivity,
    @JvmField val `f$1`: FirebaseUser
) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        UserProfileActivity.`$r8$lambda$yoSfAxc5AQbg5A5ykg7vbWuTs5E`(`f$0`, `f$1`, task)
    }
}
