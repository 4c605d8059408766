/*
 * Forwards each click to HomeActivity.clickHandler41, passing the held activity and the clicked
 * view.
 */
package com.melvonex.indianrecipes

import android.view.View

class HomeActivityClickListener41(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(view: View) { HomeActivity.clickHandler41(activity, view) }
}
