package app.recipebook.ui

import androidx.recyclerview.widget.GridLayoutManager
import com.dalnetra.library.RecipeStoreActivity

class RecipeSpanSizeLookup(
    private val activity: RecipeStoreActivity,
    private val span: Int
) : GridLayoutManager.SpanSizeLookup() {
    // The position starting each section takes the full span, all other items a single column.
    override fun getSpanSize(position: Int): Int {
        // Each header's position counts the items and headers before it; with firstCount 3 and
        // secondCount 2, positions 0, 4 and 7 span fully.
        return if(position != 0 && position != (activity.firstCount + 1) && position != (activity.firstCount + activity.secondCount + 2) && position != (activity.firstCount + activity.secondCount + activity.thirdCount + 3) && position != (activity.firstCount + activity.secondCount + activity.thirdCount + activity.fourthCount + 4)) { 1 }
        else {
            span
        }
    }
}
