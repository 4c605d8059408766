/*
 * View click listener that forwards the activity and the clicked view to
 * DetailActivity.handleLambda17.
 */
package com.melvonex.indianrecipes

import android.view.View

class DetailActivityLambda17(private val activity: DetailActivity) : View.OnClickListener {
  
  override fun onClick(v: View) {
    DetailActivity.handleLambda17(activity, v)
  }
}
