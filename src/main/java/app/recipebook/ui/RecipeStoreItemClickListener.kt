package app.recipebook.ui

import android.view.View

/**
 * A tap on a chosen ingredient in the recipe finder's bottom bar removes it. The store's
 * chosen-items adapter passes kind 0, its only kind.
 */
class RecipeStoreItemClickListener(
    private val adapter: RecipeStoreAdapter2,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The activity removes the entry, redraws the bar and hides it once it is empty.
        adapter.activity.itemremoveClicklistener(position)
    }
}
