/*
 * On each click, passes four EditText fields, the activity and the clicked view to a static
 * UserProfileActivity method; the same EditText instances fixed at construction go every time, in
 * field order.
 */
package com.melvonex.indianrecipes

import android.view.View
import android.widget.EditText

class UserProfileActivityLambda23(
    @JvmField val `f$0`: EditText,
    @JvmField val `f$1`: EditText,
    @JvmField val `f$2`: EditText,
    @JvmField val `f$3`: EditText,
    @JvmField val `f$4`: UserProfileActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        UserProfileActivity.`$r8$lambda$JF6DQyNu_Oy0LudXReNwlRAEKPA`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, view)
    }
}
