/*
 * Routes callbacks from many unrelated interfaces to one wrapped object: each override casts
 * `target` to the type it expects, then delegates to a static helper, acts on it directly, or
 * returns it. `kind` is read only by `c` and `onImpression` to choose between two targets; every
 * other method ignores it. A call whose cast does not match the target fails with
 * ClassCastException. Beyond plain delegation it holds menu navigation between activities, a
 * toolbar menu for AssistantActivity, forwarding of task outcomes into a TaskCompletionSource,
 * chaining of two tasks, and `sendRequest`, which POSTs a gzip-compressed JSON log request and
 * maps the HTTP result or failure to a response value.
 */
package callbacks

import dialog.PositiveClickListener

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertController
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference

import com.applovin.impl.g4_2
import com.applovin.impl.r1_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.dalnetra.library.FavoritesActivity
import com.dalnetra.library.HomeActivity
import com.dalnetra.library.RecipeStoreActivity
import com.dalnetra.library.ShoppinglistActivity
import com.dalnetra.library.VideosActivity
import com.dalnetra.library.aiassistant.AssistantActivity
import com.yandex.mobile.ads.impl.E5_2

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.b6_2

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * `target` is the object every callback acts on. `kind` picks a branch where one method serves two
 * targets: 3 selects FavoritesActivity in `c`, 9 selects K_2 in `onImpression`, and any other
 * value falls to the else branch.
 */
class ActionDispatcher(val target: Any, val kind: Int) : Continuation<Any?, Any?>, FunctionWithThrowable<Any?, Any?>, s6.c_2.f_2, J2.g_2.b_2, Toolbar.OnMenuItemClickListener, g4_2.b_2, com.applovin.impl.sdk.c_2.b_2, com.vungle.ads.internal.h_2.b_2, w8.a_2, h2.b_2.a_2, SuccessContinuation<Any?, Any?>, ActivationBarrierCallback, I5.t_2.b_2, Preference.OnPreferenceClickListener {
    override fun a(event: com.applovin.impl.sdk.c_2.a_2) {
        com.applovin.impl.sdk.d_2.b(target as com.applovin.impl.sdk.d_2, event)
    }

    /**
     * The argument is cast to LocationManager before delegating, so any other argument type throws
     * ClassCastException.
     */
    override fun apply(obj: Any?): Any? {
        return io.appmetrica.analytics.location.impl.r_2.a(target as io.appmetrica.analytics.location.impl.r_2, obj as LocationManager)
    }
    /**
     * Returns the wrapped list object itself, not a copy, so changes made through the result show
     * up in target.
     */
    override fun b(): List<Any?> {
        return target as ArrayList<Any?>
    }
    /**
     * Handles a navigation menu selection. kind 3 expects target to be a FavoritesActivity and any
     * other kind a VideosActivity. IDs not listed in a branch do nothing.
     */
    override fun c(menu: android.view.MenuItem) {
        when (kind) {
            3 -> {
                val marker = FavoritesActivity.classInitMarker
                val itemId = menu.getItemId()

                val context = target
                val favoritesActivity = context as FavoritesActivity
                // Each matched ID starts the chosen screen on top of the current one; only the
                // home ID also closes activities.
                if (itemId == 2131362583) {
                    favoritesActivity.startActivity(
                        Intent(
                            favoritesActivity as Context,
                            RecipeStoreActivity::class.java
                        )
                    )
                } else if (itemId == 2131362689) {
                    favoritesActivity.startActivity(
                        Intent(
                            favoritesActivity as Context,
                            ShoppinglistActivity::class.java
                        )
                    )
                } else if (itemId == 2131362211) {
                    val homeIntent = Intent(
                        favoritesActivity as Context,
                        HomeActivity::class.java
                    )
                    homeIntent.addFlags(131072)
                    favoritesActivity.startActivity(homeIntent)
                    // Runs after startActivity, so HomeActivity is already requested.
                    // finishAffinity then finishes this activity and the ones below it in the task
                    // that share its affinity.
                    favoritesActivity.finishAffinity()
                } else if (itemId == 2131362916) {
                    favoritesActivity.startActivity(
                        Intent(
                            favoritesActivity as Context,
                            VideosActivity::class.java
                        )
                    )
                }
                return
            }
            else -> {
                // For any other kind, the navigation is the same but starts from VideosActivity
                // and adds a route to FavoritesActivity.
                val marker = VideosActivity.classInitMarker
                val itemId = menu.getItemId()
                val context = target
                val videosActivity = context as VideosActivity
                if (itemId == 2131362152) {
                    videosActivity.startActivity(
                        Intent(
                            videosActivity as Context,
                            FavoritesActivity::class.java
                        )
                    )
                } else if (itemId == 2131362583) {
                    videosActivity.startActivity(
                        Intent(
                            videosActivity as Context,
                            RecipeStoreActivity::class.java
                        )
                    )
                } else if (itemId == 2131362689) {
                    videosActivity.startActivity(
                        Intent(
                            videosActivity as Context,
                            ShoppinglistActivity::class.java
                        )
                    )
                } else if (itemId == 2131362211) {
                    val homeIntent = Intent(
                        videosActivity as Context,
                        HomeActivity::class.java
                    )
                    homeIntent.addFlags(131072)
                    videosActivity.startActivity(homeIntent)
                    videosActivity.finishAffinity()
                } else if (itemId == 2131362916) {
                    // The ID that opens VideosActivity in the kind-3 branch only returns here, so
                    // the current screen stays.
                    return
                }
                return
            }
        }

    }

