/*
 * When a Play services Task of any result type T completes, hands the held activity and the
 * finished task to a static UserProfileActivity method.
 */
package com.melvonex.indianrecipes

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class UserProfileActivityLambda12<T>(@JvmField val `f$0`: UserProfileActivity) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        UserProfileActivity.`$r8$lambda$CBKEYohXBzSHxL3dFpqmJWvxBAI`(`f$0`, task)
    }
}
