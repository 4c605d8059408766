/*
 * Reacts to a finished upload task whose result is the image's download URL, and acts only for
 * kind 0. On success it builds a request URL from the recipe id, the encoded image URL, and the
 * signed-in user's email, display name and photo. It runs uploadImageInfoResult on the IO
 * dispatcher and hands the pending result to uploadImageInfoBody on the main thread. On failure it
 * hides the progress bar and shows a toast.
 */
package app.recipebook.ui

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.uploadImageInfoBody
import com.melvonex.indianrecipes.uploadImageInfoResult
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Completes a photo upload. kind 0 takes the DetailActivity whose recipe the photo belongs to, and
 * the task answers the uploaded image's download URL.
 */
class UploadCompleteListener(val target: Any, val kind: Int) : OnCompleteListener<Uri> {
    override fun onComplete(task: Task<Uri>) {
        when (kind) {
            0 -> {
                val activity = target as DetailActivity
                if (task.isSuccessful) {
                    // The server records the photo under the recipe and the user; its answer is
                    // shown by uploadImageInfoBody.
                    val username = activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("displayname", "") ?: ""
                    // With no signed-in user, the email and photo both fall back to "", giving
                    // "&usermail=&userphoto=".
                    val user = FirebaseAuth.getInstance().currentUser
                    // URLEncoder form-encodes each value, so a display name with a space, such as
                    // "Ana Ruiz", is sent as "Ana+Ruiz".
                    val urlarg = activity.contentServer + activity.getString(R.string.contentDomain1) +
                        "/commoncodes/uploadimageinfo.php?recipeid=" + activity.id +
                        "&imageurl=" + URLEncoder.encode(task.result.toString(), "UTF-8") +
                        "&usermail=" + URLEncoder.encode(user?.email ?: "", "UTF-8") +
                        "&username=" + URLEncoder.encode(username, "UTF-8") +
                        "&userphoto=" + URLEncoder.encode(user?.photoUrl?.toString() ?: "", "UTF-8")
                    // A malformed URL yields null, and that null is still passed on to
                    // uploadImageInfoResult.
                    val url: URL? = try {
                        URL(urlarg)
                    } catch (e: MalformedURLException) {
                        null
                    }
                    // Both coroutines run in the activity's lifecycleScope, so they are cancelled
                    // when the activity is destroyed. The Deferred is created first so the
                    // main-thread step receives it while the request may still be running.
                    val result = activity.lifecycleScope.async(Dispatchers.IO) { uploadImageInfoResult(url) }
                    activity.lifecycleScope.launch(Dispatchers.Main) { activity.uploadImageInfoBody(result) }
                } else {
                    activity.progressBar.visibility = View.GONE
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
