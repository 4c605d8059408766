/*
 * Suspends until the deferred request completes and ignores its value.
 */
package com.melvonex.indianrecipes

import kotlinx.coroutines.Deferred

suspend fun requestServerBody(result: Deferred<Any?>) {
    result.await()
}
