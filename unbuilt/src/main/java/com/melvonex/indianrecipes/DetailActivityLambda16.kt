/*
 * View click listener that forwards the activity and the clicked view to
 * DetailActivity.handleLambda16.
 */
package com.melvonex.indianrecipes

import android.view.View

class DetailActivityLambda16(private val activity: DetailActivity) : View.OnClickListener {
  
  override fun onClick(v: View) {
    DetailActivity.handleLambda16(activity, v)
  }
}
