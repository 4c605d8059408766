/*
 * Passes the held activity and the clicked view to a static UserProfileActivity method whenever a
 * click occurs.
 */
package com.melvonex.indianrecipes

import android.view.View

class UserProfileActivityLambda4(@JvmField val `f$0`: UserProfileActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        UserProfileActivity.`$r8$lambda$iLLYAbMhtys5HngjKF9t9sljkiQ`(`f$0`, view)
    }
}
