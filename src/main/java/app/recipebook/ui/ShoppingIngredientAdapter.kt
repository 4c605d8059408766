/*
 * Shows the ingredient strings of one shopping list as rows, each with a delete icon. The rows
 * come from the caller, so the adapter itself never reads the database. A tap on the icon builds a
 * confirmation dialog whose positive button hands this adapter and the row's text to
 * DeleteIngredientClickListener.
 */
package app.recipebook.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.ShoppinglistActivity

/**
 * The ingredients of one shopping list, nested in a ShoppingListGroupAdapter row. A tap on an
 * ingredient's delete icon asks first; DeleteIngredientClickListener then deletes it through
 * helper and restarts activity.
 */
class ShoppingIngredientAdapter(
    @JvmField val activity: Activity,
    val context: ShoppinglistActivity,
    val items: ArrayList<ShoppingEntry>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A new RecipeDatabase helper is built for each adapter, and ShoppingListGroupAdapter builds
     * an adapter on every bind.
     */
    @JvmField val helper: SQLiteOpenHelper = RecipeDatabase(context)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_shoppinglist_ingredient, parent, false)
        return IngredientViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as IngredientViewHolder
        // A null ingredient becomes the text "null" through toString(), so the row shows "null"
        // rather than throwing.
        val ingredient = items[position].ingredient.toString()
        viewHolder.ingredientText.text = ingredient
        // The listener is replaced on every bind. It captures this row's text rather than its
        // position, so a recycled row never deletes an earlier row's ingredient.
        viewHolder.deleteIcon.setOnClickListener {
            // The dialog follows the stored theme, as the activity's add-ingredient dialog does.
            val ft = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("theme", R.style.AppTheme)
            // With a stored "theme" of DarkTheme the dialog is black. Any other value, including
            // the AppTheme default when nothing is stored, gives white.
            val alertthemeselected: Int = if (ft == R.style.DarkTheme) R.style.MyAlertDialogThemeblack else R.style.MyAlertDialogThemewhite
            val mBuilder = AlertDialog.Builder(ContextThemeWrapper(context, alertthemeselected))
            mBuilder.setTitle(ingredient)
            mBuilder.setMessage(context.getString(R.string.shoppinglist_delete_ingredient))
            mBuilder.setPositiveButton(R.string.shoppinglist_delete, DeleteIngredientClickListener(this, ingredient))
            // A null listener means Cancel only closes the dialog.
            mBuilder.setNegativeButton(R.string.cancel, null)
            mBuilder.create().show()
        }
    }

    class IngredientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ingredientText: TextView = itemView.findViewById(R.id.shoppinglist_ingredient_text)
        val deleteIcon: ImageView = itemView.findViewById(R.id.shoppinglist_ingredient_delete)
    }
}
