/*
 * Passes dialog button presses to LoadFromServerAction.onDialogClick with the activity, the dialog
 * and the pressed button index.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface

class ServerDialogClickListener(private val activity: MyRecipeDetailActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        LoadFromServerAction.onDialogClick(activity, di, i)
    }
}
