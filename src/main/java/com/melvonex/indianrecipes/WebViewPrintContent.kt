/*
 * Builds a printable HTML page for one recipe, loads it into the given WebView and then stores
 * that WebView on the activity as printWebView. The bitmap cell is read here after
 * WebViewPrintLoader fills it, and because the WebView is driven directly, invoke must run on the
 * main thread.
 */
package com.melvonex.indianrecipes

import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebView

import java.io.ByteArrayOutputStream

import kotlin.jvm.internal.Ref

internal class WebViewPrintContent(
    val bitmap: Ref.ObjectRef<Bitmap>,
    val ingredientsDataList: ArrayList<String>,
    val directionsDataList: ArrayList<String>,
    val recipename: String,
    val webView: WebView,
    val activity: MyRecipeDetailActivity
) {
    operator fun invoke() {

        var imageView = ""
        // The photo is embedded only on API 29 and later; older devices, or any error while
        // encoding, give a page without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val stream = ByteArrayOutputStream()
                // With a null bitmap nothing is written, so the data URI is empty rather than
                // failing.
                bitmap.element?.compress(Bitmap.CompressFormat.JPEG, 90, stream)

                val byteArray = stream.toByteArray()
                val b64Image = Base64.encodeToString(byteArray, Base64.DEFAULT)
                val b64ImgTag = "data:image/png;base64,$b64Image"

                imageView = """<style>
img {
  max-width: 100%;
  height: auto;
}
</style><img src="$b64ImgTag" width="300"><br><br>"""
            } catch(e: Exception) {
                imageView = ""
            }
        }

        var ingredientsList = ""
        for (i in ingredientsDataList.indices) {
            // Escaping makes characters like < and & show as text; each item ends with two line
            // breaks.
            ingredientsList += "${TextUtils.htmlEncode(ingredientsDataList[i])}<br><br>"
        }

        var directionsList = ""
        for (i in directionsDataList.indices) {
            directionsList += "${TextUtils.htmlEncode(directionsDataList[i])}<br><br>"
        }

        val recipeTitle = TextUtils.htmlEncode(recipename)

        val data = """
            <html><body>
            <center>
            <h2><u>
            $recipeTitle
            </u>
            </h2>
            <br>
            ${imageView}
            <h3>
            INGREDIENTS REQUIRED
            </h3>
            </center>
            $ingredientsList
            <br>
            <h3><center>
            DIRECTIONS TO PREPARE
            </h3></center>
            $directionsList
            </body></html>
            """.trimIndent()

        webView.loadDataWithBaseURL(null, data, "text/HTML", "UTF-8", null)

        activity.printWebView = this.webView
    }
}
