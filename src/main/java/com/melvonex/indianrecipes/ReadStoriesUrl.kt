package com.melvonex.indianrecipes

import java.io.IOException
import java.net.URL

// Yields Unit instead of the text when the download fails
fun readStoriesUrl(url: URL?): Any? {
    return try {
        // A null URL gives null without touching the network.
        url?.readText()
    } catch (e: IOException) {}
}
