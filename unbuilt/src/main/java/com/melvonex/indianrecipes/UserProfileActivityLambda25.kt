/*
 * On each click, passes one EditText fixed at construction, the activity and the clicked view to a
 * static UserProfileActivity method.
 */
package com.melvonex.indianrecipes

import android.view.View
import android.widget.EditText

class UserProfileActivityLambda25(
    @JvmField val `f$0`: EditText,
    @JvmField val `f$1`: UserProfileActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        UserProfileActivity.`$r8$lambda$jIUjJuIW9G2HTJzMJDGz2uPZWjM`(`f$0`, `f$1`, view)
    }
}
