/*
 * Tag click listener that forwards the activity and the clicked tag's text to
 * DetailActivity.handleLambda9.
 */
package com.melvonex.indianrecipes

import me.gujun.android.taggroup.TagGroup

class DetailActivityLambda9(private val activity: DetailActivity) : TagGroup.OnTagClickListener {
  
  override fun onTagClick(tag: String) {
    DetailActivity.handleLambda9(activity, tag)
  }
}
