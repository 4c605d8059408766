/*
 * Lists the item strings of one shopping list, and each row shows a check when that string is
 * stored for listId in the database. The database helper is created once per adapter and queried
 * on every bind. A row click hands the adapter, the string and the holder to
 * ShoppingListClickListener action 0, which toggles the entry.
 */
package app.recipebook.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.indianrecipes.R

class ShoppingListAdapter(
    val activity: Activity,
    val context: Context,
    val listId: String,
    val listName: String,
    val items: ArrayList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared with ShoppingListClickListener, which reads dbHelper, listId and listName through the
     * adapter.
     */
    val dbHelper = RecipeDatabase(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View = layoutInflater.inflate(R.layout.list_shoppinglist, parent, false)
        return ShoppingListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val shoppingHolder = holder as ShoppingListViewHolder

        val itemName = items[position]
        shoppingHolder.itemText.text = itemName

        // The check state comes from the database, not from items, so duplicate strings show the
        // same state; for example, two "salt" rows both show checked once "salt" is stored.
        if (dbHelper.countShoppingItem(listId, itemName) > 0) {
            shoppingHolder.checkIcon.setImageResource(R.drawable.ic_check)
        } else {
            shoppingHolder.checkIcon.setImageResource(R.drawable.ic_uncheck)
        }

        shoppingHolder.rowLayout.setOnClickListener(ShoppingListClickListener(this, itemName,
            shoppingHolder, 0))
    }

    class ShoppingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rowLayout: LinearLayout = itemView.findViewById(R.id.listrow_shoppinglist)
        val itemText: TextView = itemView.findViewById(R.id.shopping_text)
        val checkIcon: ImageView = itemView.findViewById(R.id.shopping_icon)
    }
}
