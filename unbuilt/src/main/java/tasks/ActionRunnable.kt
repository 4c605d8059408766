/*
 * Runs one action on a target object, chosen by an integer kind, and casts the target to the type
 * that kind expects. Most kinds make a single call on the target. Kinds not listed, including
 * negative ones, fall to the last branch, which requires a Processor.
 */
package tasks

import callbacks.ActionDispatcher

import panels.ItemsPanel

import android.content.Context
import android.view.View

import androidx.profileinstaller.c_2
import androidx.work.CoroutineWorker

import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.sdk.d_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.network.b_2
import com.vungle.ads.t_2
import com.vungle.ads.internal.presenter.f_2

import callbacks.CallbackList
import pending.PendingTask
import sync.SyncTask
import activity.HostActivity
import executors.InlineExecutor
import processing.Processor

class ActionRunnable(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            9 -> AppLovinNativeAdImpl.w(target as AppLovinNativeAdImpl)
            10 -> b_2.d(target as b_2)
            11 -> t_2.a.g(target as t_2)
            12 -> f_2.e(target as f_2)
            1 -> {
                val cp = target as ItemsPanel
                // The items view is VISIBLE when the adapter has at least one item and GONE when
                // it has none.
                cp.itemsView.setVisibility(
                    if (cp.adapter.getItemCount() != 0) View.VISIBLE else View.GONE,
                )
            }
            2 -> {
                val callbackList = target as CallbackList
                // Only checks that every callback is non-null.
                for (listener in callbackList.callbacks) {
                    listener.javaClass
                }
            }
            3 -> (target as PendingTask).execute()
            4 -> SyncTask.finish(target as SyncTask)
            5 -> CoroutineWorker.a(target as CoroutineWorker)
            6 -> {
                val fragmentActivity = target as HostActivity
                // Back-press handling may fail silently only with the two exact messages checked
                // below: an IllegalStateException after state is saved, and a NullPointerException
                // about a null host handler. Any other exception or message is rethrown.
                try {
                    HostActivity.onBackPressed(fragmentActivity)
                } catch (e: IllegalStateException) {
                    if (e.message != "Can not perform this action after onSaveInstanceState") {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    if (e.message !=
                        "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference"
                    ) {
                        throw e
                    }
                }
            }
            7 -> MaxAdViewImpl.k(target as MaxAdViewImpl)
            8 -> d_2.c(target as d_2)
            0 -> {
                val executor = InlineExecutor(0)
                val diagnostics = c_2.a
                c_2.b(target as Context, executor, diagnostics, false)
            }
            else -> {
                val processor = target as Processor
                // Reading javaClass throws on a null processor before anything is queued. The
                // follow-up work runs as an ActionDispatcher of kind 12 on the processor's own
                // task executor.
                processor.javaClass
                processor.taskExecutor.execute(ActionDispatcher(processor, 12))
            }
        }
    }
}
