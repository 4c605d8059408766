/*
 * Dialog button listener that captures the activity and a URL and passes them, with the dialog and
 * clicked button index, to DetailActivityLoadFromServer1.handleLambda0 rather than to
 * DetailActivity.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface
import java.net.URL

class DetailActivityLoadFromServer1Lambda0(private val activity: DetailActivity, private val link: URL) : DialogInterface.OnClickListener {
  
  override fun onClick(dialog: DialogInterface, which: Int) {
      DetailActivityLoadFromServer1.handleLambda0(activity, link, dialog, which)
  }
}
