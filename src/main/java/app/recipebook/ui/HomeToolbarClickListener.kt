/*
 * Builds the full-screen dialog from list_singleimagealert in the same steps as
 * HomeCardClickListener, but titled textprem_title, filled through showKitchenStory, and with the
 * video title left visible. Dialog views are stored in HomeActivity fields before the cover and
 * close listeners are attached and the dialog is shown.
 */
package app.recipebook.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.PurchaseActivity
import kotlin.jvm.internal.Ref

/**
 * Action 0 opens a full-screen dialog page. Any other action starts PurchaseActivity tagged with
 * source SOURCE_TOOLBAR.
 */
class HomeToolbarClickListener(
    val activity: HomeActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // The click listeners below read the dialog through this shared reference
                val d = Ref.ObjectRef<Dialog>()
                // The dialog theme follows themeSelection: 1 gives black, and anything else gives
                // light.
                if (activity.themeSelection == 1) {
                    d.element = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                } else {
                    d.element = Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
                }
                // The title feature is removed before setContentView, the order Android requires
                // for window features.
                d.element.requestWindowFeature(Window.FEATURE_NO_TITLE)
                d.element.setContentView(R.layout.list_singleimagealert)
                // These casts throw if an id is missing, because findViewById would then return
                // null.
                activity.imagecloseImageview =
                    d.element.findViewById<View?>(R.id.image_close_fourimage) as ImageView
                activity.headerTextview = d.element.findViewById<View?>(R.id.header_fourimage) as TextView
                activity.pictureImageview =
                    d.element.findViewById<View?>(R.id.picture_fourimage) as ImageView
                activity.viewleft = d.element.findViewById(R.id.coverleft_fourimage)
                activity.viewright = d.element.findViewById(R.id.coverright_fourimage)
                activity.videotitleTextview = d.element.findViewById<View?>(R.id.videotitle_fourimage) as TextView
                activity.watchnowButton = d.element.findViewById<View?>(R.id.watchnow_fourimage) as Button
                activity.closebuttonImageview = d.element.findViewById<View?>(R.id.closebutton_fourimage) as ImageView
                activity.titleView().setText(activity.getString(R.string.textprem_title))
                // Left cover gets DialogSnackbarClickListener kind 0 and right gets
                // MultiActionClickListener2 kind 1, the class the card dialog uses for its left
                // cover with kind 0.
                activity.viewleft.setOnClickListener(DialogSnackbarClickListener(0, activity, d))
                activity.viewright.setOnClickListener(MultiActionClickListener2(1, activity, d))
                activity.showKitchenStory(activity.kitchenStoryIndex)
                // Close uses RecipeClickListener kind 2 with the same reference.
                activity.closebuttonImageview.setOnClickListener(RecipeClickListener(d, 2))
                d.element.show()
            }

            else -> {
                // activity is non-null, so the !! on c holds.
                val c: Context? = activity
                val premiumIntent = Intent(c, PurchaseActivity::class.java)
                premiumIntent.putExtra("source", "SOURCE_TOOLBAR")
                c!!.startActivity(premiumIntent)
            }
        }
    }
}
