package com.melvonex.indianrecipes

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

//The PermissionUtils contains two functions permissionGranted and requestPermission to handle runtime requests.
object PermissionUtils {
    /**
     * Requests the given permissions that are not granted yet.
     * Returns true if all of them were already granted.
     */
    fun requestPermission(
        activity: Activity?,
        requestCode: Int,
        vararg permissions: String
    ): Boolean {
        // With no permissions passed, the loop is skipped, activity is never dereferenced, and
        // true is returned.
        var granted = true
        val permissionsNeeded = ArrayList<String>()

        // Verify permissions.
        for (s in permissions) {
            // A null activity throws here as soon as one permission is checked.
            val permissionCheck = ContextCompat.checkSelfPermission(activity!!, s)
            val hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED
            granted = granted and hasPermission
            if (!hasPermission) {
                permissionsNeeded.add(s)
            }
        }

        // Return if the permissions are already available.
        if (granted) {
            // Permission is already available.
            return true
        } else {
            // A permission is missing. Request missing permissions.
            ActivityCompat.requestPermissions(activity!!, permissionsNeeded.toTypedArray(), requestCode)
            // False means the outcome arrives later in the activity's permission result callback
            // under requestCode.
            return false
        }
    }

    /**
     * Checks that the result belongs to the expected request and that the first entry
     * of the given array is {@link PackageManager#PERMISSION_GRANTED}.
     */
    fun permissionGranted(
        requestCode: Int,
        permissionCode: Int,
        grantResults: IntArray
    ): Boolean {
        // Only the first result is checked. An empty array, as from a cancelled request, gives
        // false.
        return requestCode == permissionCode && grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
    }
}
