package app.recipebook.ui

import android.view.View

class RecipeAddClickListener(private val adapter: RecipeStoreAdapter, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The activity adds the tapped ingredient to the chosen bar (no duplicates, five at most).
        adapter.storeActivity.addChosenIngredient(position)
    }
}
