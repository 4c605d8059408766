/*
 * Forwards each click to HomeActivity.clickHandler6 with the activity, its fixed value and the
 * view.
 */
package com.melvonex.indianrecipes

import android.view.View

class HomeActivityClickListener6(private val activity: HomeActivity, private val value: Int) : View.OnClickListener {
    override fun onClick(view: View) { HomeActivity.clickHandler6(activity, value, view) }
}
