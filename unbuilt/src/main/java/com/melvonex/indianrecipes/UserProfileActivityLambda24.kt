/*
 * On each click, passes two EditText fields, the activity and the clicked view to a static
 * UserProfileActivity method; the fields are fixed at construction and passed in field order.
 */
package com.melvonex.indianrecipes

import android.view.View
import android.widget.EditText

class UserProfileActivityLambda24(
    @JvmField val `f$0`: EditText,
    @JvmField val `f$1`: EditText,
    @JvmField val `f$2`: UserProfileActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        UserProfileActivity.`$r8$lambda$iSnu2eNFCetxDvgIyvILMRDb474`(`f$0`, `f$1`, `f$2`, view)
    }
}
