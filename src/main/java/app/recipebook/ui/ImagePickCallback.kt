/*
 * Handles the image chosen for a DetailActivity. It stores the uri on the activity, shows the
 * progress bar, compresses the picture to JPEG and uploads the bytes to Firebase Storage. The
 * download URL task then goes to UploadCompleteListener with action 0. A null uri leaves
 * everything untouched.
 */
package app.recipebook.ui

import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import com.google.firebase.auth.FirebaseAuth
import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.R

import java.io.ByteArrayOutputStream
import java.util.UUID

import androidx.activity.result.ActivityResultCallback
import com.google.firebase.storage.FirebaseStorage

class ImagePickCallback(val activity: DetailActivity) :
    ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        if (uri != null) {
            activity.selectedFileUri = uri
            activity.progressBar.visibility = View.VISIBLE
            val storage = FirebaseStorage.getInstance().reference
            val user = FirebaseAuth.getInstance().currentUser
            // Needs a signed-in user; with none, !! throws before the try block.
            val uuid = user!!.uid
            // For uid u the path is img/u/u followed by a random UUID and .jpg, so each upload
            // gets a new name.
            val imagesRef = storage.child("img/$uuid/$uuid" + UUID.randomUUID() + ".jpg")
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(
                    activity.contentResolver,
                    activity.selectedFileUri
                )
                val baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                val data = baos.toByteArray()
                // The continuation asks for the download URL whatever the upload's outcome, so the
                // listener sees only that request's result.
                imagesRef.putBytes(data)
                    .continueWithTask { imagesRef.downloadUrl }
                    .addOnCompleteListener(UploadCompleteListener(activity, 0))
            } catch (e: Exception) {
                // A photo that cannot be read ends the upload as a failed one does.
                activity.progressBar.visibility = View.GONE
                Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
