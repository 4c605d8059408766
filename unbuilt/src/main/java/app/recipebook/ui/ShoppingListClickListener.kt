// The part of src/main/java/app/recipebook/ui/ShoppingListClickListener.kt kept out of the build: action 0's ConfigStore.logEvent and the list-complete check that only feeds ConfigStore.onShoppingListComplete: neither is a ConfigStore member (analytics and ad SDK calls).
import androidx.appcompat.app.AppCompatActivity
import app.recipebook.config.ConfigStore
                    ConfigStore.logEvent("shopping_list_added")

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