    /**
     * Hands target as a Context to c_2.a. Returning true marks the click as handled, so Preference
     * skips its own default handling.
     */
    override fun onPreferenceClick(it: Preference): Boolean {
        val premiumHelper = com.zipoapps.premiumhelper.d_2.a_2.a()
        premiumHelper.C
        val context = target
        com.zipoapps.premiumhelper.ui.settings.c_2.a(context as Context)

        return true
    }

    @Throws(IOException::class)
    fun sendRequest(input: Any?): X1.b_2.b_3 {
        val request = input as X1.b_2.a_2
        val backend = target as X1.b_2
        val url = request.a
        if (Log.isLoggable("TRuntime.CctTransportBackend", 4)) Log.i("TRuntime.CctTransportBackend", String.format("Making request to: %s", *arrayOf<Any>(url)))
        val httpURLConnection = request.a.openConnection() as HttpURLConnection
        httpURLConnection.setConnectTimeout(30000)
        httpURLConnection.setReadTimeout(backend.g)
        httpURLConnection.setDoOutput(true)
        // Redirects are not followed automatically. A 301, 302 or 307 is returned below with its
        // Location value for the caller to act on.
        httpURLConnection.setInstanceFollowRedirects(false)
        httpURLConnection.setRequestMethod("POST")
        httpURLConnection.setRequestProperty("User-Agent", java.lang.String.format("datatransport/%s android/", *arrayOf<Any>("3.3.0")))
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is set only when the request carries a non-null key.
        val apiKey = request.c
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream first, which writes the gzip trailer,
            // and then the connection stream. The explicit flush beforehand pushes buffered
            // characters into the gzip stream so none are lost.
            httpURLConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoder = backend.a
                    val logRequest = request.b
                    val bufferedWriter =
                        BufferedWriter(OutputStreamWriter(stream))
                    val config = encoder.b as N3.d_2
                    val jsonWriter = N3.e_2(bufferedWriter, config.a, config.b, config.c, config.d)
                    jsonWriter.g(logRequest)
                    jsonWriter.i()
                    jsonWriter.b.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException extend IOException, so they must be caught
            // before it; otherwise an unreachable host would be reported as 400 instead of 500.
            d2.a_2.b(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return X1.b_2.b_3(500, null, 0L)
        } catch (e: UnknownHostException) {
            d2.a_2.b(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return X1.b_2.b_3(500, null, 0L)
        } catch (e: L3.b_2) {
            d2.a_2.b(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return X1.b_2.b_3(400, null, 0L)
        } catch (e: IOException) {
            // Any other I/O failure while opening or writing is reported like an encoding failure,
            // as 400.
            d2.a_2.b(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return X1.b_2.b_3(400, null, 0L)
        }
        val responseCode = httpURLConnection.responseCode
        if (Log.isLoggable("TRuntime.CctTransportBackend", 4)) Log.i("TRuntime.CctTransportBackend", String.format("Status Code: %d", *arrayOf<Any>(responseCode)))
        d2.a_2.a("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"))
        d2.a_2.a("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"))
        // For a redirect, the Location header becomes the URL in the result with 0 as the long,
        // and the body is not read.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = httpURLConnection.getHeaderField("Location")
            return X1.b_2.b_3(responseCode, URL(headerField), 0L)
        }
        // Any other non-200 code, such as 404 or 503, is returned unchanged with no URL and 0.
        if (responseCode != 200) return X1.b_2.b_3(responseCode, null, 0L)
        return httpURLConnection.getInputStream().use { inputStream ->
            val stream: InputStream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding"))
                GZIPInputStream(inputStream) else inputStream
            stream.use { body ->
                val nextRequestMillis =
                    Y1.E_2.a(
                        BufferedReader(
                            InputStreamReader(
                                body
                            )
                        )
                    )
                        .a
                // Field a of the parsed body becomes the long in the result. Both streams are
                // closed by their use blocks.
                X1.b_2.b_3(responseCode, null, nextRequestMillis)
            }
        }
    }

