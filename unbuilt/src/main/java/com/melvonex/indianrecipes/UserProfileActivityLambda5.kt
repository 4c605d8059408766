/*
 * Forwards each click, with the held activity and the clicked view, to a static
 * UserProfileActivity method.
 */
package com.melvonex.indianrecipes

import android.view.View

class UserProfileActivityLambda5(@JvmField val `f$0`: UserProfileActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        UserProfileActivity.`$r8$lambda$iaMP4rC7Uczfshg_3Q79iYNNWIA`(`f$0`, view)
    }
}
