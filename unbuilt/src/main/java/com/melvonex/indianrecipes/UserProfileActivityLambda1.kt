/*
 * Passes the held activity and the clicked view to a static UserProfileActivity method on each
 * click.
 */
package com.melvonex.indianrecipes

import android.view.View

class UserProfileActivityLambda1(@JvmField val `f$0`: UserProfileActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        UserProfileActivity.`$r8$lambda$Mk2gfj6fwRo5t_gvuTnDUx4pku4`(`f$0`, view)
    }
}
