/*
 * View click listener that forwards the activity and the clicked view to
 * DetailActivity.handleLambda1.
 */
package com.melvonex.indianrecipes

import android.view.View

class DetailActivityLambda1(private val activity: DetailActivity) : View.OnClickListener {
  
  override fun onClick(v: View) {
    DetailActivity.handleLambda1(activity, v)
  }
}
