package com.melvonex.indianrecipes

import java.io.IOException
import java.net.URL

internal suspend fun MyRecipeDetailActivity.loadFromServerResult(url: URL?): Any? {
    return try {
        // A null url yields null; an IOException yields Unit instead.
        url?.readText()
    } catch (e: IOException) {
        //Implement error message for no data too
        Unit
    }
}
