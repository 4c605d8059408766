/*
 * Forwards each click to HomeActivity.clickHandler42, passing the held activity and the clicked
 * view.
 */
package com.melvonex.indianrecipes

import android.view.View

class HomeActivityClickListener42(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(view: View) { HomeActivity.clickHandler42(activity, view) }
}
