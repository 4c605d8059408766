/*
 * Keeps the database cache for a search query in step with a pending network response, and fills
 * the screen from the response on a first fetch. With a cached copy, the awaited text replaces it
 * only when it differs, and jsonProcessVideos is not called here.
 */
package app.recipebook.ui

import com.melvonex.indianrecipes.SearchActivity
import kotlinx.coroutines.Deferred

class LoadVideosCoroutine(val activity: SearchActivity, val query: String, val pending: Deferred<Any?>) {
    suspend fun run() {
        val isCached = activity.db.isResponseCached(query)
        when {
            // A negative count matches neither branch, so nothing is awaited or stored.
            isCached > 0 -> {
                val cached = activity.db.getCachedResponse(query)
                val fresh = pending.await()
                if (fresh.toString() != cached) {
                    activity.db.updateCachedResponse(query, pending.await().toString())
                }
            }
            isCached == 0 -> {
                activity.jsonProcessVideos(pending.await().toString())
                activity.db.cacheResponse(query, pending.await().toString())
            }
        }
    }
}
