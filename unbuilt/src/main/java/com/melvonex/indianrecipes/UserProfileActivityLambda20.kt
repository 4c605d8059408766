/*
 * Holds no state, so one shared instance forwards each dialog click to a static
 * UserProfileActivity method.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface

object UserProfileActivityLambda20 : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        UserProfileActivity.`$r8$lambda$6e_lklsYyUqQMR0dALwB2UaNjRo`(dialogInterface, i)
    }
}
