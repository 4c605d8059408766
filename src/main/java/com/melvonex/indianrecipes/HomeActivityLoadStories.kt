/*
 * Parses and shows stories only when the awaited response text contains the quoted
 * "kitchenstories" key.
 */
package com.melvonex.indianrecipes

import kotlinx.coroutines.Deferred

suspend fun HomeActivity.loadStories(result: Deferred<Any?>) {
    if (result.await().toString().contains("\"kitchenstories\"")) {
        jsonProcessStories(result.await().toString())
        showStories()
    }
}
