package app.recipebook.ui

import android.view.View
import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.R

/**
 * The undo action of the recipe screen's "added to favourites" snackbar. kind 0 takes the
 * DetailActivity whose recipe was just stored.
 */
class DetailActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as DetailActivity
                // Takes back the add: the stored row goes, and the server is told as for a removal.
                activity.favoriteButton.setImageResource(R.drawable.ic_favorite)
                activity.database.deleteRecipe(activity.id.toInt())
                activity.sendRequest(activity.contentServer + activity.getString(R.string.contentDomain1) + "/commoncodes/favoriteminus.php?recipeid=" + activity.id)
            }
        }
    }
}
