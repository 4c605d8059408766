/*
 * Suspend function object that reads the whole body at url as UTF-8 text. It gives null for a null
 * url and runs the blocking read on the caller's dispatcher.
 */
package app.recipebook.ui

import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineScope

class ProfileUrlTextFetcher(private val url: URL?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return try {
            url?.let { String(it.readBytes(), Charsets.UTF_8) }
        } catch (e: IOException) {
            // A failed read yields Unit rather than text
            Unit
        }
    }
}
