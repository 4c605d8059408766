/*
 * Binds RecipeEntry items to rows inflated from recipe_list_item, using a single view type and
 * holder class. The preferences and the content server value are read once, when the adapter is
 * built, so later changes need a new adapter. Each bind collapses the row if its id is in the
 * stored hidden list. Either way it fills the unescaped title and description, starts a Glide
 * image load and attaches a click listener that holds this adapter and the bound position.
 */
package app.recipebook.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R
import app.recipebook.config.ConfigStore

class RecipeListAdapter(
    @JvmField val activity: HomeActivity,
    @JvmField val activityContext: HomeActivity,
    @JvmField val recipes: ArrayList<RecipeEntry>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
    @JvmField val lang = prefs.getString("lang", "")
    private val hiddenIds = prefs.getString("blockedListRecipe", "")
    @JvmField val contentServer = ConfigStore.getString("content_server_new", "https://content-server.example/")

    override fun getItemCount(): Int = recipes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as RecipeViewHolder
        // The stored list is matched with commas on both sides, so it must be comma-delimited with
        // a leading and a trailing comma: id "12" matches ",5,12," but not "5,12" or ",123,".
        val isHidden = hiddenIds!!.contains("," + recipes[position].id + ",")

        if (isHidden) {
            // Visibility is set in both branches because recycled holders keep the state of the
            // last row they showed.
            itemHolder.container.visibility = View.GONE
        } else {
            itemHolder.container.visibility = View.VISIBLE
        }

        val title = ContentUtils.unescapeHtml(recipes[position].title.toString())
        val description = ContentUtils.unescapeHtml(recipes[position].description.toString().trim())

        itemHolder.title.text = title
        itemHolder.subtitle.text = description

        // Load image with Glide
        Glide.with(activity)
            .load(recipes[position].imageUrl)
            .centerCrop()
            .into(itemHolder.image)

        itemHolder.container.setOnClickListener(RecentRecipeClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recipe_list_item, parent, false)
        return RecipeViewHolder(view)
    }

    class RecipeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.mediaItemLayout)
        val image: ImageView = itemView.findViewById(R.id.imageView)
        val title: TextView = itemView.findViewById(R.id.title)
        val subtitle: TextView = itemView.findViewById(R.id.uploaderName)
    }
}
