/*
 * Passes the held activity, the dialog and the clicked position to a static UserProfileActivity
 * method each time the dialog reports a click.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface

class UserProfileActivityLambda19(@JvmField val `f$0`: UserProfileActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        UserProfileActivity.`$r8$lambda$x14FM_b3Qrgi8hqtOMfItm8R1bA`(`f$0`, dialogInterface, i)
    }
}
