package app.recipebook.ui

import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.dalnetra.library.MyRecipeDetailActivity
import com.dalnetra.library.SettingsActivity
import com.dalnetra.library.ShoppinglistActivity
import com.dalnetra.library.UserProfileActivity
import com.dalnetra.library.VideosBookmarkedActivity
import com.zipoapps.premium.relaunch.RelaunchActivity
import com.zipoapps.premiumhelper.ui.rate.RateBarDialog
import effects.FeedbackEffects
import listeners.ActivityClickListener

/**
 * A single click handler whose behaviour, and the expected type of object, is chosen by action.
 */
class ActionClickListener4(
    val `object`: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.action) {
            0 -> {
                val parent = `object` as MyRecipeDetailActivity
                // Acts as a toggle. A stored row means the recipe is already a favourite, so this
                // removes it locally and tells the server. Otherwise it adds the recipe.
                if (parent.db.countRecipes(parent.id.toInt()) > 0) {
                    parent.likeButton().setImageResource(R.drawable.mylikebuttonoff)
                    parent.db.deleteRecipe(parent.id.toInt())
                    parent.requestUrl(parent.contentServer + parent.getString(R.string.server) + "/commoncodes/myrecipefavoriteminus.php?recipeid=" + parent.id)
                    Snackbar.make(parent.parentLayout, parent.getString(R.string.removed), Snackbar.LENGTH_SHORT)
                        .k()
                } else {
                    FeedbackEffects.play(parent, 750)
                    parent.likeButton().setImageResource(R.drawable.mylikebuttonon)
                    // Ingredients and directions are stored with "<br> " prefixes, and directions
                    // also get a trailing "<br>". Readers of this table get HTML-style text.
                    parent.db.insertRecipe(
                        parent.id.toInt(),
                        parent.recipename,
                        parent.imageurl,
                        parent.duration,
                        "<br> " + parent.ingredients,
                        "<br> " + parent.directions + "<br>",
                        parent.servings,
                        parent.calories,
                        parent.nutritionalfacts
                    )
                    Settings.Secure.getString(parent.contentResolver, "android_id")
                    parent.requestUrl(parent.contentServer + parent.getString(R.string.server) + "/commoncodes/myrecipefavoriteadd.php?recipeid=" + parent.id)
                    val snack = Snackbar.make(parent.parentLayout, parent.getString(R.string.added), Snackbar.LENGTH_SHORT)
                    snack.setAction(parent.getString(R.string.show), ActivityClickListener(parent, 4))
                    snack.k()
                }
            }
            1 -> {
                val client = `object` as ShoppingListAdapter
                val intent = Intent(client.activity, ShoppinglistActivity::class.java)
                client.activity.startActivity(intent)
            }
            2 -> {
                val context = `object` as SettingsActivity
                com.zipoapps.premiumhelper.d_2.a_2.a()
                val intent = Intent(context, RelaunchActivity::class.java)
                // The "source" extra marks the settings screen as the launch origin.
                intent.putExtra("source", "SOURCE_SETTINGS")
                context.startActivity(intent)
            }
            3 -> {
                val parent = `object` as UserProfileActivity
                // A new dialog replaces parent.dialog1 on each click. The password-reset path in
                // MenuClickListener dismisses whichever dialog is stored there.
                parent.dialog1 = Dialog(parent)
                parent.dialog1.requestWindowFeature(1)
                parent.dialog1.setContentView(R.layout.dialog_user)
                // The views are looked up only after the content view is set.
                parent.dialog1.show()
                val emailField = parent.dialog1.findViewById<View>(R.id.edit_email) as EditText
                val passwordField = parent.dialog1.findViewById<View>(R.id.edit_password) as EditText
                val loginButton = parent.dialog1.findViewById<View>(R.id.button_login) as Button
                val textViewSendEmail = parent.dialog1.findViewById<View>(R.id.text_signup) as TextView
                val textViewForgotPassword = parent.dialog1.findViewById<View>(R.id.text_forgotpassword) as TextView
                loginButton.setOnClickListener(LoginClickListener(emailField, passwordField, parent, 1))
                textViewForgotPassword.setOnClickListener(ProfileClickListener(parent, 0))
                // Action 3 falls into MenuClickListener's final branch. That branch reads the
                // email field, validates it and dismisses dialog1.
                textViewSendEmail.setOnClickListener(MenuClickListener(3, emailField, parent))
            }
            4 -> {
                val parent = `object` as VideosBookmarkedActivity
                // Action 4 just closes the bookmarked-videos screen.
                parent.finish()
            }
            5 -> com.applovin.impl.j1_2.a(`object` as com.applovin.impl.j1_2, view)
            else -> (`object` as RateBarDialog).dismissAllowingStateLoss()
        }
    }
}
