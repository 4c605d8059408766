/*
 * When a Task completes, passes the activity, two strings and the task to a static
 * UserProfileActivity method; the strings keep the values given at construction and go in field
 * order.
 */
package com.melvonex.indianrecipes

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class UserProfileActivityLambda18<T>(
    @JvmField val `f$0`: UserProfileActivity,
    @JvmField val `f$1`: String,
    @JvmField val `f$2`: String
) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        UserProfileActivity.`$r8$lambda$PIJK7_c7pq3a8lcAVowpeEVZ6pI`(`f$0`, `f$1`, `f$2`, task)
    }
}
