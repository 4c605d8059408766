/*
 * Routes a click to one of two actions chosen by actionId. Id 0 shows the DetailActivity's
 * imageurl, loaded by Glide and scaled with fitCenter, in a dialog with no title and a transparent
 * background. Id 2 starts VideosBookmarkedActivity from a VideosActivity, and any other id does
 * nothing. target is cast to the activity its id expects, so a mismatched pair throws
 * ClassCastException on click.
 */
package app.recipebook.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.ImageView
import com.bumptech.glide.Glide

import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.VideosActivity
import com.melvonex.indianrecipes.VideosBookmarkedActivity

class ActionClickListener3(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // Shows the recipe image in a dialog
                val detailActivity = target as DetailActivity
                val src = detailActivity.imageurl
                val dialog = Dialog(detailActivity)
                // requestWindowFeature has to run before setContentView, or Android throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(2131558495)
                val texter = dialog.findViewById<ImageView>(2131362532)
                val glideRequest = Glide.with(detailActivity)
                val requestBuilder = glideRequest.load(src)
                requestBuilder.fitCenter().into(texter)
                val window = dialog.window
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.show()
            }

            2 -> {
                val videosActivity = target as VideosActivity
                val videosIntent = Intent(videosActivity, VideosBookmarkedActivity::class.java)
                videosActivity.startActivity(videosIntent)
            }
        }
    }
}
