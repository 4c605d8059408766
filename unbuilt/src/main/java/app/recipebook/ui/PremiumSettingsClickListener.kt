/*
 * Routes a settings-screen click to one PremiumHelper call, picked by an integer mode fixed when
 * the listener is built; the constructor's activity is passed on to that call, and the clicked
 * view is never read.
 */
package app.recipebook.ui

import android.view.View

import com.melvonex.indianrecipes.SettingsActivity

class PremiumSettingsClickListener(
    private val activity: SettingsActivity,
    private val mode: Int
) : View.OnClickListener {

    /**
     * Each of the three mode branches passes the activity to a different PremiumHelper call.
     */
    override fun onClick(view: View?) {
        // Any mode other than 0 or 1, negatives included, falls through to the else branch.
        when (mode) {
            0 -> {
                com.zipoapps.premiumhelper.PremiumHelper.Companion.getInstance().m(activity)
            }
            1 -> {
                com.zipoapps.premiumhelper.PremiumHelper.Companion.getInstance().C
                com.zipoapps.premiumhelper.ui.settings.c_2.a(activity)
            }
            else -> {
                com.zipoapps.premiumhelper.PremiumHelper.Companion.getInstance()
                    .k(activity)
            }
        }
    }
}
