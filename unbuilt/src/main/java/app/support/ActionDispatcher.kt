/*
 * Adapts one stored target object to many unrelated callback interfaces, each method casting
 * target to the type its callback works on. The kind value picks a branch only in apply and in
 * then(Task); every other method ignores it. A method whose cast does not match the target's real
 * type throws ClassCastException, so each instance serves only the callbacks that fit its target.
 * Work is handed straight to the target, or started from it, and no state is kept beyond the two
 * constructor values.
 */
package app.support

import analytics.DeferredAnalytics
import android.content.Intent
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appcheck.CheckTokenSource
import appcheck.TokenResult
import breadcrumbs.CrumbHandler
import breadcrumbs.CrumbSource
import breadcrumbs.NoOpCrumbSource
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.v4_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.dalnetra.library.FavoritesActivity
import com.dalnetra.library.HomeActivity
import com.dalnetra.library.RecipeStoreActivity
import com.dalnetra.library.ShoppinglistActivity
import com.dalnetra.library.VideosActivity
import com.zipoapps.premiumhelper.ui.splash.WarmSplashActivity
import crash.NativeComponent
import crash.NativeComponentHolder
import deferred.DeferredValue
import deferred.Source
import errors.ServiceException
import functions.Mapper
import navigation.NavigationBar
import pager.ItemSource
import providers.ValueSource
import callbacks.SessionEventMapper
import topics.TopicQueue
import topics.TopicRequest
import viewinsets.InsetsListener
import viewinsets.InsetsState

// kind selects which of the callbacks below the target object is used for.
class ActionDispatcher(val target: Any, val kind: Int) :
    InsetsListener,
    ItemSource.ListProvider,
    Continuation<Any?, Any?>,
    NavigationBar.ItemListener,
    ValueSource,
    SuccessContinuation<Any?, Void>,
    Mapper,
    CrumbSource,
    DeferredValue.Handler {

    /**
     * The check and the add run under the target's own lock, so code that swaps the source while
     * holding that same lock cannot interleave between them.
     */
    override fun onResult(analyticsConnector: CrumbHandler) {
        val analyticsConnectorInternal = target as DeferredAnalytics
        synchronized(analyticsConnectorInternal) {
            // While the source is still the no-op placeholder, the handler is also kept in
            // pendingHandlers.
            if (analyticsConnectorInternal.source is NoOpCrumbSource) {
                analyticsConnectorInternal.pendingHandlers.add(analyticsConnector)
            }
            // This call runs in both cases, the no-op source included.
            analyticsConnectorInternal.source.onResult(analyticsConnector)
        }
    }

    /**
     * Kind 7 goes to b_2.E with target as a b_2, and every other kind goes to
     * AppLovinNativeAdImpl.v with target as a SessionEventMapper; both cast the argument to v4_2.
     */
    override fun apply(jsonBuilder: Any?): Any? = when (kind) {
        7 -> com.applovin.impl.sdk.ad.b_2.E(target as com.applovin.impl.sdk.ad.b_2, jsonBuilder as v4_2)
        else -> AppLovinNativeAdImpl.v(target as SessionEventMapper, jsonBuilder as v4_2)
    }

    /**
     * Hands back the target list itself rather than a copy, so later changes to it show through.
     */
    override fun getList(): List<*> = target as ArrayList<*>

    /**
     * Any item id other than these four does nothing.
     */
    override fun navigate(it: MenuItem) {
        val shoppinglistActivity = this.target as ShoppinglistActivity
        if (it.itemId == 2131362211) { // home
            val intent = Intent(shoppinglistActivity, HomeActivity::class.java)
            intent.addFlags(131072)
            shoppinglistActivity.startActivity(intent)
            // Home also ends this activity and the ones below it in its affinity, while the other
            // three destinations open on top and leave it in the back stack.
            shoppinglistActivity.finishAffinity()
        } else if (it.itemId == 2131362916) { // videos
            shoppinglistActivity.startActivity(Intent(shoppinglistActivity, VideosActivity::class.java))
        } else if (it.itemId == 2131362152) { // favorites
            shoppinglistActivity.startActivity(Intent(shoppinglistActivity, FavoritesActivity::class.java))
        } else if (it.itemId == 2131362583) { // store
            shoppinglistActivity.startActivity(Intent(shoppinglistActivity, RecipeStoreActivity::class.java))
        }
    }

    override fun onApplyInsets(
        view: View,
        decor: InsetsState,
    ): InsetsState {
        val insets = decor.impl.getInsets(7)
        val activity = target as WarmSplashActivity
        val spacer = activity.d
        if (spacer != null) {
            val params = spacer.layoutParams as ViewGroup.MarginLayoutParams
            // For example, a 48 px dimension plus a 63 px bottom inset gives a 111 px margin.
            params.bottomMargin = activity.resources.getDimensionPixelSize(2131166234) + insets.bottom
            // Assigning layoutParams again is what makes the view apply the changed margin.
            spacer.layoutParams = params
        }
        // CONSUMED is returned even when the spacer is null.
        return InsetsState.CONSUMED
    }

    override fun registerNativeComponent(nativeComponentProvider: Source) {
        val crashlyticsController = target as NativeComponentHolder
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        // The provider is read at once and its NativeComponent is stored in the holder's
        // component.
        crashlyticsController.component.set(nativeComponentProvider.get() as NativeComponent)
    }

    /**
     * Null until the TextView has been laid out.
     */
    override fun get(): Any? = (target as TextView).layout

    override fun then(task: Task<Any?>): Any? = when (kind) {
        2 -> {
            // Only a failed task that carries an exception is rethrown; a failed task without one
            // still falls through to b().
            if (!task.isSuccessful) {
                val exception = task.exception
                if (exception != null) {
                    throw exception
                }
            }
            (target as com.google.firebase.storage.m_2).b()
        }
        else -> {
            val tokenSource = target as CheckTokenSource
            if (tokenSource.hasValidToken()) {
                // Both branches return a task that has already completed, so the caller never
                // waits on a provider.
                Tasks.forResult(TokenResult.of(tokenSource.cachedToken))
            } else {
                val error = ServiceException("No AppCheckProvider installed.")
                // With no valid token, a fixed token string is paired with the ServiceException
                // instead of a failed task.
                Tasks.forResult(
                    TokenResult("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", Preconditions.checkNotNull(error))
                )
            }
        }
    }

    override fun then(newTask: Any?): Task<Void> {
        val firebaseMessagingEvent = newTask as TopicQueue
        // The request is enqueued before processing is scheduled, so it is already queued when
        // processing starts; the returned task comes from enqueue.
        val task = firebaseMessagingEvent.enqueue(TopicRequest("U", target as String))
        firebaseMessagingEvent.scheduleProcessing()
        return task
    }
}
