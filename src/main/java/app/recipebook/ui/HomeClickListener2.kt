/*
 * Dispatches a row click by kind. The position indexes either HomeActivity's kitchenStories or a
 * CommentsAdapter's comments, and the target is cast to match, so a kind paired with the other
 * target type throws ClassCastException. Kinds other than 0 and 1 do nothing.
 */
package app.recipebook.ui

import android.content.Intent
import android.view.View
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.VideoPreviewActivity

/**
 * kind 0 opens the story preview and kind 1 sends a delete request for a comment.
 */
class HomeClickListener2(
    private val position: Int,
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as HomeActivity
                val i = Intent(activity, VideoPreviewActivity::class.java)
                // The extra keys are used exactly as written, including the "auther" spelling, and
                // renaming one changes what the preview screen is given.
                i.putExtra("storyurl", activity.kitchenStories[position].storyUrl)
                i.putExtra("storyimgurl", activity.kitchenStories[position].storyImageUrl)
                i.putExtra("auther", activity.kitchenStories[position].author)
                i.putExtra("autherimg", activity.kitchenStories[position].authorImage)
                i.putExtra("storytitle", activity.kitchenStories[position].storyTitle)
                activity.startActivity(i)
            }
            1 -> {
                val adapter = target as CommentsAdapter
                val commentsActivity = adapter.activity
                val commentId = adapter.comments[position].id
                val recipeId = adapter.comments[position].recipeId

                // Deletion is handed to the comments screen with the comment's own id and the
                // recipe it belongs to, so this listener does no network work itself.
                commentsActivity.deleteComment(commentId, recipeId)
            }
        }
    }

}
