package app.recipebook.ui

import android.view.View
import com.melvonex.indianrecipes.DetailActivity

/**
 * The undo action of the recipe screen's "added to favourites" snackbar. kind 0 takes the
 * DetailActivity whose recipe was just stored.
 */
class DetailActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Takes back the add: the favourite toggle, now on a stored recipe, removes it.
            0 -> (target as DetailActivity).favoriteclick()
        }
    }
}
