/*
 * Awaits a background fetch for a VideoGridActivity and routes its text by the count the database
 * reports for cacheKey. Text lacking a quoted "data" key ends the job, with a dialog only when
 * that count is 0. Otherwise the progress bar is hidden. A positive count only refreshes the
 * stored copy, while a count of 0 displays the text, sets up or refreshes the adapter according to
 * loadMode, and then stores it.
 */
package com.dalnetra.library

import android.app.AlertDialog
import android.view.View
import common.DialogClickListener
import app.recipebook.ui.RecommendAdapter
import kotlinx.coroutines.Deferred

class VideoGridLoadJob (
    private val result: Deferred<Any?>,
    private val activity: VideoGridActivity,
    private val cacheKey: String,
    private val loadMode: Int,
) {

    suspend fun run() {
        // Awaiting a completed Deferred again returns the same value, so the later await calls see
        // this result; a null result becomes the text "null".
        val fetchResult = result.await().toString()
        if (!fetchResult.contains("\"data\"")) {
            val isCached = activity.database.isResponseCached(cacheKey)
            if (isCached == 0) {
                val builder = AlertDialog.Builder(activity)
                builder.setMessage(activity.getString(2131951773))
                builder.setPositiveButton(activity.getString(2131952264), DialogClickListener(activity, 2))
                builder.show()
            }
            return
        }
        activity.progressBar.visibility = View.GONE
        val isCached = activity.database.isResponseCached(cacheKey)
        if (isCached > 0) {
            val cached = activity.database.getCachedResponse(cacheKey)
            val fresh = result.await().toString()
            if (fresh == cached) return
            activity.database.updateCachedResponse(cacheKey, result.await().toString())
            return
        }
        if (isCached < 0) return

        val response = result.await().toString()
        activity.display(response)
        if (loadMode == 0) {
            activity.adapter = RecommendAdapter(activity, activity, activity.items, activity.recommendations)
            activity.recyclervideos.adapter = activity.adapter
        } else {
            activity.adapter.notifyDataSetChanged()
            activity.isLoading = false
        }
        activity.database.cacheResponse(cacheKey, result.await().toString())
    }
}
