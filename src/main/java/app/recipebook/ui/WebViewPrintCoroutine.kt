/*
 * Builds a printable HTML page for a recipe inside a WebView and hands that view to the activity.
 * run first loads the recipe image with Glide on the calling thread and blocks until the bitmap
 * arrives. It stores the bitmap in the shared bitmapHolder and then launches on the Main
 * dispatcher. There it assembles the title, an optional embedded image, the ingredients and the
 * directions into one page, loads the page and sets activity.printWebView. Because
 * futureTarget.get() blocks, run has to be called off the main thread.
 */
package app.recipebook.ui

import android.graphics.Bitmap
import android.os.Build
import android.util.Base64
import android.webkit.WebView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melvonex.indianrecipes.MyRecipeDetailActivity
import java.io.ByteArrayOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebViewPrintCoroutine(val bitmapHolder: Ref.ObjectRef<Bitmap>, val webView: WebView, val imageUrl: String, val ingredients: ArrayList<String>, val directions: ArrayList<String>, val title: String, val activity: MyRecipeDetailActivity) {

    suspend fun run(scope: CoroutineScope) {
        val futureTarget = Glide.with(webView).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(imageUrl).submit()
        // If the load fails, get() throws, so run exits before any page is built or launched.
        bitmapHolder.element = futureTarget.get()
        scope.launch(Dispatchers.Main) {
            val finalWidth = 300
            // Below API level Q, or when compressing or encoding throws, imgEmbed is an empty
            // string and the page has no image.
            val imgEmbed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    val byteArrayOS = ByteArrayOutputStream()
                    // JPEG at quality 90. A null element writes nothing, which leaves the data URI
                    // empty.
                    bitmapHolder.element?.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOS)
                    val imageDataBytes = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT)
                    // The CSS caps the image at the page width, while the width attribute asks for
                    // 300 pixels.
                    StringBuilder().append("<style>\nimg {\n  max-width: 100%;\n  height: auto;\n}\n</style>")
                        .append("<img src=\"data:image/jpeg;base64,").append(imageDataBytes)
                        .append("\" width=\"")
                        .append(finalWidth)
                        .append("\">")
                        .append("<br><br>").toString()
                } catch (ex: Exception) {
                    ""
                }
            } else ""
            var ingredientsData = ""
            // Each entry is followed by two line breaks, so ["a","b"] gives "a<br><br>b<br><br>"
            // and an empty list gives "". Entries go in as-is, so any markup they contain is
            // rendered.
            for (ingredientKey in ingredients) {
                ingredientsData = StringBuilder()
                    .append(ingredientsData)
                    .append(ingredientKey)
                    .append("<br><br>").toString()
            }
            var directionsData = ""
            for (directionsKey in directions) {
                directionsData = StringBuilder()
                    .append(directionsData)
                    .append(directionsKey)
                    .append("<br><br>").toString()
            }
            val htmlSource: String = StringBuilder()
                .append("\n            <html><body>\n            <center>\n            <h2><u>\n            ")
                .append(title)
                .append("\n            </u>\n            </h2>\n            <br>\n            ")
                .append(imgEmbed)
                .append("\n            <h3>\n            INGREDIENTS REQUIRED\n            </h3>\n            </center>\n            ")
                .append(ingredientsData)
                .append("\n            <br>\n            <h3><center>\n            DIRECTIONS TO PREPARE\n            </h3></center>\n            ")
                .append(directionsData)
                .append("\n            </body></html>\n            ").toString()
            // trimIndent strips the common leading indentation of the template. With a null base
            // URL the page loads against about:blank.
            webView.loadDataWithBaseURL(null,
                htmlSource.trimIndent(),
                "text/HTML",
                "UTF-8", null)
            // The field is set right after loading is requested, so the page may still be
            // rendering when the activity reads it.
            activity.printWebView = webView
        }
    }

}
