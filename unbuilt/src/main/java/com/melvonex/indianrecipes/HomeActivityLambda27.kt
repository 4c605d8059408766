/*
 * Relays a click to HomeActivity.action27, passing the captured AppUpdateManager, AppUpdateInfo
 * and activity, then the clicked view.
 */
package com.melvonex.indianrecipes

import android.view.View
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager

class HomeActivityLambda27(
    private val manager: AppUpdateManager,
    private val info: AppUpdateInfo,
    private val activity: HomeActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        HomeActivity.action27(manager, info, activity, view)
    }
}
