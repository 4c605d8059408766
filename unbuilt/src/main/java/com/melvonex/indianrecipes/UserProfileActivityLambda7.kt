/*
 * On every click, hands the held activity and the clicked view to a static UserProfileActivity
 * method.
 */
package com.melvonex.indianrecipes

import android.view.View

class UserProfileActivityLambda7(@JvmField val `f$0`: UserProfileActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        UserProfileActivity.`$r8$lambda$reMxYd3lXiLAcozWKoyV1QknXLM`(`f$0`, view)
    }
}
