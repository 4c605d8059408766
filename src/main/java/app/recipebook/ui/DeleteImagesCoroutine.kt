/*
 * Awaits a deferred reply and, if its text contains "success", hides the progress bar and restarts
 * MyRecipeImagesActivity; otherwise it hides the bar and shows a try-later toast.
 */
package app.recipebook.ui

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.melvonex.indianrecipes.MyRecipeImagesActivity
import com.melvonex.indianrecipes.R
import kotlinx.coroutines.Deferred

class DeleteImagesCoroutine(
    private val pending: Deferred<Any?>,
    private val activity: MyRecipeImagesActivity,
) {

    suspend fun run() {
        // Null becomes "null" and Unit becomes "kotlin.Unit", so neither counts as success.
        val result = pending.await().toString()
        if (result.contains("success")) {
            activity.progressBar.setVisibility(View.GONE)
            activity.finish()
            activity.startActivity(Intent(activity, MyRecipeImagesActivity::class.java))
            return
        }
        activity.progressBar.setVisibility(View.GONE)
        Toast.makeText(activity, activity.getString(R.string.try_later), Toast.LENGTH_SHORT).show()
    }
}
