/*
 * View click listener that passes the activity and a shared Ref holder to
 * DetailActivity.handleLambda4, so whatever the holder contains at click time is what counts.
 */
package com.melvonex.indianrecipes

import android.view.View
import kotlin.jvm.internal.Ref

class DetailActivityLambda4(
  private val activity: DetailActivity,
  private val optionsList: Ref.ObjectRef<Any?>
) : View.OnClickListener {
  
  override fun onClick(v: View) {
    DetailActivity.handleLambda4(activity, optionsList, v)
  }
}
