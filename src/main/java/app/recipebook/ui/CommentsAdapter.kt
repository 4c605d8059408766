/*
 * Shows comments in a RecyclerView, hiding any whose author matches a blocked list read from the
 * "pref" preferences when the adapter is built. Each bind fills one row from the CommentItem at
 * its position, sets a status flag, and shows delete for the user's own comments or report for
 * others. Listeners are rebuilt on every bind with the adapter and position.
 */
package app.recipebook.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.CommentsActivity
import com.melvonex.indianrecipes.R

class CommentsAdapter(
    val activity: CommentsActivity,
    OtherActivity: CommentsActivity?,
    val comments: ArrayList<CommentItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Holds the first activity again; the second constructor argument is not kept
    val hostActivity: CommentsActivity = activity

    val userEmail: String?
    val blockedList: String?

    init {
        // getString returns the given default when a key is absent, so blockedList is non-null
        // here and the later !! holds.
        val preferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
        userEmail = preferences.getString("email", "")
        blockedList = preferences.getString("blockedList", "")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View = layoutInflater.inflate(R.layout.list_comments, parent, false)
        return CommentViewHolder(view)
    }

    override fun getItemCount(): Int = comments.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val commentHolder = holder as CommentViewHolder

        // The stored string holds comma-separated entries; only an entry equal to the comment's
        // (non-empty) email hides it.
        val emailMatch = blockedList!!.split(",").contains(comments[position].email) && comments[position].email.isNotEmpty()
        // Blocked entries may also take the form "userName|id".
        val nameEmailMatch = blockedList.contains("${comments[position].userName}|${comments[position].id}", false)

        if (!emailMatch && !nameEmailMatch) {
            commentHolder.rootLayout.visibility = View.VISIBLE
            // Holders are recycled, so a row hidden earlier with 0x0 params must get full-size
            // params back here, not just its visibility.
            commentHolder.rootLayout.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            commentHolder.rootLayout.visibility = View.GONE
            commentHolder.rootLayout.layoutParams = RecyclerView.LayoutParams(0, 0)
        }

        // userName goes into messageText; the body is shown in bodyText below.
        commentHolder.messageText.text = comments[position].userName

        Glide
            .with(activity)
            .load(comments[position].photoUrl)
            .circleCrop()
            .into(commentHolder.avatarImage)

        // Legacy mode is used, so markup in the body is rendered as styled text rather than shown
        // literally.
        val html = HtmlCompat.fromHtml(
            comments[position].body, HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        commentHolder.bodyText.text = html

        // Status "0" shows the flag untinted; clearColorFilter drops a tint that a recycled holder
        // may still carry from a status "2" row. Status "2" tints it with comment_rejected, and
        // any other status hides it.
        if (comments[position].status == "0") {
            commentHolder.flagIcon.visibility = View.VISIBLE
            commentHolder.flagIcon.clearColorFilter()
        } else if (comments[position].status == "2") {
            commentHolder.flagIcon.visibility = View.VISIBLE
            commentHolder.flagIcon.setColorFilter(
                ContextCompat.getColor(activity, R.color.comment_rejected),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        } else {
            commentHolder.flagIcon.visibility = View.GONE
        }

        // Each listener here captures the position as bound, together with the adapter itself.
        commentHolder.flagIcon.setOnClickListener(ActionClickListener(position, 1, this))

        // Comparison with the userEmail read at construction decides between the delete and report
        // buttons.
        if (comments[position].email == userEmail) {
            commentHolder.deleteButton.visibility = View.VISIBLE
            commentHolder.reportButton.visibility = View.GONE
        } else {
            commentHolder.deleteButton.visibility = View.GONE
            commentHolder.reportButton.visibility = View.VISIBLE
        }

        commentHolder.deleteButton.setOnClickListener(HomeClickListener2(position, 1, this))
        commentHolder.reportButton.setOnClickListener(ReportClickListener(this, position))
    }

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.commentsLayout)
        val messageText: TextView = itemView.findViewById(R.id.comment_message)
        val avatarImage: ImageView = itemView.findViewById(R.id.profile_pic)
        val flagIcon: ImageView = itemView.findViewById(R.id.flag_comment)
        val deleteButton: ImageView = itemView.findViewById(R.id.delete_comment)
        val reportButton: ImageView = itemView.findViewById(R.id.report_comment)
        val bodyText: TextView = itemView.findViewById(R.id.body)
    }
}
