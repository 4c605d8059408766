package app.recipebook.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.indianrecipes.VideoPreviewActivity

class ItemActionClickListener(private val holder: RecyclerView.Adapter<*>, private val position: Int,
    private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every type needs a VideoListAdapter (type 0, the recipe store's, is kept out of the
        // build); a mismatch fails the cast.
        when (type) {
            else -> {
                val videoAdapter = holder as VideoListAdapter
                val intent = Intent(videoAdapter.activity, VideoPreviewActivity::class.java)
                intent.putExtra("storyurl", videoAdapter.videos[position].storyUrl)
                intent.putExtra("storyimgurl", videoAdapter.videos[position].storyImageUrl)
                intent.putExtra("auther", videoAdapter.videos[position].author)
                intent.putExtra("autherimg", videoAdapter.videos[position].authorImage)
                intent.putExtra("storytitle", videoAdapter.videos[position].storyTitle)
                videoAdapter.activity.startActivity(intent)
            }
        }
    }
}
