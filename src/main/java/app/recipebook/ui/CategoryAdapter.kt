/*
 * Binds a list of CategoryItem entries to category cards in a RecyclerView inside HomeActivity.
 * Language, region and the content server base are read once at construction and kept as public
 * fields, which CategoryClickListener reads when it builds its grid URL. Each bound card gets a
 * new click listener carrying its position, so a tap opens whichever category sits at that index
 * of categories.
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
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R
import java.util.ArrayList

class CategoryAdapter(
    val activity: HomeActivity,
    parentActivity: HomeActivity,
    val categories: ArrayList<CategoryItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are read only in init, so a preference changed after construction is not seen until a
     * new adapter is built; a missing preference key yields an empty string.
     */
    val lang: String?
    val region: String?
    val contentServer: String?
    init {
        val pref =
            activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
        lang = pref.getString("lang", "")
        region = pref.getString("region", "")
        // If ConfigStore has no value for the key, the literal default base is used.
        contentServer = ConfigStore.getString("content_server_new", "https://content.example/")
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder.
        var h = holder as CategoryViewHolder
        val title = categories[position].title.toString()
        // HTML entities in the title are unescaped for display; a null title becomes the text
        // "null" through toString().
        h.title.text =ContentUtils.unescapeHtml(title)

        Glide.with(activity)
                .load((categories[position].imageUrl))
                .centerCrop()
                .into(h.image);
        // A fresh listener is attached on every bind, so the captured position matches the row
        // this recycled view now shows.
        h.card.setOnClickListener(CategoryClickListener(h, this, position))

    }

    // Inflates the card view when there is not any in the memory
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_category, parent, false)
        return CategoryViewHolder(v)
    }

    // Holds the views that will be added to each item
    class CategoryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.title)
        val image: ImageView = v.findViewById(R.id.image)
        val card: CardView = v.findViewById(R.id.card)
    }
}
