package app.recipebook.ui

import com.google.android.gms.tasks.OnFailureListener

/**
 * Any exception passed here is dropped, with nothing logged or shown.
 */
class ProfileFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        // the failure is ignored
    }
}
