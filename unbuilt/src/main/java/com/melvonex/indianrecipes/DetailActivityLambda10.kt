/*
 * Dialog button listener that passes the activity, the dialog and the clicked button or item index
 * to DetailActivity.handleLambda10.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface

class DetailActivityLambda10(private val activity: DetailActivity) : DialogInterface.OnClickListener {
  
  override fun onClick(dialog: DialogInterface, which: Int) {
    DetailActivity.handleLambda10(activity, dialog, which)
  }
}
