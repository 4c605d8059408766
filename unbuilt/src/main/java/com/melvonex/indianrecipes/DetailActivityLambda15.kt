/*
 * View click listener that forwards the activity and the clicked view to
 * DetailActivity.handleLambda15.
 */
package com.melvonex.indianrecipes

import android.view.View

class DetailActivityLambda15(private val activity: DetailActivity) : View.OnClickListener {
  
  override fun onClick(v: View) {
    DetailActivity.handleLambda15(activity, v)
  }
}
