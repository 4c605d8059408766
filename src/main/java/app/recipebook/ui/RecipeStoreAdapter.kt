/*
 * Shows an ingredient list for RecipeStoreActivity split into five sections, each opened by a
 * header row. getItemViewType works out each header's position from the four section counts. That
 * view type picks the layout in onCreateViewHolder and the binding in onBindViewHolder. Card rows
 * get tap and long-press listeners that hold this adapter and the row's position, and the tap path
 * reaches the activity through storeActivity.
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
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.RecipeStoreActivity

/**
 * activity must be non-null, because init dereferences it with !!. context supplies the header
 * strings.
 */
class RecipeStoreAdapter(
    val activity: RecipeStoreActivity?,
    val context: RecipeStoreActivity,
    val ingredients: ArrayList<StoreIngredient>,
    val firstSectionCount: Int,
    val secondSectionCount: Int,
    val thirdSectionCount: Int,
    val fourthSectionCount: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val contentServer: String
    val storeActivity: RecipeStoreActivity
    val language: String?
    val region: String?

    init {
        // The language and region preferences and the content server are read once, at
        // construction. A later change needs a new adapter.
        val prefs = activity!!.getSharedPreferences("pref", Context.MODE_PRIVATE)
        language = prefs.getString("lang", "")
        region = prefs.getString("region", "")
        contentServer = ConfigStore.getString("content_server_new", "https://content-server.example/")
        // storeActivity is the same object as activity, typed non-null after the !! above.
        // RecipeAddClickListener calls it.
        storeActivity = activity
    }

    override fun getItemCount(): Int = ingredients.size

    /**
     * Header rows sit at 0, f+1, f+s+2, f+s+t+3 and f+s+t+u+4, one slot per preceding header. With
     * counts 3,2,4,1 they are 0,4,7,12,14. ingredients must hold an entry at each header slot,
     * since the item count is ingredients.size.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 || position == firstSectionCount + 1 || position == firstSectionCount + secondSectionCount + 2 ||
            position == firstSectionCount + secondSectionCount + thirdSectionCount + 3 ||
            position == firstSectionCount + secondSectionCount + thirdSectionCount + fourthSectionCount + 4
        ) {
            1
        } else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 gets a recipe card. Any other value gets a header.
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_item_recipe, parent, false)
            RecipeViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_item_header, parent, false)
            HeaderViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val recipeHolder = holder as RecipeViewHolder
                recipeHolder.recipeTitle.text = ContentUtils.unescapeHtml(ingredients[position].title.toString())
                Glide.with(activity!!).load(ingredients[position].imageUrl).centerInside().into(recipeHolder.recipeImage)
                // Listeners are made anew at each bind, so a recycled holder always carries the
                // position of the row it now shows.
                val longClickListener = RecipeFinderLongClickListener(this, position)
                recipeHolder.cardView.setOnLongClickListener(longClickListener)
                recipeHolder.cardView.setOnClickListener(RecipeAddClickListener(this, position))
            }
            1 -> {
                val headerHolder = holder as HeaderViewHolder
                // These branches follow getItemViewType's header slots in the same order. With
                // counts 3,2,4,1, position 7 equals 3+2+2 and gets low_carb, and position 14 gets
                // vegan.
                val titleText: String = when (position) {
                    0 -> context.getString(R.string.starter_collection)
                    firstSectionCount + 1 -> context.getString(R.string.high_protein)
                    firstSectionCount + secondSectionCount + 2 -> context.getString(R.string.low_carb)
                    firstSectionCount + secondSectionCount + thirdSectionCount + 3 -> context.getString(R.string.low_fat)
                    firstSectionCount + secondSectionCount + thirdSectionCount + fourthSectionCount + 4 -> context.getString(R.string.vegan)
                    else -> ""
                }
                headerHolder.headerText.text = titleText
            }
        }
    }

    /**
     * The views are looked up once per holder, when it is created, and reused on every rebind.
     */
    class RecipeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.card_view)
        val recipeImage: ImageView = itemView.findViewById(R.id.recipe_image)
        val recipeTitle: TextView = itemView.findViewById(R.id.recipe_title)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerText: TextView = itemView.findViewById(R.id.headerText)
    }
}
