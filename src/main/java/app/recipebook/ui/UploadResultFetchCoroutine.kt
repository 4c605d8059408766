/*
 * Fetches a URL's body as text: a null URL yields null, and an IOException yields Unit.
 */
package app.recipebook.ui

import java.io.IOException
import java.net.URL

class UploadResultFetchCoroutine(private val url: URL?) {

    fun fetchText(): Any? {
        return try {
            url?.readText()
        } catch (e: IOException) {
            Unit
        }
    }
}
