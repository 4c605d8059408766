package app.recipebook.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R

/**
 * The recipe-story dialog's forward arrow: steps userRecipeIndex on by step. Past the last story
 * the index wraps to 0, the dialog closes, and the first recipe's id is saved as seen
 * ("recipestoryseen", which StoriesLoadCoroutine compares).
 */
class HomeDialogActionListener(
    val step: Int,
    val activity: HomeActivity,
    val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.userRecipeIndex += step
        if (activity.userRecipeIndex > activity.userRecipes.size - 1) {
            activity.userRecipeIndex = 0
            dialog.dismiss()
            val editor = activity.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
            editor.putString("recipestoryseen", activity.userRecipes[0].id)
            editor.commit()
            activity.userRecipeView().setBackgroundResource(R.drawable.story_item_background_default)
        } else {
            activity.showUserRecipe(activity.userRecipeIndex)
        }
    }
}
