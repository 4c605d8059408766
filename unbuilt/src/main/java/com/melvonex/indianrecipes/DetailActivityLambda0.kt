/*
 * Dialog button listener that holds a radio group, a view, an edit text and the activity, and
 * passes them with the dialog and click arguments to DetailActivity.handleLambda0.
 */
package com.melvonex.indianrecipes

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup

class DetailActivityLambda0(private val group: RadioGroup, private val view: View,
                            private val text: EditText, private val activity: DetailActivity) : DialogInterface.OnClickListener {
  
  override fun onClick(di: DialogInterface, i: Int) {
    DetailActivity.handleLambda0(group, view, text, activity, di, i)
  }
}
