/*
 * Forwards taps to MyRecipeDetailActivity.onPrintClick along with the activity it holds.
 */
package com.melvonex.indianrecipes

import android.view.View

class PrintClickListener(private val activity: MyRecipeDetailActivity): View.OnClickListener {
    override fun onClick(view: View) {
        MyRecipeDetailActivity.onPrintClick(activity, view)
    }
}
