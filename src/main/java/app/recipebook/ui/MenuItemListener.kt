package app.recipebook.ui

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.R

/**
 * The popup menu of one shopping list on the shopping list screen (menu_shopping_group): open the
 * recipe the list was made from (the adapter's serverUrl and lang are kept for this). position
 * indexes the adapter's lists.
 */
class MenuItemListener(
    private val adapter: ShoppingListGroupAdapter,
    private val position: Int
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = adapter.activity
        val list = adapter.items[position]
        when (item.itemId) {
            R.id.view_shoppinglist_recipe -> {
                // The list's id is the recipe's id, as RecipeActionListener kind 1 opens a recipe.
                val url = adapter.serverUrl + activity.getString(R.string.hbrecipes2) +
                    "/commoncodes/recipedetails.php?id=" + list.id + "&lang=" + adapter.lang
                val intent = Intent(activity, DetailActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("id", list.id)
                intent.putExtra("lang", adapter.lang)
                intent.putExtra("pageTitle", list.title)
                activity.startActivity(intent)
            }
            else -> return false
        }
        return true
    }
}
