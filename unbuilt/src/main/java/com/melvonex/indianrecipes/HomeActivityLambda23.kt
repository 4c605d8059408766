/*
 * Relays a click to HomeActivity.action23 with the captured activity, a shared Ref.ObjectRef box
 * and the clicked view.
 */
package com.melvonex.indianrecipes

import android.view.View
import kotlin.jvm.internal.Ref

class HomeActivityLambda23(
    private val activity: HomeActivity,
    private val ref: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(view: View) {
        HomeActivity.action23(activity, ref, view)
    }
}
