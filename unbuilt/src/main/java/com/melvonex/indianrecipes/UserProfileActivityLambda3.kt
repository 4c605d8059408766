/*
 * Hands the held activity and the clicked view to a static UserProfileActivity method each time a
 * click arrives.
 */
package com.melvonex.indianrecipes

import android.view.View

class UserProfileActivityLambda3(@JvmField val `f$0`: UserProfileActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        UserProfileActivity.`$r8$lambda$gxMWVAet9PDGDqBHEpat36Q5J9Y`(`f$0`, view)
    }
}
