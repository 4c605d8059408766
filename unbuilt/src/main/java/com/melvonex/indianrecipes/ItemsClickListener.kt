/*
 * Forwards taps to MyRecipeDetailActivity.onItemsClick with its activity and the list of item
 * strings given at construction.
 */
package com.melvonex.indianrecipes

import android.view.View

import java.util.ArrayList

class ItemsClickListener(private val activity: MyRecipeDetailActivity, private val items: ArrayList<String>) : View.OnClickListener {
    override fun onClick(view: View) {
        MyRecipeDetailActivity.onItemsClick(activity, items, view)
    }
}
