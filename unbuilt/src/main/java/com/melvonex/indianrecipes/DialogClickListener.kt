/*
 * Passes a dialog button press to MyRecipeDetailActivity.handleDialogClick, with the radio group,
 * view and text field captured at construction plus the dialog and button index.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup

class DialogClickListener(private val group: RadioGroup, private val view: View, private val text: EditText, private val activity: MyRecipeDetailActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        MyRecipeDetailActivity.handleDialogClick(group, view, text, activity, di, i)
    }
}
