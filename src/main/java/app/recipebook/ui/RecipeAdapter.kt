/*
 * Binds RecipeSummary rows to recipe cards in GridActivity's RecyclerView and hides any recipe
 * whose id appears in a comma-separated blocked list read from preferences. Language, the blocked
 * list and the content server base are read once at construction and exposed as fields, and those
 * marked @JvmField are accessed as plain Java fields. Each bound card gets a
 * RecipeItemClickListener with kind 0 and its position.
 */
package app.recipebook.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.config.ConfigStore
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.GridActivity
import com.melvonex.indianrecipes.R
import java.util.ArrayList

class RecipeAdapter(
    @JvmField val activity: GridActivity,
    val parentActivity: GridActivity,
    @JvmField val recipes: ArrayList<RecipeSummary>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField val lang: String?
    val blockedRecipes: String?
    @JvmField val contentServer: String?

    init {
        val pref =
            activity.getSharedPreferences("pref", Context.MODE_PRIVATE)

        lang = pref.getString("lang", "")
        // Matching in onBindViewHolder needs each id wrapped in commas. For example, ",12,34,"
        // hides ids 12 and 34 but not 1 or 3. A missing key gives an empty string, so nothing is
        // hidden.
        blockedRecipes = pref.getString("blockedListRecipe", "")
        contentServer = ConfigStore.getString("content_server_new", "https://content.example/")

    }

    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as RecipeViewHolder
        // The !! relies on getString returning the non-null default "" when the key is absent.
        val blocked = blockedRecipes!!
        val ll = h.card
        // Wrapping the id in commas stops a short id from matching inside a longer one: with
        // blocked ",13,34,", the search for ",3," finds nothing.
        val contains = ",${recipes[position].id}," in blocked
        if (contains) {
            // Both branches set visibility because holders are recycled; without the VISIBLE
            // branch, a hidden card would stay hidden when reused for another recipe.
            ll.visibility = View.GONE
        } else {
            ll.visibility = View.VISIBLE
        }

        val title = recipes[position].name.toString()
        h.title.text = ContentUtils.unescapeHtml(title)

        // Shows the calories, a space and the detail_suffix string, so 250 calories reads "250 "
        // plus that text; null calories print as "null".
        h.subtitle.text = "${recipes[position].calories} "+parentActivity.getString(R.string.detail_suffix)

        // A null duration sets null text, which the TextView shows as empty.
        h.summary.text = recipes[position].duration?.trim()?.toString()


        h.extra.text = recipes[position].favCount


        Glide.with(activity)
            .load(recipes[position].imageUrl)
            .centerCrop()
            .into(h.image)
        ll.setOnClickListener(RecipeItemClickListener(h, this, position, 0))
    }

    // Inflates the card view when there is not any in the memory
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_recipe, parent, false)
        return RecipeViewHolder(v)
    }

    // Holds the views that will be added to each item
    class RecipeViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.title)
        val subtitle: TextView = v.findViewById(R.id.subtitle)
        val summary: TextView = v.findViewById(R.id.summary)
        val extra: TextView = v.findViewById(R.id.extra)
        val image: ImageView = v.findViewById(R.id.image)
        @JvmField val card: CardView = v.findViewById(R.id.card)
    }
}
