/*
 * Builds a printable HTML page for a recipe and loads it into the WebView. It first fetches the
 * recipe image with Glide on the calling thread and stores it in the shared bitmap reference.
 * Then, on the main thread, it embeds the image as a base64 data URI, lists the ingredients and
 * directions, loads the page and assigns the WebView to the activity. execute blocks on the image
 * load, so it belongs off the main thread, and a failed load throws out of it before anything is
 * launched.
 */
package app.recipebook.ui

import android.graphics.Bitmap
import android.os.Build
import android.util.Base64
import android.webkit.WebView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melvonex.indianrecipes.DetailActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.ByteArrayOutputStream

import kotlin.jvm.internal.Ref

class WebViewPrintTask(
    private val bitmapRef: Ref.ObjectRef<Bitmap?>,
    private val webView: WebView,
    private val imageUrl: String,
    private val ingredients: ArrayList<String>,
    private val directions: ArrayList<String>,
    private val title: String,
    private val activity: DetailActivity
) {
    fun execute(scope: CoroutineScope) {
        val glideImage = Glide.with(webView)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(imageUrl)

        // Blocks until the bitmap has been loaded
        bitmapRef.element = glideImage.submit().get()

        scope.launch(Dispatchers.Main) {
            // The image is embedded only on API 29 and newer; older versions, and any compression
            // or encoding failure, yield an empty string, so the page has no picture.
            val image = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    bitmapRef.element?.compress(
                        Bitmap.CompressFormat.JPEG,
                        90,
                        byteArrayOutputStream
                    )
                    val byteArray = byteArrayOutputStream.toByteArray()
                    // DEFAULT wraps the output with line breaks.
                    val encodedImage = "data:image/png;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT)
                    "<style>\nimg {\n  max-width: 100%;\n  height: auto;\n}\n</style>" +
                            "<img src=\"$encodedImage\" width=\"300\">" +
                            "<br><br>"
                } catch (e: Exception) {
                    ""
                }
            } else {
                ""
            }

            var ingrs = ""
            // Each entry is followed by two breaks, e.g. ["a", "b"] gives "a<br><br>b<br><br>",
            // and an empty list gives "". Entries are inserted as raw HTML.
            for (i in ingredients.indices) {
                ingrs = "$ingrs${ingredients[i]}<br><br>"
            }

            var direct = ""
            for (i in directions.indices) {
                direct = "$direct${directions[i]}<br><br>"
            }

            val stringBuilder = StringBuilder()
            stringBuilder.append("\n            <html><body>\n            <center>\n            <h2><u>\n            $title" +
                    "\n            </u>\n            </h2>\n            <br>\n            $image" +
                    "\n            <h3>\n            INGREDIENTS REQUIRED\n            </h3>\n            </center>\n            $ingrs" +
                    "\n            <br>\n            <h3><center>\n            DIRECTIONS TO PREPARE\n            </h3></center>\n            $direct" +
                    "\n            </body></html>\n            ")

            // When an image is present, its style lines start at column 0, so trimIndent strips no
            // indentation and removes only the blank first and last lines.
            webView.loadDataWithBaseURL(null, stringBuilder.toString().trimIndent(), "text/HTML", "UTF-8", null)
            activity.webView = webView
        }
    }

}
