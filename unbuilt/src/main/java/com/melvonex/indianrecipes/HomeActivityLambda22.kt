/*
 * Relays a click to HomeActivity.action22. Here the dialog comes before the activity, both in the
 * constructor and in the call.
 */
package com.melvonex.indianrecipes

import android.app.Dialog
import android.view.View

class HomeActivityLambda22(private val dialog: Dialog, private val activity: HomeActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        HomeActivity.action22(dialog, activity, view)
    }
}
