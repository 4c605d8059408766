package com.melvonex.indianrecipes

import android.content.Intent
import android.widget.Toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal class UserDataDeleteHandler(
    internal val result: Deferred<*>,
    internal val activity: UserProfileActivity
) {

    // Waits for the server request, then reports the deletion and restarts from the splash screen.
    suspend operator fun invoke(scope: CoroutineScope) {
        // The awaited value is discarded; only an exception from result stops the steps below.
        result.await()
        Toast.makeText(activity, activity.getString(R.string.account_deleted), Toast.LENGTH_SHORT).show()
        // Finishes every activity below this one in the task, so back cannot return to the
        // profile.
        activity.finishAffinity()
        val intent = Intent(activity, SplashActivity::class.java)
        // The finishing activity is still a usable Context here, so the splash screen can start
        // from it.
        activity.startActivity(intent)
    }
}
