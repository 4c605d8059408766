/*
 * Dialog button handler whose action is fixed by the mode passed at construction; which button was
 * pressed is ignored.
 */
package app.recipebook.ui

import android.content.DialogInterface
import android.content.Intent
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.melvonex.indianrecipes.MyRecipeDetailActivity
import com.melvonex.indianrecipes.UserProfileActivity

class DialogClickListener(
    private val activity: AppCompatActivity,
    private val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                // Mode 0 needs a MyRecipeDetailActivity or the cast throws; the activity finishes
                // and relaunches itself with its own url, id and pageTitle extras.
                val recipeActivity = activity as MyRecipeDetailActivity
                recipeActivity.finish()
                val intent = Intent(recipeActivity, MyRecipeDetailActivity::class.java)
                intent.putExtra("url", recipeActivity.urlString)
                intent.putExtra("id", recipeActivity.id)
                intent.putExtra("pageTitle", recipeActivity.pageTitle)
                recipeActivity.startActivity(intent)
            }
            // Mode 1 only hides the profile's progress bar and leaves the activity open; any other
            // mode just finishes the activity.
            1 -> {
                (activity as UserProfileActivity).progressBar.visibility = View.GONE
            }
            else -> {
                activity.finish()
            }
        }
    }
}
