/*
 * When a Play services Task completes, forwards it, together with the held activity, to a static
 * UserProfileActivity method, whatever result type T it carries.
 */
package com.melvonex.indianrecipes

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class UserProfileActivityLambda15<T>(@JvmField val `f$0`: UserProfileActivity) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        UserProfileActivity.`$r8$lambda$i0JBsglPS_wifMd4c6mjd5CNAm0`(`f$0`, task)
    }
}
