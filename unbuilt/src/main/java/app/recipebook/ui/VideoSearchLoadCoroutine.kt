/*
 * Settles a video search once the fetched response arrives, checking the activity's response cache
 * for query.
 */
package app.recipebook.ui

import android.view.View
import com.melvonex.indianrecipes.VideoSearchActivity
import kotlinx.coroutines.Deferred

class VideoSearchLoadCoroutine(
    private val activity: VideoSearchActivity,
    private val query: String,
    private val dataSource: Deferred<Any?>
) {
    suspend fun run() {
        activity.progressBar.visibility = View.GONE

        val hasCached = activity.recipeDatabase().isResponseCached(query)
        // With a cached entry nothing is redrawn, and the cache is rewritten only if the fresh
        // text differs; a negative count takes neither branch.
        if (hasCached > 0) {
            val cachedResponse = activity.recipeDatabase().getCachedResponse(query)

            // Repeated await() calls return the same completed value, and a null result becomes
            // the text "null".
            val newData = dataSource.await().toString()
            if (newData == cachedResponse) return

            activity.recipeDatabase().updateCachedResponse(query, dataSource.await().toString())
        } else if (hasCached == 0) {
            val response = dataSource.await().toString()
            activity.showResults(response)

            val recommendAdapter = RecommendAdapter(activity, activity, activity.blockedVideos, activity.blockedChannels)
            activity.recyclervideos.adapter = recommendAdapter

            activity.recipeDatabase().cacheResponse(query, dataSource.await().toString())
        }
    }
}
