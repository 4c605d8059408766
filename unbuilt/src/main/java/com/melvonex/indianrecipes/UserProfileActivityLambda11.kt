/*
 * Passes the held activity, the dialog and the clicked position to a static UserProfileActivity
 * method whenever a dialog button or item is clicked.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface

class UserProfileActivityLambda11(@JvmField val `f$0`: UserProfileActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        UserProfileActivity.`$r8$lambda$O8MroYI7G4z_CT1Wazu4OR2z_Wc`(`f$0`, dialogInterface, i)
    }
}
