/*
 * Relays a click to HomeActivity.action11 with the captured dialog and the clicked view.
 */
package com.melvonex.indianrecipes

import android.app.Dialog
import android.view.View

class HomeActivityLambda11(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        HomeActivity.action11(dialog, view)
    }
}
