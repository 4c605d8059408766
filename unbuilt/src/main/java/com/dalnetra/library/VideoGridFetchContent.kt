package com.dalnetra.library

import network.NetworkUtils
import java.io.IOException
import java.net.URL

class VideoGridFetchContent(private val url: URL?) {
    // Yields the downloaded text, null without a URL, or Unit when the download fails.
    fun fetch(): Any? {
        // A failed download yields Unit, whose text lacks "data", so load jobs treat it as
        // failure.
        return try {
            url?.let { String(NetworkUtils.download(it)) }
        } catch (e: IOException) {
        }
    }
}
