/*
 * Forwards taps to MyRecipeDetailActivity.onShareClick along with the activity it holds.
 */
package com.melvonex.indianrecipes

import android.view.View

class ShareClickListener(private val activity: MyRecipeDetailActivity): View.OnClickListener {
    override fun onClick(view: View) {
        MyRecipeDetailActivity.onShareClick(activity, view)
    }
}
