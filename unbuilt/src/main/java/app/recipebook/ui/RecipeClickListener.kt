package app.recipebook.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.recipebook.config.ConfigStore
import com.google.android.material.snackbar.Snackbar
import com.dalnetra.library.CommentsActivity
import com.dalnetra.library.DetailActivity
import com.dalnetra.library.FavoriteDetailActivity
import com.dalnetra.library.GridActivity
import com.dalnetra.library.RecipeStoreActivity
import com.dalnetra.library.SettingsActivity
import com.dalnetra.library.UserProfileActivity
import com.dalnetra.library.VideoPreviewActivity
import com.dalnetra.library.aiassistant.AssistantActivity
import java.net.MalformedURLException
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * actionId selects the branch, and target must match that branch's cast. Any id above 7 takes the
 * else branch.
 */
class RecipeClickListener(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // temp and i are used only by branch 3.
        var temp = ""
        var i = 0
        when (actionId) {
            0 -> {
                val activity = target as DetailActivity
                val sharedPreferences = activity.getSharedPreferences("pref", 0)
                // A missing or empty display name sends the user to the profile screen instead of
                // the comments.
                if (sharedPreferences.getString("displayname", "") == "") {
                    Toast.makeText(activity, activity.getString(2131952305), Toast.LENGTH_SHORT).show()
                    activity.startActivity(Intent(activity, UserProfileActivity::class.java))
                } else {
                    val intent = Intent(activity, CommentsActivity::class.java)
                    intent.putExtra("frompage", "reviews")
                    intent.putExtra("recipeid", activity.id)
                    activity.startActivity(intent)
                }
            }
            1 -> {
                val activity = target as FavoriteDetailActivity
                // The local favorite and its icon are cleared before the server is told, so the
                // screen does not wait on the network.
                activity.favoriteImageview.setImageResource(2131230984)
                activity.db.deleteFavorite(activity.id.toInt())
                val urlarg = activity.contentServer + activity.getString(2131951869) +
                    "/commoncodes/favoriteminus.php?recipeid=" + activity.id
                // A malformed URL becomes null and is still handed to UrlRequestCoroutine.
                val url: URL? = try {
                    URL(urlarg)
                } catch (e: MalformedURLException) {
                    null
                }
                // The request runs on IO, and its result is consumed on Main by
                // FavoriteRemovedCoroutine.
                val request = activity.lifecycleScope.async(Dispatchers.IO) { UrlRequestCoroutine(url).run() }
                activity.lifecycleScope.launch(Dispatchers.Main) { FavoriteRemovedCoroutine(request).run() }
                activity.finish()
            }
            2 -> {
                ((target as Ref.ObjectRef<*>).element as Dialog).dismiss()
            }
            3 -> {
                ConfigStore.logEvent("recipe_finder_triggered")
                val activity = target as RecipeStoreActivity
                // Joins the selected item names with "|" for the finder query
                val size = activity.selectedItems.size
                // For example, names "egg" and "milk" give "egg|milk|", always with a trailing
                // separator.
                while (i < size) {
                    temp = temp + activity.selectedItems[i].name + "|"
                    i++
                }
                val url = activity.contentServer + activity.getString(2131951869) +
                    "/commoncodes/recipefinderprocess.php?obj=" + temp + "&lang=" + activity.lang +
                    "&region=" + activity.region
                val intent = Intent(activity, GridActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("pageTitle", activity.getString(2131951895))
                intent.putExtra("sortable", "no")
                activity.startActivity(intent)
            }
            4 -> {
                ConfigStore.handleButtonClick((target as BlockableRecipeAdapter).activity)
            }
            5 -> {
                ConfigStore.handleButtonClick(target as SettingsActivity)
            }
            6 -> {
                val activity = target as VideoPreviewActivity
                // A bare video id becomes a full watch link. Because the change is written back to
                // videoUrl, repeated clicks never add the prefix twice.
                if (!activity.videoUrl.contains("youtube.com")) {
                    activity.videoUrl = "https://www.youtube.com/watch?v=" + activity.videoUrl
                }
                val intent = Intent("android.intent.action.SEND")
                intent.type = "text/plain"
                intent.putExtra("android.intent.extra.TEXT", activity.getString(2131952395) + activity.videoUrl)
                com.zipoapps.premiumhelper.d_2.a_2.a().g()
                activity.startActivity(Intent.createChooser(intent, activity.getString(2131952295)))
            }
            7 -> {
                val activity = target as AssistantActivity
                // Whitespace-only input is never sent. The user sees a snackbar and the field is
                // cleared.
                if (!activity.inputField().text.toString().isBlank()) {
                    activity.sendMessage(activity.inputField().text.toString())
                } else {
                    val snackbar = Snackbar.make(activity.contentLayout(), activity.getString(2131952409), Snackbar.LENGTH_LONG)
                    snackbar.setAnchorView(activity.contentLayout())
                    snackbar.show()
                    activity.inputField().text.clear()
                }
            }
            else -> {
                com.vungle.ads.K_2.e(target as com.vungle.ads.K_2, view)
            }
        }
    }
}
