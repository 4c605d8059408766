/*
 * Forwards each click to HomeActivity.clickHandler9 with the activity, the dialog it was built
 * with and the clicked view.
 */
package com.melvonex.indianrecipes

import android.app.Dialog
import android.view.View

class HomeActivityClickListener9(private val activity: HomeActivity, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) { HomeActivity.clickHandler9(activity, dialog, view) }
}
