/*
 * Single shared, stateless dialog listener that forwards only the dialog and its click argument to
 * DetailActivity.handleLambda12.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface

object DetailActivityLambda12 : DialogInterface.OnClickListener {
  
  override fun onClick(dialog: DialogInterface, which: Int) {
      DetailActivity.handleLambda12(dialog, which)
  }
}
