package app.recipebook.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import app.recipebook.config.ConfigStore
import com.dalnetra.library.DetailActivity
import com.dalnetra.library.FavoriteDetailActivity
import com.dalnetra.library.HomeActivity
import com.dalnetra.library.MyRecipeDetailActivity
import com.dalnetra.library.SettingsActivity
import com.dalnetra.library.UserProfileActivity
import com.dalnetra.library.VideoGridActivity
import com.dalnetra.library.VideoPreviewActivity
import com.dalnetra.library.VideoSearchActivity
import com.dalnetra.library.aiassistant.AssistantActivity
import com.zipoapps.premium.relaunch.RelaunchActivity
import com.zipoapps.premiumhelper.ui.settings.secret.PhSecretSettingsActivity

/**
 * One listener class serves many views. actionId picks the branch, and target must be the exact
 * type that branch casts to, or the click throws ClassCastException.
 */
class ActionClickListener6(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> ConfigStore.handleButtonClick(target as DetailActivity)
            1 -> {
                val activity = target as FavoriteDetailActivity
                val builder = AlertDialog.Builder(activity)
                // With a null root, the layout_* attributes on the inflated layout's root are
                // ignored. The dialog decides its size.
                builder.setView(LayoutInflater.from(activity).inflate(2131558503, null))
                builder.show()
            }
            2 -> (target as Dialog).dismiss()
            3 -> {
                val context = target as HomeActivity
                context.startActivity(Intent(context, SettingsActivity::class.java))
            }
            4 -> {
                val activity = target as MyRecipeDetailActivity
                val builder = AlertDialog.Builder(activity)
                builder.setView(LayoutInflater.from(activity).inflate(2131558503, null))
                builder.show()
            }
            5 -> {
                val adapter = target as SearchResultsAdapter
                val intent = Intent(adapter.activity, VideoSearchActivity::class.java)
                intent.putExtra("search", adapter.searchQuery)
                adapter.activity.startActivity(intent)
            }
            6 -> {
                val adapter = target as RecommendAdapter
                val intent = Intent(adapter.activity, VideoGridActivity::class.java)
                adapter.activity.startActivity(intent)
            }
            7 -> {
                val context = target as SettingsActivity
                context.startActivity(Intent(context, UserProfileActivity::class.java))
            }
            8 -> (target as UserProfileActivity).onActionClick()
            9 -> ConfigStore.handleButtonClick(target as VideoPreviewActivity)
            10 -> {
                // Restarts the assistant screen
                val activity = target as AssistantActivity
                activity.startActivity(Intent(activity, AssistantActivity::class.java))
                // Finishing after starting a fresh instance takes the old screen off the back
                // stack, so Back does not return to it.
                activity.finish()
            }
            11 -> com.applovin.impl.q_2.a(target as com.applovin.impl.q_2, view)
            12 -> (target as com.zipoapps.premiumhelper.ui.rate.e_2).dismissAllowingStateLoss()
            else -> {
                com.zipoapps.premiumhelper.d_2.a_2.a()
                val activity = target as PhSecretSettingsActivity
                val intent = Intent(activity, RelaunchActivity::class.java)
                intent.putExtra("source", "PHSecretActivity")
                activity.startActivity(intent)
            }
        }
    }
}
