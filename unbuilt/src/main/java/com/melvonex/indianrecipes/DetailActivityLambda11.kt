/*
 * Dialog button listener that passes the activity, the dialog and the clicked button or item index
 * to DetailActivity.handleLambda11.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface

class DetailActivityLambda11(private val activity: DetailActivity) : DialogInterface.OnClickListener {
  
  override fun onClick(dialog: DialogInterface, which: Int) {
    DetailActivity.handleLambda11(activity, dialog, which)
  }
}
