/*
 * Relays a click to HomeActivity.action29 with only the shared Ref.ObjectRef box and the clicked
 * view.
 */
package com.melvonex.indianrecipes

import android.view.View
import kotlin.jvm.internal.Ref

class HomeActivityLambda29(private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        HomeActivity.action29(ref, view)
    }
}
