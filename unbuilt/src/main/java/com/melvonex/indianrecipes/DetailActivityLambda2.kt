/*
 * View click listener that passes the activity, an ingredients string, both lists and the clicked
 * view to DetailActivity.handleLambda2; the lists are held by reference, so later changes show at
 * click time.
 */
package com.melvonex.indianrecipes

import android.view.View

class DetailActivityLambda2(
  private val activity: DetailActivity,
  private val ingredients: String,
  private val directionsDataList: ArrayList<String>,
  private val ingredientsDataList: ArrayList<String>
) : View.OnClickListener {
  
  override fun onClick(v: View) {
    DetailActivity.handleLambda2(activity, ingredients, directionsDataList, ingredientsDataList, v)
  }
}
