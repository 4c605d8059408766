/*
 * Forwards each click to HomeActivity.clickHandler5 with the activity, its fixed value and the
 * view.
 */
package com.melvonex.indianrecipes

import android.view.View

class HomeActivityClickListener5(private val activity: HomeActivity, private val value: Int) : View.OnClickListener {
    override fun onClick(view: View) { HomeActivity.clickHandler5(activity, value, view) }
}
