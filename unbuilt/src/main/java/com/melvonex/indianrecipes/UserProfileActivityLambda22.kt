/*
 * Holds no activity or other state; each dialog click goes with its position to a static
 * UserProfileActivity method.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface

object UserProfileActivityLambda22 : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        UserProfileActivity.`$r8$lambda$bo0LTMT6nYKCP6zIvUBU9tLPrWc`(dialogInterface, i)
    }
}
