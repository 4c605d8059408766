/*
 * Feeds a RecyclerView that mixes normal video cards with a recommendations header row. The row
 * type is decided by whether an item's storyUrl starts with "-". Item rows hide cards whose video
 * or channel appears in the blocked lists, which are read once from the "pref" preferences when
 * the adapter is built. The header row nests a horizontal list of the recommendations through
 * VideoListAdapter, and it is hidden when that list is empty.
 */
package app.recipebook.ui

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.R

class RecommendAdapter(
    val activity: Activity,
    val hostActivity: Activity,
    val items: ArrayList<StoryItem>,
    val recommendations: ArrayList<StoryItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are pipe-delimited lists of blocked ids. They are read only at construction, so
     * blocking an item later is not reflected until a new adapter is created.
     */
    val blockedVideos: String?
    val blockedChannels: String?

    init {
        val preferences = activity.getSharedPreferences("pref", AppCompatActivity.MODE_PRIVATE)
        blockedVideos = preferences.getString("blockedListVideo", "")
        blockedChannels = preferences.getString("blockedListChannel", "")
    }

    // Entries whose id starts with "-" render the recommendations section
    override fun getItemViewType(position: Int): Int {
        return if (items[position].storyUrl.startsWith("-"))
            1
        else
            0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val holders = holder as ItemHolder
                // Each id is matched with pipes on both sides to avoid partial hits. For example,
                // with blockedVideos "|abc|xyz|", storyUrl "abc" matches "|abc|" and the card is
                // hidden, while "ab" does not match. The view stays in the list and only the card
                // goes GONE.
                holders.cardThumb.visibility = if(blockedVideos!!.contains("|" + items[position].storyUrl + "|") || blockedChannels!!.contains("|" + items[position].author + "|")){View.GONE}else{View.VISIBLE}
                holders.textTitle.text = ContentUtils.unescapeHtml(items[position].storyTitle)
                holders.textChannel.text = ContentUtils.unescapeHtml(items[position].author)
                Glide.with(activity).load(items[position].storyImageUrl).centerCrop().into(holders.imageThumb)
                // An empty authorImage hides the avatar card entirely instead of leaving an empty
                // image.
                if(items[position].authorImage == ""){
                    holders.cardAvatar.visibility = View.GONE
                }else{
                    holders.cardAvatar.visibility = View.VISIBLE
                    Glide.with(activity).load(items[position].authorImage).centerCrop().into(holders.imageAvatar)
                }
                // The listener is rebuilt on each bind, so it always carries the position this
                // holder currently shows.
                holders.cardThumb.setOnClickListener(ItemClickListener(position, 1, this))
            }
            1 -> {
                val holders = holder as SectionHolder
                val typedValue = TypedValue()
                // The theme attribute is resolved against hostActivity, and its data value is
                // inserted into the font tag to colour the small second line.
                hostActivity.theme.resolveAttribute(R.attr.maintextcolor, typedValue, true)
                val toHex = typedValue.data
                // The header row still takes a slot in the list when there are no recommendations;
                // only its card is set to GONE.
                holders.cardSection.visibility = if (recommendations.isNotEmpty()) View.VISIBLE else View.GONE
                holders.textHeader.text = HtmlCompat.fromHtml(hostActivity.getString(R.string.you_may_like) + "<br>" + "<font color='$toHex'><small>" + hostActivity.getString(R.string.disablerelated) + "</small></font>", HtmlCompat.FROM_HTML_MODE_LEGACY)
                holders.recyclerSection.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                // A new horizontal layout manager and VideoListAdapter are attached on every bind
                // of the header, built over the shared recommendations list.
                holders.recyclerSection.adapter = VideoListAdapter(activity, hostActivity, 0, recommendations)
                holders.textSubtitle.setOnClickListener(ActionClickListener6(this, 6))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Type 0 inflates a video card. Every other type, which is in practice the header type
            // 1, inflates item_header.
            0 -> ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false))
            else -> SectionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_header, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // The count includes header entries, since they live in items alongside the video cards.
        return items.size
    }

    /**
     * Caches the views of one video card so binding does no repeated lookups.
     */
    class ItemHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val cardThumb: CardView = itemView.findViewById(R.id.card_thumbnail)
        val imageThumb: ImageView = itemView.findViewById(R.id.image_thumbnail)
        val imageAvatar: ImageView = itemView.findViewById(R.id.image_avatar)
        val textTitle: TextView = itemView.findViewById(R.id.text_title)
        val textChannel: TextView = itemView.findViewById(R.id.text_channel)
        val cardAvatar: CardView = itemView.findViewById(R.id.card_avatar)
    }

    /**
     * Caches the views of the recommendations header, including the nested horizontal
     * RecyclerView.
     */
    class SectionHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val cardSection: CardView = itemView.findViewById(R.id.card_recommended)
        val layoutSection: LinearLayout = itemView.findViewById(R.id.layout_section)
        val textHeader: TextView = itemView.findViewById(R.id.text_header)
        val textSubtitle: TextView = itemView.findViewById(R.id.text_subtitle)
        val recyclerSection: RecyclerView = itemView.findViewById(R.id.recycler_section)
    }
}
