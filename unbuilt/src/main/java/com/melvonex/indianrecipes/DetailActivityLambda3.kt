/*
 * View click listener that hands the activity, its options list and the clicked view to
 * DetailActivity.handleLambda3.
 */
package com.melvonex.indianrecipes

import android.view.View

class DetailActivityLambda3(
  private val activity: DetailActivity,
  private val optionsList: ArrayList<String>
) : View.OnClickListener {
  
  override fun onClick(v: View) {
    DetailActivity.handleLambda3(activity, optionsList, v)
  }
}
