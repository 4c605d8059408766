/*
 * Passes the held activity, the dialog and the clicked position to a static UserProfileActivity
 * method on each dialog click.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface

class UserProfileActivityLambda0(@JvmField val `f$0`: UserProfileActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        UserProfileActivity.`$r8$lambda$GlsHk6FrMB85YzHaExR5Tzvv2NI`(`f$0`, dialogInterface, i)
    }
}
