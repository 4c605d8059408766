/*
 * Wraps a Deferred so a caller can suspend until it completes; the result value is discarded.
 */
package app.recipebook.ui

import kotlinx.coroutines.Deferred

class RequestServerJob(var job: Deferred<*>) {
    suspend fun run() {
        job.await()
    }
}
