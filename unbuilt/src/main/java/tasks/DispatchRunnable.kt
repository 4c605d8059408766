/*
 * Runs one action on a target object, chosen by an integer kind, and casts the target to the type
 * that kind expects; kind 0 hands its work to ActionRunnable. Most kinds make a single call on the
 * target. The longer branches notify listeners, run callbacks, sync popup state or set up proxied
 * notification handling for FirebaseMessaging. Kinds outside 0 to 22 go to the last branch, which
 * requires a RemoteCoroutineWorker.
 */
package tasks

import events.EventSource

import messaging.ProxyPreferences
import messaging.ProxiedNotificationListener
import messaging.ProxyInitializer
import messaging.RetentionListener

import android.content.Context

import androidx.work.multiprocess.RemoteCoroutineWorker

import com.applovin.impl.c2_2
import com.applovin.impl.f3_2
import com.applovin.impl.r1_2
import com.applovin.impl.s1_2
import com.applovin.impl.s4_2
import com.applovin.impl.v1_2
import com.applovin.impl.w3_2
import com.applovin.impl.z0_2
import com.applovin.impl.sdk.d_2
import com.google.android.gms.common.util.PlatformVersion
import com.google.firebase.messaging.FirebaseMessaging
import com.vungle.ads.K_2
import com.vungle.ads.internal.b_2
import com.vungle.ads.internal.presenter.f_2

import controllers.UpdateController

import callbacks.CallbackList
import pending.PendingTask
import sync.SyncTask
import activity.HostActivity
import executors.InlineExecutor
import futures.ValueFuture

import io.appmetrica.analytics.impl.j2_2
import io.appmetrica.analytics.impl.t0_2
import io.appmetrica.analytics.modulesapi.internal.client.ClientContext
import io.appmetrica.analytics.reporterextension.internal.ReporterExtensionClientModuleEntryPoint

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class DispatchRunnable(val target: Any?, val kind: Int) : Runnable {

    /**
     * The float is not kept; this constructor always selects kind 2, which notifies the source's
     * listeners.
     */
    constructor(target: EventSource, value: Float) : this(target, 2)

    override fun run() {
        when (kind) {
            0 -> {
                // A new pool is created on each run. With core size 0 and keep-alive 0, its single
                // thread ends once the unbounded queue is empty, so the Context work runs off the
                // calling thread.
                val taskExecutor: Executor = ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                taskExecutor.execute(ActionRunnable(target as Context, 0))
            }
            1 -> ReporterExtensionClientModuleEntryPoint.b(target as ClientContext)
            2 -> {
                val event = target as EventSource
                event.host.run {
                    // Every listener of the host receives the host's current instance, in
                    // iteration order.
                    for (listener in listeners) {
                        listener.onInstance(instance)
                    }
                }
            }
            3 -> {
                val callbackList = target as CallbackList
                (callbackList.callbacks as ArrayList<CallbackList.Callback>).forEach { it.call() }
            }
            4 -> (target as PendingTask).execute()
            5 -> {
                val chatPriorityProvider = target as UpdateController
                val visible = chatPriorityProvider.autoCompleteTextView.isPopupShowing()
                // The listener is notified before popupShowing is updated, so during the callback
                // the field still holds the previous state.
                chatPriorityProvider.onPopupVisibilityChanged(visible)
                chatPriorityProvider.popupShowing = visible
            }
            6 -> SyncTask.start(target as SyncTask)
            7 -> {
                val messaging = target as FirebaseMessaging
                val app = messaging.c
                ProxyInitializer.initialize(app)
                val proxyEnabled = messaging.e()
                if (PlatformVersion.isAtLeastQ()) {
                    val sharedPref = ProxyPreferences.open(app)
                    // The retention RPC is sent only when the stored flag is missing or differs
                    // from the current value. RetentionListener runs inline on success.
                    if (!sharedPref.contains("proxy_retention") ||
                        sharedPref.getBoolean("proxy_retention", false) != proxyEnabled) {
                        val trRunnable = messaging.d
                        trRunnable.rpc.setRetainProxiedNotifications(proxyEnabled).addOnSuccessListener(InlineExecutor(0), RetentionListener(app, proxyEnabled))
                    }
                }
                // This check is evaluated again rather than reusing proxyEnabled. When it is true,
                // proxied notification data is requested and handled by
                // ProxiedNotificationListener.
                if (messaging.e()) {
                    val trRunnable = messaging.d
                    trRunnable.rpc.getProxiedNotificationData().addOnSuccessListener(
                        messaging.g, ProxiedNotificationListener(messaging),
                    )
                }
            }
            8 -> HostActivity.runScheduled(target as HostActivity)
            9 -> c2_2.c(target as c2_2)
            10 -> (target as f3_2).h()
            11 -> r1_2.j(target as r1_2)
            12 -> s1_2.D(target as s1_2)
            13 -> s4_2.a(target as s4_2)
            14 -> d_2.d(target as d_2)
            15 -> v1_2.H(target as v1_2)
            16 -> w3_2.a(target as w3_2)
            17 -> z0_2.d(target as z0_2)
            18 -> K_2.b.b(target as K_2)
            19 -> b_2.a.c(target as b_2)
            20 -> f_2.a(target as f_2)
            21 -> j2_2.a(target as j2_2)
            22 -> (target as t0_2).o()
            else -> {
                val worker = target as RemoteCoroutineWorker
                val ignored = RemoteCoroutineWorker.h
                // Cancels the job once the result future has been cancelled.
                if (worker.g.value is ValueFuture.Cancellation) worker.f.e(null)
            }
        }
    }
}
