package com.melvonex.indianrecipes

import java.io.IOException
import java.net.URL

import kotlinx.coroutines.CoroutineScope

internal class UserDataDeleteRequest(internal val url: URL?) {

    // Returns the response body, null when there is no URL, or Unit when the request fails.
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        // Only IOException is caught; any other exception reaches whoever awaits this result.
        return try {
            // readText loads the whole body as UTF-8 and blocks the running thread until it is
            // done.
            url?.readText()
        } catch (e: IOException) {
            Unit
        }
    }
}
