/*
 * Relays a click to HomeActivity.action20 with the captured activity, the captured
 * SharedPreferences instance and the clicked view, in that order.
 */
package com.melvonex.indianrecipes

import android.content.SharedPreferences
import android.view.View

class HomeActivityLambda20(
    private val activity: HomeActivity,
    private val preferences: SharedPreferences
) : View.OnClickListener {
    override fun onClick(view: View) {
        HomeActivity.action20(activity, preferences, view)
    }
}
