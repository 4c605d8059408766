package app.recipebook.ui

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.melvonex.indianrecipes.MyRecipeDetailActivity
import com.melvonex.indianrecipes.MyRecipesGridActivity
import com.melvonex.indianrecipes.R
import kotlinx.coroutines.Deferred

class DeleteRecipeCoroutine(val deferredResult: Deferred<Any?>, val activity:
MyRecipeDetailActivity) {
    suspend fun run() {
        val result = deferredResult.await().toString()
        // Success means the response text contains "deleted" anywhere. Otherwise the progress bar
        // hides, a failure toast shows and the screen stays open.
        if (result.contains("deleted")) {
            activity.progressBar.visibility = View.GONE
            Toast.makeText(activity, activity.getString(R.string.favorite_delete_success),
                Toast.LENGTH_SHORT).show()
            // Finishing first removes the detail screen, so Back from the grid does not return to
            // the deleted recipe.
            activity.finish()
            activity.startActivity(Intent(activity, MyRecipesGridActivity::class.java))
        } else {
            activity.progressBar.visibility = View.GONE
            Toast.makeText(activity, activity.getString(R.string.recipe_delete_fail_attempt),
                Toast.LENGTH_SHORT).show()
        }
    }
}
