/*
 * Binds MyRecipeItem entries into cards, each showing an HTML-unescaped title and a center-cropped
 * image loaded by Glide. onCreateViewHolder inflates adapter_imagetext into an
 * ImageTextViewHolder, which looks up its image, text and card views once. onBindViewHolder then
 * fills those views by position and gives the card a RecipeItemClickListener that carries the
 * holder, this adapter, the position and the constant 1.
 */
package app.recipebook.ui

import android.app.Activity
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

/**
 * Adapter showing an image and a text for each item in the RecyclerView
 */
class ImageTextAdapter(@JvmField val activity: Activity, context: Context,
                                @JvmField val items: ArrayList<MyRecipeItem>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField val context = context

    @JvmField val contentServer: String


    init {

        // Read once when the adapter is built, so a later config change does not reach an adapter
        // that already exists.
        contentServer = ConfigStore.getString("content_server_new","https://content.cookbook.example/")

    }

    class ImageTextViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView
        var textView: TextView
        @JvmField var cardView: CardView

        init {
            imageView = itemView.findViewById(R.id.iv_image)
            textView = itemView.findViewById(R.id.tv_text)
            cardView=itemView.findViewById(R.id.crd_view)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position:Int) {
        // The cast holds because onCreateViewHolder builds only ImageTextViewHolder.
        val holder1 = holder as ImageTextViewHolder

        val text = ContentUtils.unescapeHtml(items.get(position).title.toString())
        holder1.textView.text = text

        Glide.with(activity).load(items.get(position).imageUrl).centerCrop().into(holder1.imageView)

        holder1.cardView.setOnClickListener(RecipeItemClickListener(holder1, this, position, 1))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_imagetext, parent, false)
        return ImageTextViewHolder(inflatedView)
    }
}
