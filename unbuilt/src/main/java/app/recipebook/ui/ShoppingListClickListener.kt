package app.recipebook.ui

import android.app.Dialog
import android.content.SharedPreferences
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.recipebook.config.ConfigStore
import com.google.android.material.snackbar.Snackbar
import com.dalnetra.library.R
import com.dalnetra.library.SettingsActivity

/**
 * The three untyped arguments change meaning with the action. Action 0 takes the adapter, the item
 * name and the holder. Any other action takes an editor, a dialog and a SettingsActivity. A
 * mismatch fails the casts.
 */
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

                // Tapping toggles the item: an existing row for this list is deleted, otherwise a
                // new one is inserted, and the icon is flipped in place.
                if (adapter.dbHelper.countShoppingItem(adapter.listId, item) > 0) {
                    holder.checkIcon.setImageResource(R.drawable.ic_uncheck)
                    // Apostrophes in the item name are doubled before matching
                    val writableDatabase = adapter.dbHelper.writableDatabase
                    writableDatabase.delete(
                        "shoppinglist",
                        "id = ? AND ingrediant = ?",
                        arrayOf(adapter.listId, item.replace(Regex("'"), "''"))
                    )
                    writableDatabase.close()
                    val snackbar = Snackbar.make(
                        adapter.activity.findViewById(android.R.id.content),
                        adapter.activity.getString(R.string.shopping_list_removed),
                        Snackbar.LENGTH_SHORT
                    )
                    snackbar.k()
                } else {
                    ConfigStore.logEvent("shopping_list_added")
                    holder.checkIcon.setImageResource(R.drawable.ic_check)
                    adapter.dbHelper.insertShoppingItem(
                        adapter.listId,
                        adapter.listName,
                        item
                    )
                    val snackbar = Snackbar.make(
                        adapter.activity.findViewById(android.R.id.content),
                        item + " " + adapter.context.getString(R.string.shopping_list_added),
                        Snackbar.LENGTH_SHORT
                    )
                    // The undo action lets the user take back the insert just made.
                    snackbar.setAction(
                        adapter.context.getString(R.string.shopping_list_undo),
                        ActionClickListener4(adapter, 1)
                    )
                    snackbar.k()
                }

                // The count is taken after the change, so it includes the row just added or
                // removed.
                val db = adapter.dbHelper.readableDatabase
                val cursor = db.rawQuery(
                    "SELECT COUNT(*) FROM shoppinglist WHERE id = ?",
                    arrayOf(adapter.listId)
                )
                var shoppingItemCount = 0
                if (cursor.moveToFirst()) {
                    shoppingItemCount = cursor.getInt(0)
                }
                cursor.close()
                db.close()

                // The list counts as complete when the stored rows equal the item count. For
                // example, 5 items and 5 rows trigger the call, while 4 rows do not.
                if (adapter.items.size == shoppingItemCount) {
                    ConfigStore.onShoppingListComplete(adapter.activity as AppCompatActivity, 750)
                }
            }

            else -> {
                val editor = payload as SharedPreferences.Editor
                val dialog = dialogOrLabel as Dialog
                val settingsActivity = target as SettingsActivity

                editor.putInt("theme_selection", 0)
                // commit() writes synchronously, so the new value is stored before the dialog
                // closes and the theme is applied.
                editor.commit()
                dialog.dismiss()
                settingsActivity.applyTheme()
            }
        }
    }
}
