/*
 * Creates the WebView on the click's main thread before any background work starts. It then runs
 * WebViewPrintCoroutine on the IO dispatcher, handing it the launching CoroutineScope along with
 * the WebView, a bitmap holder whose element starts unset, and the recipe's image URL, title,
 * ingredients and directions.
 */
package app.recipebook.ui

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import com.melvonex.indianrecipes.MyRecipeDetailActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Same flow as DetailPrintClickListener, but for user-created recipes and using
 * MyRecipeWebViewClient.
 */
class MyRecipePrintClickListener(
    val activity: MyRecipeDetailActivity,
    val title: String,
    val ingredients: ArrayList<String>,
    val directions: ArrayList<String>
) : View.OnClickListener {

    override fun onClick(v: View) {
        val imageUrl = activity.imageurl
        val webView = WebView(activity)
        // The print job itself is started by this client once the page finishes loading.
        webView.webViewClient = MyRecipeWebViewClient(activity)

        val bitmap = Ref.ObjectRef<Bitmap>()

        GlobalScope.launch(
            Dispatchers.IO,
            block = { WebViewPrintCoroutine(
                bitmap, webView, imageUrl,
                ingredients, directions, title, activity
            ).run(this) }
        )
    }
}
