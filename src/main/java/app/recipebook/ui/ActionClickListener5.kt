/*
 * Handles view clicks by running one of several screen actions, picked by an integer type fixed at
 * construction, with target holding the object that action needs. onClick switches on type, and
 * each branch casts target to the class it expects. A listener built with a mismatched target
 * therefore fails with a ClassCastException when it is clicked, not when it is created. The
 * actions toggle a recipe favorite in the local database and on the content server, dismiss a
 * dialog, relaunch or switch activities, open a theme dialog, start sign-in and close a video
 * preview.
 */
package app.recipebook.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.melvonex.indianrecipes.AddMyRecipeActivity
import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.MyRecipesGridActivity
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.SettingsActivity
import com.melvonex.indianrecipes.UserProfileActivity
import com.melvonex.indianrecipes.VideoPreviewActivity
import kotlin.jvm.internal.Ref

class ActionClickListener5(target: Any?, type: Int) : View.OnClickListener {

    /**
     * Picks the branch in onClick, and never changes after init; the when below acts on 0 to 4, 6
     * and 7.
     */
    val type: Int
    /**
     * Must match the cast in the chosen branch: DetailActivity for 0, a Ref.ObjectRef holding a
     * Dialog for 1, HomeActivity for 2, MyRecipesGridActivity for 3, SettingsActivity for 4,
     * UserProfileActivity for 6 and VideoPreviewActivity for 7.
     */
    val target: Any?

    init {
        this.type = type
        this.target = target
    }

    override fun onClick(view: View) {
        // Any other type does nothing.
        when (this.type) {
            0 -> onDetailFavoriteClick()
            // The dialog is read from the holder's element at click time, so it can be stored
            // there after this listener is made; a null element makes the cast throw.
            1 -> ((target as Ref.ObjectRef<*>).element as Dialog).dismiss()
            2 -> onHomeBackClick()
            3 -> onAddMyRecipeClick()
            4 -> onThemeClick()
            6 -> onLoginClick()
            7 -> onCloseButtonClick()
        }
    }

    /**
     * Toggles the favorite state. A count above zero means this id is already stored, so the row
     * is deleted and the server gets the favoriteminus request. Otherwise every detail field is
     * inserted and favoriteadd is sent with the device's Android ID. Only the add path puts an
     * undo action on its snackbar.
     */
    private fun onDetailFavoriteClick() {
        val activity = target as DetailActivity
        if (activity.database.countRecipes(activity.id.toInt()) > 0) {
            activity.favoriteButton.setImageResource(R.drawable.ic_favorite)
            activity.database.deleteRecipe(activity.id.toInt())
            activity.sendRequest(activity.contentServer + activity.getString(R.string.contentDomain1) + "/commoncodes/favoriteminus.php?recipeid=" + activity.id)
            Snackbar.make(activity.parentLayout, activity.getString(R.string.recipedeleted), Snackbar.LENGTH_SHORT).show()
        } else {
            activity.favoriteButton.setImageResource(R.drawable.ic_favorite_selected)
            activity.database.insertRecipe(
                activity.id.toInt(), activity.recipename, activity.imageurl,
                activity.duration, activity.ingredients, activity.directions,
                activity.servings, activity.calories, activity.nutritionalfacts
            )
            val deviceId = Settings.Secure.getString(activity.contentResolver, "android_id")
            activity.sendRequest(
                activity.contentServer + activity.getString(R.string.contentDomain1) +
                "/commoncodes/favoriteadd.php?userid=" + deviceId + "&recipeid=" + activity.id
            )
            val snackbar = Snackbar.make(activity.parentLayout, activity.getString(R.string.recipeadded), Snackbar.LENGTH_SHORT)
            snackbar.setAction(activity.getString(R.string.undo), DetailActionClickListener(activity, 0))
            snackbar.show()
        }
    }

    /**
     * Finishes this HomeActivity and starts a new one, so the home screen is rebuilt from scratch
     * in place of the old instance.
     */
    private fun onHomeBackClick() {
        val activity = target as HomeActivity
        activity.finish()
        activity.startActivity(Intent(activity, HomeActivity::class.java))
    }

    private fun onAddMyRecipeClick() {
        val activity = target as MyRecipesGridActivity
        activity.finish()
        activity.startActivity(Intent(activity, AddMyRecipeActivity::class.java))
    }

    /**
     * Shows a title-less settings_dialog and wires its three text views to theme listeners. All
     * three share one editor for the "pref" file, plus the dialog and the activity. Nothing is
     * written or applied to the editor in this method itself.
     */
    private fun onThemeClick() {
        val activity = target as SettingsActivity
        val context = activity
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.settings_dialog)
        dialog.show()
        val editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
        val defaultThemeButton = dialog.findViewById<TextView>(R.id.shopping_list)
        val lightThemeButton = dialog.findViewById<TextView>(R.id.save_button)
        val darkThemeButton = dialog.findViewById<TextView>(R.id.cancel_button)
        defaultThemeButton.setOnClickListener(ShoppingListClickListener(editor, dialog, activity, 1))
        lightThemeButton.setOnClickListener(LightThemeClickListener(editor, dialog, activity, 0))
        darkThemeButton.setOnClickListener(DarkThemeClickListener(editor, dialog, activity, 0))
    }

    private fun onLoginClick() {
        val activity = target as UserProfileActivity
        val signInIntent: Intent = activity.googleSignInClient.signInIntent
        // The sign-in result returns to UserProfileActivity's onActivityResult under request code
        // 9001, so that handler must test the same number.
        activity.startActivityForResult(signInIntent, 9001)
    }

    private fun onCloseButtonClick() {
        (target as VideoPreviewActivity).finish()
    }

}
