/*
 * Handles clicks for several screens, with the branch picked by the action code given at
 * construction. The object passed in must be exactly the type that branch casts it to, or the
 * click throws ClassCastException. Action 0 toggles a recipe favourite in both the local database
 * and on the server. Actions 1 and 2 open another activity, 4 closes the bookmarked-videos screen,
 * and any other code does nothing.
 */
package app.recipebook.ui

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.melvonex.indianrecipes.MyRecipeDetailActivity
import com.melvonex.indianrecipes.PurchaseActivity
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.SettingsActivity
import com.melvonex.indianrecipes.ShoppinglistActivity
import com.melvonex.indianrecipes.VideosBookmarkedActivity

class ActionClickListener4(
    val `object`: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.action) {
            0 -> {
                val parent = `object` as MyRecipeDetailActivity
                // A stored count above zero means the recipe is already a favourite, so this
                // branch undoes it: the icon is switched off, the local row is deleted, the
                // server's remove endpoint is requested and a short notice is shown.
                if (parent.db.countRecipes(parent.id.toInt()) > 0) {
                    parent.likeButton().setImageResource(R.drawable.mylikebuttonoff)
                    parent.db.deleteRecipe(parent.id.toInt())
                    parent.requestUrl(parent.contentServer + parent.getString(R.string.server) + "/commoncodes/myrecipefavoriteminus.php?recipeid=" + parent.id)
                    Snackbar.make(parent.parentLayout, parent.getString(R.string.removed), Snackbar.LENGTH_SHORT)
                        .show()
                } else {
                    parent.likeButton().setImageResource(R.drawable.mylikebuttonon)
                    // Ingredients are stored with a leading "<br> ", and directions with "<br>" on
                    // both sides, so the saved text carries HTML line breaks around each section.
                    parent.db.insertRecipe(
                        parent.id.toInt(),
                        parent.recipename,
                        parent.imageurl,
                        parent.duration,
                        "<br> " + parent.ingredients,
                        "<br> " + parent.directions + "<br>",
                        parent.servings,
                        parent.calories,
                        parent.nutritionalfacts
                    )
                    Settings.Secure.getString(parent.contentResolver, "android_id")
                    // In both branches the local database is changed before the server request is
                    // issued.
                    parent.requestUrl(parent.contentServer + parent.getString(R.string.server) + "/commoncodes/myrecipefavoriteadd.php?recipeid=" + parent.id)
                    val snack = Snackbar.make(parent.parentLayout, parent.getString(R.string.added), Snackbar.LENGTH_SHORT)
                    snack.show()
                }
            }
            1 -> {
                val client = `object` as ShoppingListAdapter
                val intent = Intent(client.activity, ShoppinglistActivity::class.java)
                client.activity.startActivity(intent)
            }
            2 -> {
                val context = `object` as SettingsActivity
                val intent = Intent(context, PurchaseActivity::class.java)
                // The launch is tagged with the extra source=SOURCE_SETTINGS for PurchaseActivity
                // to read.
                intent.putExtra("source", "SOURCE_SETTINGS")
                context.startActivity(intent)
            }
            4 -> {
                val parent = `object` as VideosBookmarkedActivity
                // Closing the activity returns the user to whatever screen is below it on the back
                // stack.
                parent.finish()
            }
        }
    }
}
