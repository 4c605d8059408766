/*
 * Forwards taps to MyRecipeDetailActivity.onSaveClick, passing its activity plus the recipe title,
 * ingredient list and direction list it was built with.
 */
package com.melvonex.indianrecipes

import android.view.View

import java.util.ArrayList

class SaveClickListener(private val activity: MyRecipeDetailActivity, private val title: String, private val ingredients: ArrayList<String>, private val directions: ArrayList<String>) : View.OnClickListener {
    override fun onClick(view: View) {
        MyRecipeDetailActivity.onSaveClick(activity, title, ingredients, directions, view)
    }
}
