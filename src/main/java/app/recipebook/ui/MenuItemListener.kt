package app.recipebook.ui

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.ShoppinglistActivity

/**
 * The popup menu of one shopping list on the shopping list screen (menu_shopping_group): share the
 * list as text, or delete the whole list. position indexes the adapter's lists.
 */
class MenuItemListener(
    private val adapter: ShoppingListAdapter2,
    private val position: Int
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = adapter.activity
        val list = adapter.items[position]
        when (item.itemId) {
            R.id.share_shoppinglist -> {
                // The title, then one ingredient per line.
                val text = StringBuilder(list.title)
                for (entry in adapter.database.getShoppingItems(list.id)) {
                    text.append("\n").append(entry.ingredient)
                }
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, list.title)
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text.toString())
                activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.share_via)))
            }
            R.id.delete_shoppinglist -> {
                // Every ingredient stored under this list's id goes; the screen then restarts, as
                // after deleting one ingredient.
                val db = adapter.database.writableDatabase
                db.delete("shoppinglist", "id = ?", arrayOf(list.id))
                db.close()
                activity.finish()
                activity.startActivity(Intent(activity, ShoppinglistActivity::class.java))
            }
            else -> return false
        }
        return true
    }
}
