/*
 * Reads the whole body of url as UTF-8 text; an IOException returns Unit and a null url returns
 * null.
 */
package app.recipebook.ui

import java.io.IOException
import java.net.URL

class UrlFetchCoroutine(private val url: URL?) {

    fun run(): Any? {
        try {
            if (url != null) {
                val output = String(url.readBytes(), charset("UTF-8"))
                return output
            }
        } catch (e: IOException) {
            return Unit
        }

        return null
    }
}
