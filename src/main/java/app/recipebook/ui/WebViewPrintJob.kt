/*
 * Builds a printable HTML page for a recipe. print first blocks its coroutine while Glide
 * downloads the image into the shared bitmap holder. It then launches a main-thread coroutine that
 * embeds the image, HTML-escapes the title, ingredients and directions, loads the page into the
 * WebView and stores that WebView on the activity. Because submit().get() blocks, print must run
 * off the main thread.
 */
package app.recipebook.ui

import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melvonex.indianrecipes.FavoriteDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class WebViewPrintJob(
    private var bitmapRef: Ref.ObjectRef<Bitmap>,
    wv: WebView,
    private var imageUrl: String,
    private var ingredients: ArrayList<String>,
    private var directions: ArrayList<String>,
    private var title: String,
    private var activity: FavoriteDetailActivity
) {

    var wv: WebView

    init {
        this.wv=wv
    }


    suspend fun print(scope: CoroutineScope) {

        // get() waits for the bitmap and throws if loading fails, so a failed download stops print
        // before the main-thread step is launched.
        bitmapRef.element = Glide.with(wv).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(imageUrl).submit().get()

        scope.launch(Dispatchers.Main) {
            val printWebView = wv

            val bMap: String
            // The inline image is added only on API 29 and newer. On older versions, or if
            // encoding throws, bMap is empty and the page prints without a picture.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bMap = try {
                    val stream = ByteArrayOutputStream()
                    bitmapRef.element?.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                    val imageData = "data:image/png;base64," + Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
                    "<style>\nimg {\n  max-width: 100%;\n  height: auto;\n}\n</style><img src=\"" + imageData + "\" width=\"300\"><br><br>"
                } catch (e: Exception) {
                    ""
                }
            } else {
                bMap = ""
            }
            var ingred: String = ""
            for (i in ingredients) {
                // Each line is escaped and followed by two breaks, so ["1 cup rice"] becomes "1
                // cup rice<br><br>".
                ingred += TextUtils.htmlEncode(i) + "<br><br>"
            }
            var directHTML: String = ""
            for (i in directions) {
                directHTML += TextUtils.htmlEncode(i) + "<br><br>"
            }
            val titleHtml = TextUtils.htmlEncode(title)
            var htmlDocument = """
            <html><body>
            <center>
            <h2><u>
            $titleHtml
            </u>
            </h2>
            <br>
            $bMap
            <h3>
            INGREDIENTS REQUIRED
            </h3>
            </center>
            $ingred
            <br>
            <h3><center>
            DIRECTIONS TO PREPARE
            </h3></center>
            $directHTML
            </body></html>
            """
            htmlDocument = htmlDocument.trimIndent()
            printWebView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)
            activity.printWebView = printWebView
        }
    }
}
