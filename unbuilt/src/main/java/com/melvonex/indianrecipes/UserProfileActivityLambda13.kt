/*
 * Calls a static UserProfileActivity method with the held activity and the completed Play services
 * Task, whatever its result type T is.
 */
package com.melvonex.indianrecipes

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class UserProfileActivityLambda13<T>(@JvmField val `f$0`: UserProfileActivity) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        UserProfileActivity.`$r8$lambda$JvOE5cKWAYdAy_27qR0PP7Y_Te0`(`f$0`, task)
    }
}
