/*
 * Returns the URL's text, null for no URL, Unit on IOException.
 */
package com.melvonex.indianrecipes

import java.io.IOException
import java.net.URL

internal suspend fun MyRecipeDetailActivity.requestServerResult(url: URL?) : Any? {
    return try {
        url?.readText()
    } catch (e: IOException) {
        return Unit
    }
}
