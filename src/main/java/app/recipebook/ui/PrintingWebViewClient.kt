/*
 * WebView client that sends every finished page load to the system print service and keeps link
 * navigation inside the WebView. Mode 0 expects a DetailActivity and any other mode a
 * FavoriteDetailActivity; the wrong activity type makes the cast throw.
 */
package app.recipebook.ui

import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.FavoriteDetailActivity

import app.recipebook.common.AppConstants

class PrintingWebViewClient(
    private val activity: AppCompatActivity,
    private val mode: Int
) : WebViewClient() {

    /**
     * Handles the page load by initiating Print
     */
    override fun onPageFinished(view: WebView, url: String) {
        when (mode) {
            0 -> {
                val printManager = (activity as DetailActivity).getSystemService("print") as PrintManager
                // The name is used as both the job name and the document name; with prefix P and
                // time 1234 it becomes "P_1234.pdf".
                val createWebPrintJob = AppConstants.printJobPrefix + "_" + System.currentTimeMillis() + ".pdf"
                val printAdapter: PrintDocumentAdapter = view.createPrintDocumentAdapter(createWebPrintJob)
                printManager.print(createWebPrintJob, printAdapter, PrintAttributes.Builder().build())
            }
            else -> {
                val printManager = (activity as FavoriteDetailActivity).getSystemService("print") as PrintManager
                val createWebPrintJob = AppConstants.printJobPrefix + "_" + System.currentTimeMillis() + ".pdf"
                val printAdapter: PrintDocumentAdapter = view.createPrintDocumentAdapter(createWebPrintJob)
                printManager.print(createWebPrintJob, printAdapter, PrintAttributes.Builder().build())
            }
        }
    }

    /**
     * Opens all links in the same web view
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = when (mode) {
        // Both modes return false, so the WebView loads each link itself instead of handing it to
        // another app.
        0 -> false
        else -> false
    }
}
