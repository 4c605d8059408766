/*
 * Click handler whose three untyped arguments are cast according to action. Action 0 toggles one
 * shopping-list item in the database and shows a snackbar. Any other action resets the stored
 * theme to 0 from a settings dialog. A wrong argument type for the chosen action throws
 * ClassCastException.
 */
package app.recipebook.ui

import android.app.Dialog
import android.content.SharedPreferences
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.SettingsActivity

class ShoppingListClickListener(
    val payload: Any?,
    val dialogOrLabel: Any?,
    val target: Any?,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val adapter = payload as ShoppingListAdapter
                val item = dialogOrLabel as String
                val holder = target as ShoppingListAdapter.ShoppingListViewHolder

                // Present means remove: the icon turns unchecked, and the delete removes every row
                // matching this listId and item, duplicates included.
                if (adapter.dbHelper.countShoppingItem(adapter.listId, item) > 0) {
                    holder.checkIcon.setImageResource(R.drawable.ic_uncheck)
                    val writableDatabase = adapter.dbHelper.writableDatabase
                    writableDatabase.delete(
                        "shoppinglist",
                        "id = ? AND ingrediant = ?",
                        arrayOf(adapter.listId, item)
                    )
                    writableDatabase.close()
                    val snackbar = Snackbar.make(
                        adapter.activity.findViewById(android.R.id.content),
                        adapter.activity.getString(R.string.shopping_list_removed),
                        Snackbar.LENGTH_SHORT
                    )
                    snackbar.show()
                } else {
                    // Absent means add: the icon turns checked, and insertShoppingItem stores the
                    // item under this listId and listName.
                    holder.checkIcon.setImageResource(R.drawable.ic_check)
                    adapter.dbHelper.insertShoppingItem(
                        adapter.listId,
                        adapter.listName,
                        item
                    )
                    // The message puts the item first, for example "salt " followed by the
                    // shopping_list_added text.
                    val snackbar = Snackbar.make(
                        adapter.activity.findViewById(android.R.id.content),
                        item + " " + adapter.context.getString(R.string.shopping_list_added),
                        Snackbar.LENGTH_SHORT
                    )
                    // The action opens the shopping list (ActionClickListener4 kind 1).
                    snackbar.setAction(
                        adapter.context.getString(R.string.shopping_list_undo),
                        ActionClickListener4(adapter, 1)
                    )
                    snackbar.show()
                }
            }

            else -> {
                val editor = payload as SharedPreferences.Editor
                val dialog = dialogOrLabel as Dialog
                val settingsActivity = target as SettingsActivity

                // commit writes synchronously, so theme_selection is 0 in storage before the
                // dialog closes and applyTheme is called; its boolean result is ignored.
                editor.putInt("theme_selection", 0)
                editor.commit()
                dialog.dismiss()
                settingsActivity.applyTheme()
            }
        }
    }
}
