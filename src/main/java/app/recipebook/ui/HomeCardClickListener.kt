/*
 * Handles a click on a home-screen card: action 0 opens a full-screen dialog built from
 * list_singleimagealert, and any other action launches GridActivity. For the dialog, the views
 * found in it are stored in HomeActivity fields, then the title and listeners are set and the
 * dialog is shown. For the launch, a URL built from the activity's server, language and region is
 * passed as an extra.
 */
package app.recipebook.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.melvonex.indianrecipes.GridActivity
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R

class HomeCardClickListener(
    val activity: HomeActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val a = activity
                // themeSelection 1 picks the black full-screen theme; any other value gives the
                // light one.
                val d: Dialog?
                if (a.themeSelection == 1) {
                    d = Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                } else {
                    d = Dialog(a, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
                }
                // The title feature is removed before setContentView, because Android requires
                // window features to be requested before content is set.
                d.requestWindowFeature(Window.FEATURE_NO_TITLE)
                d.setContentView(R.layout.list_singleimagealert)
                // Each cast throws if the layout lacks the id, since findViewById then returns
                // null and the target type is non-null.
                a.imagecloseImageview = d.findViewById<View?>(R.id.image_close_fourimage) as ImageView
                a.headerTextview = d.findViewById<View?>(R.id.header_fourimage) as TextView
                a.pictureImageview = d.findViewById<View?>(R.id.picture_fourimage) as ImageView
                a.viewleft = d.findViewById(R.id.coverleft_fourimage)
                a.viewright = d.findViewById(R.id.coverright_fourimage)
                a.videotitleTextview = d.findViewById<View?>(R.id.videotitle_fourimage) as TextView
                a.watchnowButton = d.findViewById<View?>(R.id.watchnow_fourimage) as Button
                a.closebuttonImageview = d.findViewById<View?>(R.id.closebutton_fourimage) as ImageView
                // The video title is hidden on this card page.
                a.videotitleTextview.visibility = View.GONE
                a.titleView().setText(a.getString(R.string.cards_title))
                // Left and right covers get different listener classes with kinds 0 and 1; both
                // are handed the dialog d.
                a.viewleft.setOnClickListener(MultiActionClickListener2(0, a, d))
                a.viewright.setOnClickListener(DialogActionClickListener(1, a, d))
                a.showUserPhoto(a.userPhotoIndex)
                a.closebuttonImageview.setOnClickListener(DialogCloseListener(d, 3))
                d.show()
            }

            else -> {
                // card0 is made unclickable for the span of this block and is re-enabled right
                // after startActivity is called.
                activity.card0.isClickable = false
                // The URL is built as contentServer + serverpath +
                // "/commoncodes/topbanner.php?lang=en&region=US" for language "en" and region
                // "US". The values are inserted without encoding.
                val cardsCommonsUrl = activity.contentServer +
                    activity.getString(R.string.serverpath) +
                    "/commoncodes/topbanner.php?lang=" +
                    activity.language() +
                    "&region=" +
                    activity.region()
                // GridActivity receives the URL, the page title from cardsPageTitle and sortable
                // set to "no".
                val cardsIntent = Intent(activity, GridActivity::class.java)
                cardsIntent.putExtra("url", cardsCommonsUrl)
                cardsIntent.putExtra("pageTitle", activity.cardsPageTitle)
                cardsIntent.putExtra("sortable", "no")
                activity.startActivity(cardsIntent)
                activity.card0.isClickable = true
            }
        }
    }
}
