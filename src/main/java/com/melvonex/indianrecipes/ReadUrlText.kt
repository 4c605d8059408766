package com.melvonex.indianrecipes

import java.io.IOException
import java.net.URL

// Returns Unit instead of the response text when the request fails
fun readUrlText(url: URL?): Any? {
    return try {
        // A null url returns null without making a request.
        url?.readText()
    } catch (e: IOException) {
        Unit
    }
}
