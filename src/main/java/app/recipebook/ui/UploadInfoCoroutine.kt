/*
 * Awaits a deferred reply for DetailActivity; text containing "success" hides the progress bar and
 * shows a thank-you dialog whose confirm button uses UploadDialogClickListener, while any other
 * reply hides the bar and shows a try-later toast.
 */
package app.recipebook.ui

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.R
import kotlinx.coroutines.Deferred

class UploadInfoCoroutine(
    private val pending: Deferred<Any?>,
    private val activity: DetailActivity,
) {

    suspend fun run() {
        // Null and Unit turn into "null" and "kotlin.Unit", so failed fetches fall through to the
        // toast.
        val result = pending.await().toString()
        if (result.contains("success")) {
            activity.progressBar.setVisibility(View.GONE)
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.upload_thank))
            builder.setMessage(activity.getString(R.string.data_will_be_uploaded))
            builder.setPositiveButton(activity.getString(R.string.got_it), UploadDialogClickListener())
            builder.create().show()
            return
        }
        activity.progressBar.setVisibility(View.GONE)
        Toast.makeText(activity, activity.getString(R.string.try_later), Toast.LENGTH_SHORT).show()
    }
}
