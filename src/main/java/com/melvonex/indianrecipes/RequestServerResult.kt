package com.melvonex.indianrecipes

import java.io.IOException
import java.net.URL

// Yields Unit when reading the URL fails
suspend fun requestServerResult(url: URL?): Any? {
    return try {
        // A null url yields null; exceptions other than IOException propagate.
        url?.readText()
    } catch (e: IOException) {
    }
}
