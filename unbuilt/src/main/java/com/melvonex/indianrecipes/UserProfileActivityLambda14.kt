/*
 * On completion of a Play services Task of any result type T, forwards the held activity and that
 * task to a static UserProfileActivity method.
 */
package com.melvonex.indianrecipes

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class UserProfileActivityLambda14<T>(@JvmField val `f$0`: UserProfileActivity) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        UserProfileActivity.`$r8$lambda$c64eSUQ8LdbZtQg6nNUUQjVPL_g`(`f$0`, task)
    }
}
