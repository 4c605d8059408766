/*
 * When a Play services Task of any result type T completes, passes the held activity and that task
 * to a static UserProfileActivity method.
 */
package com.melvonex.indianrecipes

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class UserProfileActivityLambda10<T>(@JvmField val `f$0`: UserProfileActivity) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        UserProfileActivity.`$r8$lambda$00oCK3FZv0UsCA7pwGAlTpwbCc4`(`f$0`, task)
    }
}
