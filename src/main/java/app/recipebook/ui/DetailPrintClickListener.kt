/*
 * Starts printing the recipe shown in DetailActivity. On the click's main thread it creates an
 * off-screen WebView with PrintingWebViewClient. It then launches WebViewPrintTask on the IO
 * dispatcher, passing that WebView, an empty bitmap holder, the image URL and the recipe text.
 */
package app.recipebook.ui

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import com.melvonex.indianrecipes.DetailActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DetailPrintClickListener(
    val activity: DetailActivity,
    val title: String,
    val ingredients: ArrayList<String>,
    val directions: ArrayList<String>
) : View.OnClickListener {

    override fun onClick(v: View) {
        val imageUrl = activity.imageurl
        val webView = WebView(activity)
        webView.webViewClient = PrintingWebViewClient(activity, 0)

        val bitmap = Ref.ObjectRef<Bitmap?>()

        // GlobalScope binds the job to no lifecycle, so it keeps running after the activity
        // finishes.
        GlobalScope.launch(Dispatchers.IO) {
            WebViewPrintTask(
                bitmap, webView, imageUrl,
                ingredients, directions, title, activity
            ).execute(this)
        }
    }
}
