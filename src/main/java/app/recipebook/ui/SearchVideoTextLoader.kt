/*
 * Fetches a URL as UTF-8 text; a null URL gives null, and an IOException gives Unit.
 */
package app.recipebook.ui

import java.io.IOException
import java.net.URL

class SearchVideoTextLoader(private val url: URL?) {

    fun load(): Any? {
        return try {
            url?.let { String(it.readBytes(), Charsets.UTF_8) }
        } catch (e: IOException) {
            Unit
        }
    }
}