    /**
     * Passes each element returned by b.J(), cast to Z1.r_2, to c.a with a fixed second argument
     * of 1. An empty collection makes this a no-op, and the method returns null.
     */
    override fun execute(): Any? {

        val workInitializer = target as f2.k_2
        val iterator: Iterator<Any?> = workInitializer.b.J().iterator()
        while (iterator.hasNext()) workInitializer.c.a(iterator.next() as Z1.r_2, 1)
        return null
    }

    override fun get(): Any? {
        return target as Y5.f_2
    }
    override fun onImpression(view: View?) {
        // kind 9 hands the impression to K_2 and any other kind to h0_2. view may be null and is
        // passed on as is.
        when (kind) {
            9 -> {
                com.vungle.ads.K_2.d(target as com.vungle.ads.K_2, view)
            }
            else -> {
                com.vungle.ads.h0_2.a(target as com.vungle.ads.h0_2, view)
            }
        }

    }

    /**
     * The first ID shows a dialog from B2.b_2, with f and g filled from string resources and h set
     * to a PositiveClickListener before show(). The second ID calls handleMenuAction. Returning
     * false for other IDs leaves them to other handlers.
     */
    override fun onMenuItemClick(item: android.view.MenuItem): Boolean {
        val marker = AssistantActivity.classInitMarker
        val itemId = item.itemId
        val assistantActivity = target as AssistantActivity
        if (itemId == 2131362538) {
            val builder = B2.b_2(assistantActivity as Context)
            val params: AlertController.b_2 = builder.a
            params.f = params.a.getText(2131951670)
            val listener = PositiveClickListener()
            params.g = params.a.getText(2131952382)
            params.h = listener
            builder.a().show()
        } else if (itemId == 2131362680) {
            assistantActivity.handleMenuAction()
        } else {
            return false
        }
        return true
    }

    override fun onWaitFinished() {
        b6_2.a(target as b6_2)
    }

    /**
     * Copies the task's outcome into the wrapped TaskCompletionSource. The try variants return
     * false instead of throwing if the source is already complete. A task with neither success nor
     * an exception leaves the source untouched.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            val task1 = target as TaskCompletionSource<Any?>
            task1.trySetResult(task.result)
        } else if (task.exception != null) {
            val task2 = target as TaskCompletionSource<Any?>
            task2.trySetException(task.exception!!)
        }
        return null
    }

    override fun a(
        z: Boolean,
        obj: Any?,
        obj2: Any?
    ) {
        // Both objects are cast to Void?, which only null satisfies, before delegating with z.
        r1_2.l(target as r1_2, z, obj as Void?, obj2 as Void?)
    }

    /**
     * Ignores its input and starts c.b() and d.b() on the wrapped f4.d_2 together. whenAllComplete
     * finishes even if either task fails. E5_2 then receives both tasks and runs on executor b to
     * produce the returned task.
     */
    override fun then(obj: Any?): Task<Any?> {
        val taskArr = arrayOfNulls<Task<*>>(2)
        val remoteConfig = target as f4.d_2

        val firstTask = remoteConfig.c.b()
        taskArr[0] = firstTask
        val secondTask = remoteConfig.d.b()

        taskArr[1] = secondTask
        val allComplete = Tasks.whenAllComplete(*taskArr)
        val continuation = E5_2(remoteConfig, firstTask, secondTask)

        return allComplete.continueWithTask(remoteConfig.b, continuation)
    }

}
