package app.recipebook.ui

import java.io.IOException
import java.net.URL

class UrlReader(private val url: URL?) {

    // Returns the text at the URL, null without a URL, or Unit when reading fails.
    fun read(): Any? {
        return try {
            // The bytes are always decoded as UTF-8, whatever encoding the server sends.
            url?.let { it.readBytes().toString(Charsets.UTF_8) }
        } catch (e: IOException) {
        }
    }
}
