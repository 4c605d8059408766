package app.recipebook.ui

import android.view.View

/**
 * Reports the post at position: CommentsActivity.reportComment sends the report and hides
 * the poster's posts locally by adding the poster's email to the blocked list.
 */
class ReportClickListener(
    private val adapter: CommentsAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val comment = adapter.comments[position]
        adapter.activity.reportComment(comment.id, comment.recipeId, 0, comment.email)
    }
}
