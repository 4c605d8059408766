/*
 * Binds StoryItem videos into video_item views for a RecyclerView, hiding any whose URL or author
 * is on a block list. Both block lists are read from preferences once, in init, so later edits
 * only reach a new adapter. compactMode is also fixed per adapter: at 1, every row hides its card
 * view and skips loading the channel icon. Each bound row gets an ItemActionClickListener for its
 * position.
 */
package app.recipebook.ui

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.R

class VideoListAdapter(
    val activity: Activity,
    context: Activity,
    val compactMode: Int,
    val videos: ArrayList<StoryItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: RelativeLayout = view.findViewById(R.id.layout_video)
        val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        val channelIcon: ImageView = view.findViewById(R.id.channel_icon)
        val channelText: TextView = view.findViewById(R.id.textView)
        val titleText: TextView = view.findViewById(R.id.title)
        val card: CardView = view.findViewById(R.id.card_view)
    }

    val blockedVideos: String?
    val blockedChannels: String?

    init {
        val sharedPref: SharedPreferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
        blockedVideos = sharedPref.getString("blockedListVideo", "")
        blockedChannels = sharedPref.getString("blockedListChannel", "")
    }

    override fun getItemCount(): Int = videos.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VideoViewHolder
        val container = vh.container

        // Check if this video should be blocked
        if (blockedVideos!!.contains("|${videos[position].storyUrl}|")) {
            container.visibility = View.GONE
        } else {
            if (blockedChannels!!.contains("|${videos[position].author}|")) {
                container.visibility = View.GONE
            } else {
                container.visibility = View.VISIBLE
            }
        }

        val title = ContentUtils.unescapeHtml(videos[position].storyTitle)
        val channelName = ContentUtils.unescapeHtml(videos[position].author)

        vh.titleText.text = title
        vh.channelText.text = channelName

        val thumbRequest = Glide.with(activity).load(videos[position].storyImageUrl).centerCrop()
        thumbRequest.into(vh.thumbnail)

        // Load channel icon (skip in compact mode)
        if (compactMode == 1) {
            vh.card.visibility = View.GONE
        } else {
            val iconRequest = Glide.with(activity)
                .load(videos[position].authorImage).centerCrop()
            iconRequest.into(vh.channelIcon)
        }

        container.setOnClickListener(ItemActionClickListener(this, position, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.video_item, parent, false)
        return VideoViewHolder(view)
    }
}
