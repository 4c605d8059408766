package app.recipebook.ui

import java.io.IOException
import java.net.URL

class UrlTextLoader(private val url: URL?) {
    // Returns the page text, null without a URL, or Unit when reading fails.
    fun load(): Any? {
        return try {
            url?.let {
                // Blocks until the whole body is read, decoded as UTF-8.
                String(it.readBytes(), Charsets.UTF_8)
            }
        } catch (e: IOException) {
            Unit
        }
    }
}
