/*
 * Awaits a response and, when its text has a "data" key, turns each listed object into a
 * RecipeSummary added to the activity's summaries. It then shows them through a new
 * RecipeCardAdapter and hides the progress bar.
 */
package app.recipebook.ui

import android.view.View
import com.melvonex.indianrecipes.VideoPreviewActivity
import kotlinx.coroutines.Deferred
import org.json.JSONArray
import org.json.JSONObject

class VideoListLoader(private val result: Deferred<Any?>, private val activity: VideoPreviewActivity) {
    suspend fun invokeSuspend() {
        // The awaited value is matched through toString. If "data" is absent, nothing is parsed,
        // and the list and progress bar stay as they are.
        if (result.await().toString().contains("\"data\"", false)) {
            val sb = result.await().toString()
            // A missing key or a non-string field ends parsing silently. The summaries added
            // before the failure are still shown below.
            try {
                val dataArray = JSONObject(sb).get("data") as JSONArray
                for (i in 0 until dataArray.length() - 1) {
                    val obj = dataArray.get(i) as JSONObject
                    val id = obj.get("id") as String
                    val source = obj.get("source") as String
                    val qsource = obj.get("qsource") as String
                    val duration = obj.get("duration") as String
                    val calories = obj.get("calories") as String
                    val favCount = obj.get("favcount") as String
                    activity.summaries.add(RecipeSummary(id, source, qsource, duration, calories, favCount))
                }
            } catch (e: Exception) {
            }
            activity.recipesRecyclerView.adapter =
                RecipeCardAdapter(activity, activity, activity.summaries)
            activity.progressBar.visibility = View.GONE
        }
    }
}
