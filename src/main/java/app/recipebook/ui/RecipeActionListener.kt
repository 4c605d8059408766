/*
 * Runs one of two click actions, chosen by action. With 0 it opens a popup menu at the clicked
 * row's addPopUpAnchor, themed from the stored theme setting, and sends item clicks to
 * MenuItemListener with the same adapter and position. With 1 it builds a recipe-details URL and
 * starts DetailActivity with that URL and the recipe's id, language and unescaped title. Any other
 * action value does nothing.
 */
package app.recipebook.ui

import android.content.Context
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.util.ContentUtils
import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.R

/**
 * One listener serves two adapters. action picks the branch and fixes which adapter type owner
 * must be, or the cast throws.
 */
class RecipeActionListener(
    val owner: RecyclerView.Adapter<*>,
    val position: Int,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val groupAdapter = owner as ShoppingListGroupAdapter
                // view must be non-null, and the clicked row's layout has to contain
                // addPopUpAnchor.
                val anchorView = view!!.findViewById<View>(R.id.addPopUpAnchor)
                val context = groupAdapter.context
                val sharedPref = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                val selected = sharedPref.getInt("theme", 2132017171)
                val themeIndex = if (selected == 2132017465) 2132017463 else 2132017464
                val wrappedContext = ContextThemeWrapper(context, themeIndex)
                // A stored value equal to the getInt default, which is also what a missing key
                // gives, keeps the plain context; any other value uses the themed wrapper.
                val lastPopup = if (selected == 2132017171) {
                    PopupMenu(context, anchorView, Gravity.END)
                } else {
                    PopupMenu(wrappedContext, anchorView, Gravity.END)
                }
                lastPopup.menuInflater.inflate(2131689477, lastPopup.menu)
                lastPopup.setOnMenuItemClickListener(MenuItemListener(groupAdapter, position))
                lastPopup.show()
            }
            1 -> {
                val cardAdapter = owner as RecipeCardAdapter
                val urlRecipes = cardAdapter.recipes
                val recipeTitle = ContentUtils.unescapeHtml(urlRecipes[position].name.toString())
                val activity = cardAdapter.activity
                // For recipe id 42 and language en the URL ends in
                // recipedetails.php?id=42&lang=en; position must still index into recipes when the
                // click happens.
                val url = StringBuilder()
                    .append(cardAdapter.contentServer)
                    .append(activity.getString(2131951869))
                    .append("/commoncodes/recipedetails.php?id=")
                    .append(urlRecipes[position].id)
                    .append("&lang=")
                    .append(cardAdapter.language)
                    .toString()
                val i = Intent(activity, DetailActivity::class.java)
                i.putExtra("url", url)
                i.putExtra("id", urlRecipes[position].id)
                i.putExtra("lang", cardAdapter.language)
                i.putExtra("pageTitle", recipeTitle)
                activity.startActivity(i)
            }
        }
    }
}
