package app.recipebook.ui

import android.app.Dialog
import android.content.SharedPreferences
import android.view.View
import com.melvonex.indianrecipes.SettingsActivity

/**
 * The dark choice of the settings theme dialog (ActionClickListener5 kind 4): stores
 * theme_selection 2, closes the dialog and applies the theme. The dialog passes action 0.
 */
class DarkThemeClickListener(
    val editor: SharedPreferences.Editor,
    val dialog: Dialog,
    val settingsActivity: SettingsActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        editor.putInt("theme_selection", 2)
        editor.commit()
        dialog.dismiss()
        settingsActivity.applyTheme()
    }
}
