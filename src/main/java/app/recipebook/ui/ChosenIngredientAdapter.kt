/*
 * Supplies the RecyclerView with one card per entry of items. onCreateViewHolder inflates the card
 * layout and keeps its card, image and title views in a holder. onBindViewHolder fills those views
 * from the entry at that position and attaches a click listener.
 */
package app.recipebook.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.RecipeStoreActivity

/**
 * Binds each chosen StoreIngredient to a card of the store's bottom bar, showing its title and
 * image.
 */
class ChosenIngredientAdapter(
    val activity: RecipeStoreActivity,
    hostActivity: RecipeStoreActivity?,
    val items: ArrayList<StoreIngredient>
) : RecyclerView.Adapter<ChosenIngredientAdapter.RecipeStoreViewHolder>() {
    val context: RecipeStoreActivity = activity

    /**
     * The view is force-unwrapped, so a null view throws here; the three lookups run once per
     * holder and are reused on every rebind.
     */
    class RecipeStoreViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        val card: CardView = itemView.findViewById(R.id.cardViewStore)
        val image: ImageView = itemView.findViewById(R.id.storeItemImage)
        val title: TextView = itemView.findViewById(R.id.storeItemTitle)
    }

    /**
     * Reads the shared items list as it is now, so edits to it appear only after the adapter is
     * notified.
     */
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeStoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_recipe_store2, parent, false)
        return RecipeStoreViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecipeStoreViewHolder, position: Int) {
        val item = items[position]
        // HTML entities in the title are unescaped before display, so "&amp;" shows as "&".
        val ttl: String = ContentUtils.unescapeHtml(item.title.toString())

        holder.title.text = ttl

        val u: String = item.imageUrl
        Glide.with(activity)
            .load(u)
            .fitCenter()
            .into(holder.image)

        // The listener gets this adapter and the position of this bind, which stays fixed until
        // the holder is bound again.
        holder.card.setOnClickListener(ItemActionClickListener(this, position, 0))
    }
}
