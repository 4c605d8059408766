/*
 * Forwards each click to HomeActivity.clickHandler8 with the activity, its fixed value and the
 * view.
 */
package com.melvonex.indianrecipes

import android.view.View

class HomeActivityClickListener8(private val activity: HomeActivity, private val value: Int) : View.OnClickListener {
    override fun onClick(view: View) { HomeActivity.clickHandler8(activity, value, view) }
}
