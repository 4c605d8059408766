/*
 * A single stateless instance that passes each dialog and its clicked position to a static
 * UserProfileActivity method.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface

object UserProfileActivityLambda21 : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        UserProfileActivity.`$r8$lambda$RPv69Cl8Xg7wzrHmqSdh5a2GfYk`(dialogInterface, i)
    }
}
