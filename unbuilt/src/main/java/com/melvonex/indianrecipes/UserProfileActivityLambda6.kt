/*
 * Passes the held activity and the clicked view to a static UserProfileActivity method on each
 * click event.
 */
package com.melvonex.indianrecipes

import android.view.View

class UserProfileActivityLambda6(@JvmField val `f$0`: UserProfileActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        UserProfileActivity.`$r8$lambda$ky_tBIESxIWjJrOEISKZO383B0U`(`f$0`, view)
    }
}
