/*
 * Forwards taps to MyRecipeDetailActivity.onRefClick with its activity and the Ref.ObjectRef
 * holder captured at construction.
 */
package com.melvonex.indianrecipes

import android.view.View

import kotlin.jvm.internal.Ref

class RefClickListener(private val activity: MyRecipeDetailActivity, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        MyRecipeDetailActivity.onRefClick(activity, ref, view)
    }
}
