/*
 * View click listener that forwards the activity and the clicked view to
 * DetailActivity.handleLambda13.
 */
package com.melvonex.indianrecipes

import android.view.View

class DetailActivityLambda13(private val activity: DetailActivity) : View.OnClickListener {
  
  override fun onClick(v: View) {
    DetailActivity.handleLambda13(activity, v)
  }
}
