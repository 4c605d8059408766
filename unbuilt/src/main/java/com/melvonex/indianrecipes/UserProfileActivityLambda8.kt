/*
 * Forwards the held activity and the clicked view to a static UserProfileActivity method for each
 * click.
 */
package com.melvonex.indianrecipes

import android.view.View

class UserProfileActivityLambda8(@JvmField val `f$0`: UserProfileActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        UserProfileActivity.`$r8$lambda$yqEf105UpWePLdkMm0aLkPxnShE`(`f$0`, view)
    }
}
