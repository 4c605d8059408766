/*
 * Forwards taps to MyRecipeDetailActivity.onEditClick along with the activity it holds.
 */
package com.melvonex.indianrecipes

import android.view.View

class EditClickListener(private val activity: MyRecipeDetailActivity): View.OnClickListener {
    override fun onClick(view: View) {
        MyRecipeDetailActivity.onEditClick(activity, view)
    }
}
