/*
 * Awaits the result of a recipe delete and updates the detail screen: either confirms, closes it
 * and opens the recipe grid, or shows an error; the progress bar is hidden either way.
 */
package com.melvonex.indianrecipes

import android.content.Intent
import android.view.View
import android.widget.Toast

import kotlinx.coroutines.Deferred

internal class DeleteResultHandler(val result: Deferred<Any?>, private val activity: MyRecipeDetailActivity) {
    suspend fun handle() {
        val result = this.result.await()
        // A null result prints as "null", so it fails this test.
        if (result.toString().contains("deleted")) {
            activity.progressBar.visibility = View.GONE
            Toast.makeText(activity, activity.getString(R.string.recipe_deleted), Toast.LENGTH_SHORT).show()
            activity.finish()
            val intent = Intent(activity, MyRecipesGridActivity::class.java)
            activity.startActivity(intent)
        } else {
            activity.progressBar.visibility = View.GONE
            Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }
}
