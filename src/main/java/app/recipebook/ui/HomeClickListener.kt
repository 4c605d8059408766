/*
 * Handles two kinds of home-screen click, chosen by action. Action 0 builds a fullscreen story
 * dialog and stores its views in HomeActivity fields that the slide methods fill. It then wires
 * the left, right and close controls, shows the current user recipe and finally shows the dialog.
 * Any other action builds a random-recipes URL from the activity's server, language and region,
 * and opens GridActivity with sorting and paging turned off.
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

class HomeClickListener(
    val activity: HomeActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                var dialog: Dialog? = null
                // A themeSelection of 1 picks the dark fullscreen theme. Every other value falls back
                // to the light one.
                if (activity.themeSelection == 1) {
                    dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                } else {
                    dialog = Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
                }
                // requestWindowFeature must run before setContentView, because requesting a window
                // feature after the content is set throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialoglayout3)
                // The dialog's views are stored on the activity so its slide methods can fill
                // them. They must be assigned before showUserRecipe runs.
                activity.storyImageview = dialog.findViewById<View>(R.id.image) as ImageView
                activity.autherTextview = dialog.findViewById<View>(R.id.auther) as TextView
                activity.autherImageview = dialog.findViewById<View>(R.id.autherimage) as ImageView
                activity.viewleft = dialog.findViewById<View>(R.id.viewleft)
                activity.viewright = dialog.findViewById<View>(R.id.viewright)
                activity.captionTextview = dialog.findViewById<View>(R.id.caption) as TextView
                activity.visitstoryButton = dialog.findViewById<View>(R.id.visitstory) as Button
                activity.closebuttonImageview = dialog.findViewById<View>(R.id.dialogclose) as ImageView
                activity.headingTextview().setText(activity.getString(R.string.storyheadingonb))
                // The left and right tap areas get different listener classes, and both hold this
                // dialog. Their constructors take the activity, the dialog and the selector in
                // different orders.
                activity.viewleft.setOnClickListener(HomeDialogClickListener(activity, dialog, 1))

                activity.viewright.setOnClickListener(HomeDialogActionListener(1, activity, dialog))
                activity.showUserRecipe(activity.userRecipeIndex)
                activity.closebuttonImageview.setOnClickListener(DialogCloseListener(dialog, 2))
                // show comes last, so the first recipe is already filled in when the dialog
                // appears.
                dialog.show()
            }

            else -> {
                // card1 is made unclickable while the intent is built and started, then clickable
                // again. startActivity returns at once, so both changes happen within the same
                // click.
                activity.card1.isClickable = false

                // The result has the form contentServer + randomrecipesurl +
                // "/commoncodes/randomrecipes.php?lang=<language>&catname=<featuredcatarandom>&region=<region>".
                val randomrecipesurl = activity.contentServer +
                        activity.getString(R.string.randomrecipesurl) + "/commoncodes/randomrecipes.php?lang=" +
                        activity.language() + "&catname=" + activity.getString(R.string.featuredcatarandom) + "&region=" +
                        activity.region()
                val intentr = Intent(activity, GridActivity::class.java)
                intentr.putExtra("url", randomrecipesurl)
                intentr.putExtra("pageTitle", activity.getString(R.string.featuredcat))
                // These flags travel as the String "no", not as booleans.
                intentr.putExtra("sortable", "no")
                intentr.putExtra("paging", "no")
                activity.startActivity(intentr)
                activity.card1.isClickable = true
            }
        }

    }

}
