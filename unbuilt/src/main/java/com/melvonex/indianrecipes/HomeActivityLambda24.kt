/*
 * Relays a click to HomeActivity.action24 with the captured activity, a shared Ref.ObjectRef box
 * and the clicked view.
 */
package com.melvonex.indianrecipes

import android.view.View
import kotlin.jvm.internal.Ref

class HomeActivityLambda24(
    private val activity: HomeActivity,
    private val ref: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(view: View) {
        HomeActivity.action24(activity, ref, view)
    }
}
