/*
 * Starts a recipe print preview on click. It builds a WebView with a PrintingWebViewClient and
 * passes the activity's image URL and the recipe text to a WebViewPrintJob on the IO dispatcher.
 * That job downloads the bitmap, then builds and loads the HTML on the main thread.
 */
package app.recipebook.ui

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import com.melvonex.indianrecipes.FavoriteDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.ArrayList

class PrintClickListener(
    private val activity: FavoriteDetailActivity,
    private val title: String,
    private val ingredients: ArrayList<String>,
    private val directions: ArrayList<String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val imageUrl = activity.imageurl
        val wv = WebView(activity)
        wv.webViewClient = PrintingWebViewClient(activity, 1)

        // Starts empty; the job stores the downloaded bitmap here so its main-thread step can read
        // it.
        val bitmapRef = Ref.ObjectRef<Bitmap>()

        // The image is fetched synchronously, so this runs off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            WebViewPrintJob(
                bitmapRef,
                wv,
                imageUrl,
                ingredients,
                directions,
                title,
                activity
            ).print(this)
        }
    }
}
