/*
 * Relays a click to HomeActivity.action0 with the captured dialog and the clicked view.
 */
package com.melvonex.indianrecipes

import android.app.Dialog
import android.view.View

class HomeActivityLambda0(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        HomeActivity.action0(dialog, view)
    }
}
