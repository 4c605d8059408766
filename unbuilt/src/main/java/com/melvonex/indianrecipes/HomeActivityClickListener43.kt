/*
 * Forwards each click to HomeActivity.clickHandler43, passing the held activity and the clicked
 * view.
 */
package com.melvonex.indianrecipes

import android.view.View

class HomeActivityClickListener43(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(view: View) { HomeActivity.clickHandler43(activity, view) }
}
