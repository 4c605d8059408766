/*
 * Shows user-submitted recipe photos in a RecyclerView and hides any whose URL is on a blocked
 * list kept in preferences. The blocked list is read once, when the adapter is created, so entries
 * added later take effect only in a new adapter. Each bound row loads its photo with Glide and
 * adds the added_by caption with the name. It also wires the remove icon and the card to their
 * listeners.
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
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.R

class RecipePhotoAdapter(
    val activity: DetailActivity,
    val detailActivity: DetailActivity,
    val list: ArrayList<NameValue>
) : RecyclerView.Adapter<RecipePhotoAdapter.PhotoViewHolder>() {

    var blockedList: String? = null

    init {
        activity.getSharedPreferences("pref", Context.MODE_PRIVATE).let { p ->
            blockedList = p.getString("blockedListPhoto", "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.photo_item_single, parent, false)
        return PhotoViewHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // The URL is wrapped in commas so that only whole entries match. For example,
        // ",a.jpg,b.jpg," blocks b.jpg but not b.jp.
        val isMatched = blockedList!!.contains("," + list[position].value + ",")

        if (isMatched) {
            // A hidden row still holds its position and still loads its image below. GONE only
            // takes the card out of the layout.
            holder.cardView.visibility = View.GONE
        } else {
            holder.cardView.visibility = View.VISIBLE
        }

        val imgurl = list[position].value.toString()

        Glide.with(activity)
            .load(imgurl)
            .centerCrop()
            .into(holder.photo)

        val caption = detailActivity.getString(R.string.added_by) + "\n" + list[position].name
        holder.title.setText(caption)

        val openDialogue = RecipeClickListener(this, 4)
        holder.actionView.setOnClickListener(openDialogue)

        holder.cardView.setOnClickListener(MenuClickListener(2, this, imgurl))
    }

    override fun getItemCount(): Int = list.size

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.cardview2)
        val photo: ImageView = itemView.findViewById(R.id.imagetv2)
        val title: TextView = itemView.findViewById(R.id.title)
        val actionView: ImageView = itemView.findViewById(R.id.remove)
    }
}
