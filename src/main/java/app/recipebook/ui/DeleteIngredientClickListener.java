/*
 * Deletes one ingredient from the shopping list when a dialog button is pressed, then restarts the
 * shopping list screen. The adapter supplies both the database helper and the host activity, and
 * the ingredient name is fixed at construction.
 */
package app.recipebook.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvonex.indianrecipes.ShoppinglistActivity;

public final class DeleteIngredientClickListener implements android.content.DialogInterface.OnClickListener {

   public final ShoppingIngredientAdapter adapter;
   public final String ingredient;


   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      SQLiteOpenHelper helper = adapter.helper;
      String ingredientName = this.ingredient;
      SQLiteDatabase db = helper.getWritableDatabase();

      String[] whereArgs = new String[]{ingredientName};

      // Removes every row whose ingrediant column equals the name; if no row matches, nothing is
      // deleted.
      db.delete("shoppinglist", "ingrediant = ?", whereArgs);

      db.close();

      Activity activity = adapter.activity;

      // The current screen is finished and a fresh ShoppinglistActivity is started, so the list is
      // shown again.
      activity.finish();
      activity.startActivity(new Intent(activity, ShoppinglistActivity.class));
   }

   public DeleteIngredientClickListener(ShoppingIngredientAdapter adapter, String ingredientToDelete) {
      this.adapter = adapter;
      this.ingredient = ingredientToDelete;
   }
}
