/*
 * Forwards each click to HomeActivity.clickHandler40, passing the held activity and the clicked
 * view.
 */
package com.melvonex.indianrecipes

import android.view.View

class HomeActivityClickListener40(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(view: View) { HomeActivity.clickHandler40(activity, view) }
}
