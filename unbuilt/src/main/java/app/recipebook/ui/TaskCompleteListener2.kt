/*
 * Reacts to a finished Task that yields a Uri. For action 0, data must be an AddMyRecipeActivity.
 * On success, the result is stored as its imageUrl, the preview is revealed and loaded from that
 * address through Glide, and the progress view is hidden. On failure, the progress view is hidden
 * and an upload_failed toast is shown. Any other action passes data, cast to Intent, to a4.O_2.a.
 */
package app.recipebook.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.melvonex.indianrecipes.AddMyRecipeActivity
import com.melvonex.indianrecipes.R

class TaskCompleteListener2(private val data: Any?, private val action: Int) : OnCompleteListener<Uri> {

    override fun onComplete(task: Task<Uri>) {
        when (action) {
            0 -> {
                if (task.isSuccessful) {
                    // task.result is read only on success, where a result is present.
                    task.result.toString().also { (data as AddMyRecipeActivity).imageUrl = it }
                    (data as AddMyRecipeActivity).imagePreview().visibility = View.VISIBLE
                    val request = Glide.c(data).g(data).load(data.imageUrl)
                    val transitionOptions = z1.d_2()
                    transitionOptions.b = I1.a_2(0)
                    request
                        .D(transitionOptions)
                        .a(G1.h_2().b().g(q1.j_2.a))
                        .into(data.imagePreview())
                    data.uploadProgress().visibility = View.GONE
                } else {
                    (data as AddMyRecipeActivity).uploadProgress().visibility = View.GONE
                    Toast.makeText(data, data.getString(R.string.upload_failed), Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                a4.O_2.a(data as Intent?)
            }
        }
    }
}
