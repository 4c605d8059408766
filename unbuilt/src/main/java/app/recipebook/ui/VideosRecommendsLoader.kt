/*
 * Waits for a fetch result, then either refreshes the response cache for featuredUrl or shows the
 * recommends. If the response contains a "data" key, the loading view is hidden. A cached entry is
 * then overwritten only when the text differs, and an uncached response is displayed first and
 * then cached. A response without that key opens an error dialog, but only when nothing is cached.
 */
package app.recipebook.ui

import android.app.AlertDialog
import android.view.View
import com.melvonex.indianrecipes.VideosActivity
import kotlinx.coroutines.Deferred

suspend fun loadRecommendsFromServer(fetcher: Deferred<Any?>, activity: VideosActivity, featuredUrl: String) {
    val responses = fetcher.await()
    if (responses.toString().contains("\"data\"", false)) {
        activity.loadingView().visibility = View.GONE
        val cacheStatus = activity.responseCache().isResponseCached(featuredUrl)
        // A negative cache status matches neither branch, so nothing more happens.
        if (cacheStatus > 0) {
            if (activity.responseCache().getCachedResponse(featuredUrl) == fetcher.await().toString()) {
                return
            } else {
                activity.responseCache().updateCachedResponse(featuredUrl, fetcher.await().toString())
                return
            }
        } else if (cacheStatus == 0) {
            activity.displayRecommends(1, fetcher.await().toString())
            activity.responseCache().cacheResponse(featuredUrl, fetcher.await().toString())
            return
        }
    } else if (activity.responseCache().isResponseCached(featuredUrl) != 0) {
        return
    } else {
        val alertBuilder = AlertDialog.Builder(activity)
        alertBuilder.setMessage(activity.getString(R.string.error_unable_to_load_server))
        alertBuilder.setPositiveButton(
            activity.getString(R.string.action_ok),
            ErrorDialogListener(activity, 1)
        )
        alertBuilder.show()
        return
    }
}
