/*
 * When the dialog is confirmed, shows the loading view and builds a delete request for the item at
 * position, using the activity's email. It then hands the pending result to DeleteImagesCoroutine.
 */
package app.recipebook.ui

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvonex.indianrecipes.MyRecipeImagesActivity
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class RecipeImageDeleteListener(private val adapter: MyRecipeImagesAdapter, private val position: Int) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        val activity: MyRecipeImagesActivity = adapter.recipeImagesActivity
        val id: String = adapter.items[position].id
        activity.loadingView().visibility = View.VISIBLE

        val url = activity.contentServer + "hbrecipesvideos/recipeimagedelete.php?usermail=" + activity.email + "&id=" + id
        var deleteURL: URL? = null
        try {
            // A malformed address leaves deleteURL null, and that null is still passed to the
            // fetch.
            deleteURL = URL(url)
        } catch (ignored: MalformedURLException) {
        }

        // The fetch runs on the IO dispatcher and the handler on Main; both are in the activity's
        // lifecycleScope and are cancelled with it.
        val deleteResult: Deferred<Any?> = activity.lifecycleScope.async(Dispatchers.IO) { DeleteResultFetchCoroutine(deleteURL).run() }
        activity.lifecycleScope.launch(Dispatchers.Main) { DeleteImagesCoroutine(deleteResult, activity).run() }
    }
}
