/*
 * View click listener that forwards the activity and the clicked view to
 * DetailActivity.handleLambda18.
 */
package com.melvonex.indianrecipes

import android.view.View

class DetailActivityLambda18(private val activity: DetailActivity) : View.OnClickListener {
  
  override fun onClick(v: View) {
    DetailActivity.handleLambda18(activity, v)
  }
}
