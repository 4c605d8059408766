package app.recipebook.ui

import android.content.DialogInterface

/**
 * The only button of the upload-thanks dialog: the dialog closes itself, nothing else happens.
 */
class UploadDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
