/*
 * Forwards taps to MyRecipeDetailActivity.onDeleteClick along with the activity it holds.
 */
package com.melvonex.indianrecipes

import android.view.View

class DeleteClickListener(private val activity: MyRecipeDetailActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        MyRecipeDetailActivity.onDeleteClick(activity, view)
    }
}
