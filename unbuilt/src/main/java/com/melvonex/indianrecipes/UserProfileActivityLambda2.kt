/*
 * Passes the held activity and the clicked view to a static UserProfileActivity method whenever
 * the view is clicked.
 */
package com.melvonex.indianrecipes

import android.view.View

class UserProfileActivityLambda2(@JvmField val `f$0`: UserProfileActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        UserProfileActivity.`$r8$lambda$ZouMxyR3SuWp_eRbTypoACB8XkA`(`f$0`, view)
    }
}
