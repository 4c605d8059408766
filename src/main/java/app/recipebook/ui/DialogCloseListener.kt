package app.recipebook.ui

import android.app.Dialog
import android.view.View

/**
 * The close button of a home story dialog. kind only tells the callers apart (2: recipe stories,
 * 3: photos); every kind closes the dialog.
 */
class DialogCloseListener(
    private val dialog: Dialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
