/*
 * Shows search results as a list in which an item whose id equals "top" becomes a header and every
 * other item becomes a recipe card. The header holds a horizontal row of videos from videoslist,
 * built with VideoListAdapter, and a link whose click goes to ActionClickListener6 with this
 * adapter and 5. Each card shows the name, calories with a suffix, trimmed duration, favourite
 * count and a Glide image. A card is collapsed when its id is in the hidden list read from
 * preferences at construction. getItemViewType and onCreateViewHolder must agree: 1 means header
 * and 0 means card.
 */
package app.recipebook.ui

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.SearchActivity
import app.recipebook.config.ConfigStore

class SearchResultsAdapter(
    @JvmField val activity: SearchActivity,
    private val context: SearchActivity,
    val searchQuery: String,
    private val videoslist: ArrayList<StoryItem>,
    @JvmField val recipeslist: ArrayList<RecipeSummary>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
    @JvmField val lang = prefs.getString("lang", "")
    private val hiddenIds = prefs.getString("blockedListRecipe", "")
    @JvmField val contentServer = ConfigStore.getString("content_server_new", "https://content-server.example/")

    override fun getItemCount(): Int = recipeslist.size

    /**
     * The match is case-sensitive, so an id of "Top" gives a card, and a null id also gives a
     * card.
     */
    override fun getItemViewType(position: Int): Int {
        return if (recipeslist[position].id.equals("top", false)) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                val headerHolder = holder as SearchHeaderHolder
                // With no videos, the whole header card is hidden.
                if (videoslist.size == 0) headerHolder.card.visibility = View.GONE
                else headerHolder.card.visibility = View.VISIBLE

                // A list of size one holds only this header, so no results follow and the count
                // label is hidden.
                if (recipeslist.size == 1) headerHolder.countLabel.visibility = View.GONE
                else headerHolder.countLabel.visibility = View.VISIBLE

                // The theme attribute resolves to a packed color int, which is written straight
                // into the font tag so that the hint line below the title takes that color.
                val typedValue = TypedValue()
                context.theme.resolveAttribute(R.attr.colorOnSurfaceVariant, typedValue, true)
                val color = typedValue.data

                headerHolder.titleView.text = HtmlCompat.fromHtml(
                    "${context.getString(R.string.fav_videos)}<br><font color='$color'><small>${context.getString(R.string.long_press_to_play_recipe)}</small></font>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                headerHolder.countLabel.text = HtmlCompat.fromHtml("<u>${context.getString(R.string.more_results)}</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)

                // A new layout manager and video adapter are created on every bind of the header,
                // replacing any left on a recycled holder.
                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                headerHolder.videoList.layoutManager = layoutManager
                headerHolder.videoList.adapter = VideoListAdapter(activity, context, 1, videoslist)

                headerHolder.moreLink.setOnClickListener(ActionClickListener6(this, 5))
            }
            else -> {
                val cardHolder = holder as RecipeCardHolder
                // This is the same comma-delimited test as in the other adapter: id "7" matches
                // ",3,7," but not ",37,". Visibility is reset in both branches because holders are
                // recycled.
                val isHidden = hiddenIds!!.contains("," + recipeslist[position].id + ",")

                if (isHidden) {
                    cardHolder.card.visibility = View.GONE
                } else {
                    cardHolder.card.visibility = View.VISIBLE
                }

                val title = ContentUtils.unescapeHtml(recipeslist[position].name.toString())
                cardHolder.title.text = title
                cardHolder.detail.text = "${recipeslist[position].calories} ${context.getString(R.string.detail_suffix)}"
                // A null duration passes null to the TextView, which shows it as empty.
                cardHolder.description.text = recipeslist[position].duration?.trim()
                cardHolder.footer.text = recipeslist[position].favCount

                Glide.with(activity)
                    .load(recipeslist[position].imageUrl)
                    .centerCrop()
                    .into(cardHolder.image)

                // The listener gets the holder as well as the adapter and the bound position.
                cardHolder.card.setOnClickListener(SearchResultClickListener(cardHolder, this, position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only type 0 gets a card holder, and any other type gets the header layout.
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.search_recipe_item, parent, false)
            RecipeCardHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.search_header_item, parent, false)
            SearchHeaderHolder(view)
        }
    }

    class RecipeCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val card: CardView = itemView.findViewById(R.id.recipeCard)
        val image: ImageView = itemView.findViewById(R.id.recipeImage)
        val title: TextView = itemView.findViewById(R.id.recipeTitle)
        val detail: TextView = itemView.findViewById(R.id.subtitle)
        val description: TextView = itemView.findViewById(R.id.description)
        val footer: TextView = itemView.findViewById(R.id.footer)
    }

    class SearchHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.vrTitle)
        val moreLink: TextView = itemView.findViewById(R.id.showmoreLink)
        val countLabel: TextView = itemView.findViewById(R.id.count)
        val card: CardView = itemView.findViewById(R.id.checkboxDefer)
        val layout: LinearLayout = itemView.findViewById(R.id.merged_compact)
        val videoList: RecyclerView = itemView.findViewById(R.id.videoList)
    }
}
