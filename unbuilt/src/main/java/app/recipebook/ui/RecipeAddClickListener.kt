package app.recipebook.ui

import android.view.View
import android.widget.Toast

class RecipeAddClickListener(private val adapter: RecipeStoreAdapter, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val storeActivity = adapter.storeActivity
        // The bottom bar is shown on every tap, even when nothing gets added.
        storeActivity.bottomHolder.visibility = View.VISIBLE
        storeActivity.findRecipeButton.visibility = View.VISIBLE
        val chosen = storeActivity.chosenRecipes
        // At most five recipes can be chosen. Once five are chosen, a tap shows the limit message
        // instead.
        if (chosen.size < 5) {
            // A recipe counts as a duplicate when its id matches, so it is never added twice.
            for (i in chosen.indices) {
                if (chosen[i].id == storeActivity.recipes[position].id) {
                    Toast.makeText(storeActivity, storeActivity.getString(R.string.already_added_to_your_list), Toast.LENGTH_SHORT).show()
                    return
                }
            }
            chosen.add(
                RecipeEntry2(
                    storeActivity.recipes[position].id,
                    storeActivity.recipes[position].title,
                    storeActivity.recipes[position].imageUrl.toString()
                )
            )
            storeActivity.chosenAdapter.notifyDataSetChanged()
        } else {
            Toast.makeText(storeActivity, storeActivity.getString(R.string.reached_max_limit), Toast.LENGTH_SHORT).show()
        }
    }
}
