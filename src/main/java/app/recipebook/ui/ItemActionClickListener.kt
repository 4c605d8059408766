package app.recipebook.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.indianrecipes.VideoPreviewActivity

class ItemActionClickListener(private val adapter: RecyclerView.Adapter<*>, private val position: Int,
    private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Type 0 needs a ChosenIngredientAdapter, and any other type needs a VideoListAdapter. A
        // mismatch fails the cast.
        when (type) {
            0 -> {
                val storeAdapter = adapter as ChosenIngredientAdapter
                // The row is removed by the position captured when the listener was made, and the
                // whole list is then redrawn.
                // Emptying the list hides the bar and button that adding a recipe shows.
                storeAdapter.context.removeChosenIngredient(position)
            }
            else -> {
                val videoAdapter = adapter as VideoListAdapter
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
