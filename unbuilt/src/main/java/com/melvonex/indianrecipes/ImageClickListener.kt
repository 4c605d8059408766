/*
 * Forwards taps to MyRecipeDetailActivity.onImageClick with its activity and the text fixed at
 * construction.
 */
package com.melvonex.indianrecipes

import android.view.View

class ImageClickListener(private val activity: MyRecipeDetailActivity, private val text: String) : View.OnClickListener {
    override fun onClick(view: View) {
        MyRecipeDetailActivity.onImageClick(activity, text, view)
    }
}
