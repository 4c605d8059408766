/*
 * Suspends until the given deferred completes, discarding its value.
 */
package com.melvonex.indianrecipes

import kotlinx.coroutines.Deferred

internal suspend fun MyRecipeDetailActivity.requestServer(result: Deferred<Any?>) {
    result.await()
}
