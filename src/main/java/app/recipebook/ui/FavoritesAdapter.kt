/*
 * Binds a list of favorite recipes to card rows in a RecyclerView. Each row shows the
 * HTML-unescaped recipe name and an image that Glide loads with center cropping. Tapping a card
 * hands the holder, this adapter and the position to a FavoriteClickListener. The list passed in
 * is kept by reference, so changes made to it elsewhere show up once the adapter is notified.
 */
package app.recipebook.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.FavoritesActivity
import com.melvonex.indianrecipes.R
import app.util.ContentUtils

class FavoritesAdapter(
    @JvmField val activity: FavoritesActivity,
    // not stored
    hostActivity: FavoritesActivity,
    data_list: ArrayList<FavoriteItem>
) : RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder>() {

    @JvmField val list: ArrayList<FavoriteItem>

    init {
        this.list = data_list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.photo_item_favorites, parent, false)
        return FavoriteViewHolder(view)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        // The title is unescaped before display, so "Mac &amp; Cheese" shows as "Mac & Cheese".
        val decoded = ContentUtils.unescapeHtml(list[position].recipeName.toString())
        holder.nameText.text = decoded

        val imagurl = list[position].imageUrl
        Glide.with(activity)
            .load(imagurl)
            .centerCrop()
            .into(holder.image)

        // The position is captured when the row is bound. If rows are inserted or removed without
        // a rebind, the listener keeps the old index.
        holder.cardView.setOnClickListener(
            FavoriteClickListener(holder, this, position)
        )
    }



    override fun getItemCount(): Int = list.size

    class FavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val cardView: CardView = itemView.findViewById(R.id.cardview)
        val nameText: TextView = itemView.findViewById(R.id.nametv)
        val image: ImageView = itemView.findViewById(R.id.imagetv)
    }
}
