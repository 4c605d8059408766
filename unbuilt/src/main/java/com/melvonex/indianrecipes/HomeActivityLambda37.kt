/*
 * Handles a successful update-info lookup by passing the view, the activity, the AppUpdateManager
 * and the result to HomeActivity.action37.
 */
package com.melvonex.indianrecipes

import android.view.View
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.tasks.OnSuccessListener

class HomeActivityLambda37(
    private val view: View,
    private val activity: HomeActivity,
    private val manager: AppUpdateManager
) : OnSuccessListener<Any> {
    /**
     * The result arrives untyped and is cast to AppUpdateInfo. Any other type makes the cast throw
     * a ClassCastException.
     */
    override fun onSuccess(o: Any) {
        HomeActivity.action37(view, activity, manager, o as AppUpdateInfo)
    }
}
