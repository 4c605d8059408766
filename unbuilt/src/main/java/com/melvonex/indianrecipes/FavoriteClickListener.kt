/*
 * Forwards taps to MyRecipeDetailActivity.onFavoriteClick along with the activity it holds.
 */
package com.melvonex.indianrecipes

import android.view.View

class FavoriteClickListener(private val activity: MyRecipeDetailActivity): View.OnClickListener {
    override fun onClick(view: View) {
        MyRecipeDetailActivity.onFavoriteClick(activity, view)
    }
}
