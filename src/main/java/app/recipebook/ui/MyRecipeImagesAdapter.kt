/*
 * Shows the user's recipe images as cards, each with an image loaded by Glide and a colored status
 * label. The constructor reads the theme and language from the "pref" shared preferences and the
 * content server from ConfigStore, and it requires the activity to be a MyRecipeImagesActivity.
 * onCreateViewHolder inflates adapter_imageview into an ImageViewHolder. onBindViewHolder sets the
 * label from the item's status code, loads the image and gives the card a RecipeImageTapListener
 * that holds this adapter and the position.
 */
package app.recipebook.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.config.ConfigStore
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.MyRecipeImagesActivity
import com.melvonex.indianrecipes.R
import kotlin.jvm.internal.Ref

class MyRecipeImagesAdapter(@JvmField val activity: Activity, context: Context,
                                @JvmField val items: ArrayList<RecipeInfo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context = context
    /**
     * The cast throws ClassCastException at construction if the activity is of any other type.
     */
    val recipeImagesActivity = activity as MyRecipeImagesActivity

    private val themeId: Int
    @JvmField val language: String?

    @JvmField val contentServer: String

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textView: TextView = itemView.findViewById(R.id.txt_stat)
        var imageView: ImageView = itemView.findViewById(R.id.iv_image)
        var cardView: CardView = itemView.findViewById(R.id.card_view)
    }

    init {

        // The theme falls back to AppTheme and the language to an empty string.
        val pref = activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
        themeId = pref.getInt("theme", R.style.AppTheme)
        language = pref.getString("lang", "")

        contentServer = ConfigStore.getString("content_server_new","https://content.cookbook.example/")
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds only ImageViewHolder.
        val holder1 = holder as ImageViewHolder

        // The click listener receives the position as a mutable reference
        val positionRef = Ref.IntRef()
        positionRef.element = position

        // Status 0 maps to pending in teal, 1 to approved in green and 2 to rejected in red. A
        // null or any other value leaves both text and color unchanged, so a recycled view keeps
        // its previous label.
        val statusId =items[position].status
        if (statusId != null) {
            val statusTextView = holder1.textView
            when (statusId) {
                "0" -> {
                    statusTextView.text = context.getString(R.string.status_pending)
                    statusTextView.setBackgroundColor(Color.parseColor("#158996"))
                }
                "1" -> {
                    statusTextView.text = context.getString(R.string.status_approved)
                    statusTextView.setBackgroundColor(Color.parseColor("#1baa68"))
                }
                "2" -> {
                    statusTextView.text = context.getString(R.string.status_rejected)
                    statusTextView.setBackgroundColor(Color.parseColor("#f44636"))
                }
            }
        }

        // Glide is bound to the activity, so each load follows that activity's lifecycle.
        Glide.with(activity).load(items[position].imageUrl).centerCrop().into(holder1.imageView)

        holder1.cardView.setOnClickListener(RecipeImageTapListener(this, positionRef))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_imageview, parent, false)
        return ImageViewHolder(inflatedView)
    }

}
