/*
 * Awaits a deferred server response, then either parses and shows it or opens a retry dialog that
 * closes this activity and relaunches it with the same url, id and pageTitle extras.
 */
package com.melvonex.indianrecipes

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import kotlinx.coroutines.Deferred

internal suspend fun MyRecipeDetailActivity.loadFromServerBody(result: Deferred<Any?>) {
    // Only text containing a quoted "data" key counts as success; a null result becomes the string
    // "null".
    if (result.await().toString().contains("\"data\"")) {
        progressBar.visibility = View.GONE
        jsonProcess("${result.await()}")
        showResult()
    } else {
        val builder = AlertDialog.Builder(this)
        with(builder) {
            setMessage(getString(R.string.connection_error))
            setPositiveButton(getString(R.string.retry)){ _, _ ->
                finish()
                val restartIntent = Intent(this@loadFromServerBody, MyRecipeDetailActivity::class.java)
                restartIntent.putExtra("url", urlString)
                restartIntent.putExtra("id", id)
                restartIntent.putExtra("pageTitle", pageTitle)
                startActivity(restartIntent)

            }
            show()
        }
    }

}
