/*
 * Sends every page the WebView finishes loading to the system print service, so loading HTML into
 * the view is all it takes to trigger printing.
 */
package app.recipebook.ui

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import app.recipebook.common.AppConstants
import com.melvonex.indianrecipes.MyRecipeDetailActivity

class MyRecipeWebViewClient(
    val activity: MyRecipeDetailActivity
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        // With prefix P and a clock of 12345 ms, the job is named "P_12345.pdf"; the time part
        // keeps names distinct between prints.
        val jobName = AppConstants.pdfNamePrefix + "_" + System.currentTimeMillis() + ".pdf"

        val printAdapter = view.createPrintDocumentAdapter(jobName)
        val builder = PrintAttributes.Builder()
        printManager.print(jobName, printAdapter, builder.build())
    }

    /**
     * Returning false lets the WebView load each navigated URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }
}
