/*
 * View click listener that forwards the activity and the clicked view to
 * DetailActivity.handleLambda14.
 */
package com.melvonex.indianrecipes

import android.view.View

class DetailActivityLambda14(private val activity: DetailActivity) : View.OnClickListener {
  
  override fun onClick(v: View) {
    DetailActivity.handleLambda14(activity, v)
  }
}
