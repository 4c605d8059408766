package app.recipebook.ui

import androidx.recyclerview.widget.GridLayoutManager
import com.melvonex.indianrecipes.RecipeStoreActivity

class RecipeSpanSizeLookup(
    private val activity: RecipeStoreActivity,
    private val span: Int
) : GridLayoutManager.SpanSizeLookup() {
    // The position starting each section takes the full span, all other items a single column.
    override fun getSpanSize(position: Int): Int {
        // Each header's position counts the items and headers before it; with veglen 3 and
        // fruitslen 2, positions 0, 4 and 7 span fully.
        return if(position != 0 && position != (activity.veglen + 1) && position != (activity.veglen + activity.fruitslen + 2) && position != (activity.veglen + activity.fruitslen + activity.non_veglen + 3) && position != (activity.veglen + activity.fruitslen + activity.non_veglen + activity.otherlen + 4)) { 1 }
        else {
            span
        }
    }
}
