/*
 * Routes a click on a list row to one of two actions chosen by the integer kind. Kind 0 opens the
 * detail screen for a recipe in HomeActivity's userRecipes, and kind 1 shows a toast for a
 * comment's status in a CommentsAdapter. The same position indexes whichever list the target
 * holds, so it must still be a valid index when the click happens.
 */
package app.recipebook.ui

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.MyRecipeDetailActivity
import com.melvonex.indianrecipes.R

/**
 * One listener serves two click sources. kind decides how target is cast, so a kind paired with
 * the wrong target type throws ClassCastException.
 */
class ActionClickListener(
    private val position: Int,
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any kind other than 0 or 1 falls through, and the click does nothing.
        when (kind) {
            0 -> clickRecipe(target as HomeActivity, position)
            1 -> showCommentStatus(target as CommentsAdapter, position)
        }
    }

    private fun clickRecipe(activity: HomeActivity, position: Int) {
        // Nothing is inserted between contentServer and the folder string, so any separator must
        // come from those two values.
        val url = "${activity.contentServer}${activity.getString(R.string.folder)}/commoncodes/myrecipedetail.php?id=${activity.userRecipes[position].id}"

        val intent = Intent(activity, MyRecipeDetailActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("id", activity.userRecipes[position].id)
        intent.putExtra("pageTitle", activity.userRecipes[position].title)
        intent.putExtra("frompage", "home")

        activity.startActivity(intent)
    }

    private fun showCommentStatus(adapter: CommentsAdapter, position: Int) {
        // Only the statuses "0" and "2" produce a toast, each with its own string; any other
        // status, "1" included, shows nothing.
        if (adapter.comments[position].status == "0") {
            Toast.makeText(
                adapter.activity,
                adapter.activity.getString(R.string.cbs_gridsearch_nonveg),
                Toast.LENGTH_SHORT
            ).show()
        } else if (adapter.comments[position].status == "2") {
            Toast.makeText(
                adapter.activity,
                adapter.activity.getString(R.string.cbs_gridsearch_vegan),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
