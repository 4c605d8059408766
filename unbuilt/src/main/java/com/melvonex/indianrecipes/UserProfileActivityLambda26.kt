/*
 * Passes the held activity and the clicked view to a static UserProfileActivity method on every
 * click.
 */
package com.melvonex.indianrecipes

import android.view.View

class UserProfileActivityLambda26(@JvmField val `f$0`: UserProfileActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        UserProfileActivity.`$r8$lambda$FJD9C8wUsXiOcGOokSU9a1oAPfs`(`f$0`, view)
    }
}
