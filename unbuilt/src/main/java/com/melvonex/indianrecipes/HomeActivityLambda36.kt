/*
 * Routes a navigation item selection to HomeActivity.action36 and returns its Boolean.
 * NavigationBarView uses that value to decide whether to show the item as selected.
 */
package com.melvonex.indianrecipes

import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView

class HomeActivityLambda36(private val activity: HomeActivity) :
    NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        return HomeActivity.action36(activity, menuItem)
    }
}
