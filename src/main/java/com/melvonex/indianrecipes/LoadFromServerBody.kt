/*
 * Handles a server reply for DetailActivity. A reply containing a "data" key is parsed, shown and
 * cached when nothing is cached for the URL. Otherwise it updates the cache if the reply changed.
 * A failed reply with nothing cached offers a retry that restarts the activity with the same
 * extras.
 */
package com.melvonex.indianrecipes

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import kotlinx.coroutines.Deferred
import java.net.URL

suspend fun DetailActivity.loadFromServerBody(
        result: Deferred<Any?>,
        urlarg: String,
        url: URL
) {
        // A failed read yields Unit or null, whose text has no "data" key, so it takes the error
        // branch.
        if (result.await().toString().contains("\"data\"")) {
                progressBar.visibility = View.GONE
                // Zero takes the parse, show and cache path, a negative value does nothing, and a
                // positive value goes to the cache comparison.
                if (database.isResponseCached(urlarg) <= 0) {
                        if (database.isResponseCached(urlarg) == 0) {
                                jsonProcess(result.await().toString())
                                showResult()
                                database.cacheResponse(urlarg, result.await().toString())
                        }
                } else {
                        val responsefromdb = database.getCachedResponse(urlarg)
                        if (result.await().toString() != responsefromdb)
                                database.updateCachedResponse(urlarg, result.await().toString())
                }
        } else if (database.isResponseCached(urlarg) == 0) {
                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setMessage(getString(R.string.connection_error))
                alertDialogBuilder.setPositiveButton(getString(R.string.retry)) { _, _ ->
                        finish()
                        // Relaunches with the same extras after finishing this instance.
                        val intent = Intent(this, DetailActivity::class.java)
                        intent.putExtra("url", urlarg)
                        intent.putExtra("id", id)
                        intent.putExtra("pageTitle", pageTitle)
                        intent.putExtra("lang", lang)
                        startActivity(intent)
                }
                alertDialogBuilder.show()
        }
}
