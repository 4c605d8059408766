/*
 * Relays a click to HomeActivity.action12, passing the captured activity, the captured dialog and
 * the clicked view in that order.
 */
package com.melvonex.indianrecipes

import android.app.Dialog
import android.view.View

class HomeActivityLambda12(private val activity: HomeActivity, private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(view: View) {
        HomeActivity.action12(activity, dialog, view)
    }
}
