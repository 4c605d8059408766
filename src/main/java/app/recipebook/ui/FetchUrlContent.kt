package app.recipebook.ui

import java.io.IOException
import java.net.URL

class FetchUrlContent(private val url: URL?) {

    // Returns the page text, null without a URL, or Unit when reading fails
    fun fetch(): Any? {
        try {
            return if (url != null) String(url.readBytes(), Charsets.UTF_8) else null
        } catch (ignored: IOException) {
        }

        return Unit
    }
}
