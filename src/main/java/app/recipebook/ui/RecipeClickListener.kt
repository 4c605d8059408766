package app.recipebook.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.melvonex.indianrecipes.CommentsActivity
import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.FavoriteDetailActivity
import com.melvonex.indianrecipes.UserProfileActivity
import java.net.MalformedURLException
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * actionId selects the branch, and target must match that branch's cast. Any other id does
 * nothing.
 */
class RecipeClickListener(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val activity = target as DetailActivity
                val sharedPreferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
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
                activity.db.deleteRecipe(activity.id.toInt())
                val urlarg = activity.contentServer + activity.getString(2131951869) +
                    "/commoncodes/favoriteminus.php?recipeid=" + activity.id
                // A malformed URL becomes null and is still handed to FavoriteUrlTextLoader.
                val url: URL? = try {
                    URL(urlarg)
                } catch (e: MalformedURLException) {
                    null
                }
                // The request runs on IO, and its result is consumed on Main by
                // RequestServerJob. It starts even when the screen, finished below, is destroyed
                // before an IO thread takes it up.
                val request = activity.lifecycleScope.async(Dispatchers.IO, CoroutineStart.ATOMIC) { FavoriteUrlTextLoader(url).load() }
                activity.lifecycleScope.launch(Dispatchers.Main) { RequestServerJob(request).run() }
                activity.finish()
            }
            2 -> {
                ((target as Ref.ObjectRef<*>).element as Dialog).dismiss()
            }
        }
    }
}
