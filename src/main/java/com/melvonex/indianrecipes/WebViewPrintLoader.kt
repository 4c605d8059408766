/*
 * Fetches a recipe photo with Glide, then builds the printable page from it and the recipe text on
 * the main thread.
 */
package com.melvonex.indianrecipes

import android.graphics.Bitmap
import android.webkit.WebView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class WebViewPrintLoader (
    val bitmap: Ref.ObjectRef<Bitmap>,
    val webView: WebView,
    val imageUrl: String,
    val ingredientsDataList: ArrayList<String>,
    val directionsDataList: ArrayList<String>,
    val recipename: String,
    val activity: MyRecipeDetailActivity
) {

    fun load(scope: CoroutineScope) {
        // The calling thread waits here, so load belongs off the main thread; if loading fails,
        // get() throws and no page is built.
        bitmap.element = Glide.with(webView)
            .asBitmap() // Make sure it returns a Bitmap
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(imageUrl)
            .submit()
            .get() // get() is blocking

        // WebView calls must happen on the main thread.
        scope.launch(Dispatchers.Main) {
            WebViewPrintContent(bitmap, ingredientsDataList, directionsDataList, recipename, webView, activity)()
        }
    }
}
