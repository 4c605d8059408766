/*
 * Fetches a recipe image through Glide, then builds an HTML page of the recipe name, the image,
 * the ingredients and the directions, and loads it into the given WebView. The bitmap load blocks
 * the calling thread and writes its result into the shared holder before any HTML is built. Page
 * building and loading then run in a child coroutine on the main dispatcher, where WebView calls
 * belong. The WebView is stored on the activity only after its content has been requested.
 */
package com.melvonex.indianrecipes

import android.graphics.Bitmap
import android.os.Build
import android.util.Base64
import android.webkit.WebView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import kotlin.jvm.internal.Ref

suspend fun CoroutineScope.loadBitmapAndPrint(
  bitmap: Ref.ObjectRef<Bitmap?>,
  webView: WebView,
  imageurl: String,
  ingredientsDataList: ArrayList<String>,
  directionsDataList: ArrayList<String>,
  recipename: String,
  activity: DetailActivity
) {
  // A failed load throws from get() and is not caught here, so the error reaches the caller's
  // scope and no page is built.
  bitmap.element = Glide.with(webView)
    .asBitmap()
    .diskCacheStrategy(DiskCacheStrategy.ALL)
    .load(imageurl)
    .submit()
    .get()

  launch(Dispatchers.Main) {
    // Build the printable HTML page
      var imageHtml = ""
      // Below Android 10 the image is left out and imageHtml stays empty.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        try {
          val stream = ByteArrayOutputStream()
          // A null bitmap skips compression, so the data URI carries no image bytes.
          bitmap.element?.compress(Bitmap.CompressFormat.JPEG, 90,
            stream)
          val byteArray = stream.toByteArray()
          val jpg: String =
            "data:image/jpeg;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT)
          // The width attribute asks for 300 px, while max-width 100% with height auto shrinks the
          // image on narrower pages and keeps its aspect ratio.
          imageHtml =
              "<style>\n" +
                  "img {\n" +
                  "  max-width: 100%;\n" +
                  "  height: auto;\n" +
                  "}\n" +
                  "</style>" +
              "<img src=\"" +
                  jpg +
                  "\""+
              " " +
              "width=\"300\">" +
              "<br><br>"
        } catch (e: Exception) {
          imageHtml = ""
        }
      }
      // Each entry gets two line breaks after it, so ["rice", "salt"] gives
      // "rice<br><br>salt<br><br>", and an empty list gives an empty string.
      var ingredients = ""
      for (s in ingredientsDataList) {
        ingredients += "$s<br><br>"
      }
      var directions = ""
      for (s in directionsDataList) {
        directions += "$s<br><br>"
      }
      val html = """
            <html><body>
            <center>
            <h2><u>
            $recipename
            </u>
            </h2>
            <br>
            $imageHtml
            <h3>
            INGREDIENTS REQUIRED
            </h3>
            </center>
            $ingredients
            <br>
            <h3><center>
            DIRECTIONS TO PREPARE
            </h3></center>
            $directions
            </body></html>
            """.trimIndent()

    webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null)

      activity.webView = webView
  }
}
