/*
 * Relays a click to HomeActivity.action1 with the captured activity and the clicked view.
 */
package com.melvonex.indianrecipes

import android.view.View

class HomeActivityLambda1(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        HomeActivity.action1(activity, view)
    }
}
