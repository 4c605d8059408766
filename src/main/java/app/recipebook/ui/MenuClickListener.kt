/*
 * Dispatches click actions by the action code, with object and data typed differently for each
 * code. Code 0 shares the text held in data through the system chooser. Code 1 deletes a user
 * recipe by requesting a server URL off the main thread and handing the pending result to
 * DeleteRecipeCoroutine. Code 2 shows the image URL in data full-size in a dialog, and any other
 * code does nothing.
 */
package app.recipebook.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.MyRecipeDetailActivity
import com.melvonex.indianrecipes.R
import kotlin.jvm.internal.Ref
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

class MenuClickListener(
    val action: Int,
    val `object`: Any,
    val `data`: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val context = `object` as DetailActivity
                val sendIntent = Intent().apply {
                    this.action = Intent.ACTION_SEND
                    // For this action, data must be a Ref.ObjectRef whose element is a String. Any
                    // other shape throws when the button is clicked.
                    putExtra(Intent.EXTRA_TEXT, (this@MenuClickListener.`data` as Ref.ObjectRef<*>).element as String)
                    type = "text/plain"
                }
                val shareIntent = Intent.createChooser(sendIntent, null)
                context.startActivity(shareIntent)
            }
            1 -> {
                val parent = `object` as MyRecipeDetailActivity
                parent.progressBar.visibility = View.VISIBLE
                var url: URL? = null
                try {
                    // The email is URL-encoded so characters such as "@" or "+" survive as a query
                    // value. If the URL is malformed, url stays null and is passed on anyway.
                    url = URL(parent.contentServer + parent.getString(R.string.server) + "/commoncodes/deleterecipe.php?id=" + parent.id + "&email=" + URLEncoder.encode(data as String, "UTF-8"))
                } catch (e: MalformedURLException) {}
                // Both coroutines belong to the activity's lifecycleScope, so they are cancelled
                // when the activity is destroyed. The load runs on the IO dispatcher, and the
                // result handling runs on the main thread.
                val deferred = parent.lifecycleScope.async(Dispatchers.IO) { UrlTextLoader(url).load() }
                parent.lifecycleScope.launch(Dispatchers.Main) { DeleteRecipeCoroutine(deferred, parent).run() }
            }
            2 -> {
                val parent = `object` as RecipePhotoAdapter
                val dialog = Dialog(parent.activity)
                // Android requires window features to be requested before setContentView, so this
                // call must stay first.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_zoom)
                val zoomedImage = dialog.findViewById<ImageView>(R.id.image_zoom)
                Glide.with(parent.activity).load(data as String).fitCenter().into(zoomedImage)
                val window = dialog.window
                if (window != null)
                    // A transparent window background leaves only the zoomed image visible,
                    // without the dialog's default frame.
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.show()
            }
        }
    }
}
