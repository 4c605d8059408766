/*
 * Relays a click to HomeActivity.action28 with only the shared Ref.ObjectRef box and the clicked
 * view.
 */
package com.melvonex.indianrecipes

import android.view.View
import kotlin.jvm.internal.Ref

class HomeActivityLambda28(private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        HomeActivity.action28(ref, view)
    }
}
