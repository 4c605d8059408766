/*
 * Forwards each click to HomeActivity.clickHandler7 with the activity, its fixed value and the
 * view.
 */
package com.melvonex.indianrecipes

import android.view.View

class HomeActivityClickListener7(private val activity: HomeActivity, private val value: Int) : View.OnClickListener {
    override fun onClick(view: View) { HomeActivity.clickHandler7(activity, value, view) }
}
