package app.recipebook.ui

import android.app.Dialog
import android.view.View
import com.melvonex.indianrecipes.HomeActivity

/**
 * The recipe-story dialog's back arrow: steps userRecipeIndex back by step. Before the first
 * story the index stays at 0 and the dialog closes instead.
 */
class HomeDialogClickListener(
    val activity: HomeActivity,
    val dialog: Dialog,
    val step: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.userRecipeIndex -= step
        if (activity.userRecipeIndex < 0) {
            activity.userRecipeIndex = 0
            dialog.dismiss()
        } else {
            activity.showUserRecipe(activity.userRecipeIndex)
        }
    }
}
