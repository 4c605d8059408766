/*
 * Compares the awaited feed response for urlString with the offline cache and updates the screen
 * or the cache. A response containing a quoted "data" key reveals the content. With no cached
 * copy, that response is parsed, shown and cached. A differing cached copy is overwritten, and a
 * snackbar offers to restart the activity. A response without the key raises a retry dialog only
 * when nothing is cached.
 */
package com.melvonex.indianrecipes

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Deferred

suspend fun HomeActivity.refreshFromServer(result: Deferred<Any?>, urlString: String, parentLayout: View){
    if (result.await().toString().contains("\"data\"")) {
        progressBar.visibility = View.GONE
        containerLinearlayout.visibility = View.VISIBLE

        val responseCountOfflinestore = db.isResponseCached(urlString)
        when {
            responseCountOfflinestore > 0 -> {
                // The new text is stored but not shown until the user restarts through the
                // snackbar action.
                if (db.getCachedResponse(urlString) != result.await().toString()) {
                    db.updateCachedResponse(urlString, result.await().toString())
                    Snackbar.make(parentLayout, getString(R.string.new_content), Snackbar.LENGTH_SHORT)
                        .setAction(getString(R.string.refresh)) {
                            finish()
                            startActivity(Intent(this, HomeActivity::class.java))
                        }.show()
                    return
                }
                else return
            }
            responseCountOfflinestore == 0 -> {
                jsonProcess(result.await().toString())
                showResult()
                db.cacheResponse(urlString, result.await().toString())
                return
            }
            else -> return
        }
    }
    else {
        // When a cached copy exists, the failure passes silently.
        if (db.isResponseCached(urlString) == 0) {
            AlertDialog.Builder(this).apply {
                setMessage(getString(R.string.connection_error))
                setPositiveButton(getString(R.string.retry)) { _, _ ->
                    finish()
                    startActivity(Intent(this@refreshFromServer, HomeActivity::class.java))
                }
                show()
            }
        }
        return
    }
}
