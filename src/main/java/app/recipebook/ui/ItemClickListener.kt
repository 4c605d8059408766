/*
 * Handles a tap on one of two kinds of row, chosen by type and the position captured at
 * construction. Type 0 treats data as HomeActivity and opens DetailActivity for the recipe behind
 * the user photo at that position. Any other type treats data as a RecommendAdapter and opens
 * VideoPreviewActivity with that item's story fields.
 */
package app.recipebook.ui

import android.content.Intent
import android.view.View
import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.VideoPreviewActivity

class ItemClickListener(private val position: Int, private val type: Int, private val data: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The type decides the cast below, so a data object of the wrong class for its type throws
        // ClassCastException on tap.
        when (type) {
            0 -> {
                val activity = data as HomeActivity
                // The URL is built from the content server, the recipebook path, the photo's recipe
                // id and the language, e.g. …/recipedetails.php?id=<recipeId>&lang=<lang>.
                val serverUrl = activity.contentServer + activity.getString(R.string.recipebook_url) +
                        "/commoncodes/recipedetails.php?id=" + activity.userPhotos[position].recipeId +
                        "&lang=" + activity.language()
                val intent = Intent(activity, DetailActivity::class.java)
                intent.putExtra("url", serverUrl)
                // The same recipe id goes in both the query and the id extra.
                intent.putExtra("id", activity.userPhotos[position].recipeId)
                intent.putExtra("lang", activity.language())
                intent.putExtra("pageTitle", "")
                activity.startActivity(intent)
            }
            else -> {
                val adapter = data as RecommendAdapter
                val intent = Intent(adapter.activity, VideoPreviewActivity::class.java)
                // These extra keys, spelling included, are the same ones ItemActionClickListener
                // sends for video rows, so VideoPreviewActivity receives one set of names from
                // both.
                intent.putExtra("storyurl", adapter.items[position].storyUrl)
                intent.putExtra("storyimgurl", adapter.items[position].storyImageUrl)
                intent.putExtra("auther", adapter.items[position].author)
                intent.putExtra("autherimg", adapter.items[position].authorImage)
                intent.putExtra("storytitle", adapter.items[position].storyTitle)
                adapter.activity.startActivity(intent)
            }
        }
    }
}
