/*
 * Adapts one wrapped object to several callback interfaces: each method casts `target` to its own
 * expected type and acts on it. `kind` is used only by `apply`, where 2 and any other value choose
 * different delegates. The larger methods size and play a splash exit animation, forward a task's
 * outcome into a TaskCompletionSource, queue a topic subscription, and subscribe target to an
 * interop. A method whose cast does not match the target fails with ClassCastException.
 */
package callbacks

import anim.AnimationUtils
import app.support.SplashAction
import app.support.SplashHandler
import app.support.SplashHandler.SplashAnimEndListener
import app.support.SplashHandler.SplashAnimStartListener

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.applovin.impl.v4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import com.google.firebase.storage.s_2
import com.google.firebase.storage.t_2
import com.google.firebase.storage.u_2

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable

class ContinuationAdapter(val target: Any, val kind: Int) : Continuation<Any?, Any?>, FunctionWithThrowable<Any?, Any?>, SuccessContinuation<Any?, Void>, q.a_2, u_2.a_2, u3.d_2, S3.a_2.a_3 {
    /**
     * Calls t_2.c.a with the wrapped task first, then delivers the snapshot to the listener.
     */
    override fun a(
        o: Any?,
        o1: Any?
    ) {
        val listener = o as OnSuccessListener<Any?>;
        val snapshot = o1 as s_2.a_2;
        val storageTask = target as s_2
        t_2.c.a(storageTask)
        listener.onSuccess(snapshot)
    }

    override fun apply(obj: Any?): Any? {
        // kind 2 delegates to the location provider's b and any other kind to the ad's x. Each
        // inner return leaves the method directly.
        return when (kind) {
            2 -> {
                val locationProvider = target as io.appmetrica.analytics.location.impl.r_2
                val locationManager = obj as LocationManager
                return io.appmetrica.analytics.location.impl.r_2.b(locationProvider, locationManager)
            }
            else -> {
                val ad = target as com.applovin.impl.sdk.ad.b_2
                val maxAdJsonKey = obj as v4_2
                return com.applovin.impl.sdk.ad.b_2.x(ad, maxAdJsonKey)
            }
        }
    }

    fun onRequestResult(bundle: Bundle) {
        // getInt gives 0 when RESULT is missing, so only a bundle carrying exactly this value
        // invokes the splash action.
        if (bundle.getInt("RESULT") == 13627834) {
            (target as SplashAction).invoke()
        }
    }

    /**
     * Makes the icon a square as wide as the splash view's longer side; for example, a 1080×1920
     * view gives a 1920×1920 icon. A view whose longer side is 0 or less leaves the icon size
     * unchanged.
     */
    fun animateSplashExit(splashScreenViewProvider: P.j_2) {
        val view = splashScreenViewProvider.a.b()
        val max = Math.max(view.width, view.height)
        var number: Number? = max
        if (max <= 0) number = null
        val splashHandler = target as SplashHandler
        if (number != null) {
            val intValue = number.toInt()
            val imageView = splashHandler.iconView.value as ImageView
            val layoutParams = imageView.layoutParams
            if (layoutParams == null) {
                throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
            }
            layoutParams.width = intValue
            layoutParams.height = intValue
            imageView.layoutParams = layoutParams
        }
        val animator = AnimationUtils.alphaAnimator(
            splashHandler.titleView.value as TextView,
            0.0f,
            1.0f
        )
        animator.duration = 1000L
        animator.interpolator = AccelerateDecelerateInterpolator()
        val animator2 = AnimationUtils.alphaAnimator(
            splashHandler.progressBar.value as ProgressBar,
            0.0f,
            1.0f
        )
        animator2.duration = 500L
        animator2.interpolator = AccelerateDecelerateInterpolator()
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(animator, animator2)
        // A single-value 1000 ms animator after the fades acts as a pause. The whole run is title
        // 1000 ms, then progress bar 500 ms, then the pause, 2500 ms in all.
        val ofFloat = ValueAnimator.ofFloat(1.0f)
        ofFloat.duration = 1000L
        val animatorSet2 = AnimatorSet()
        animatorSet2.playSequentially(animatorSet, ofFloat)
        // The listeners sit on the outer set, so they react to the whole sequence rather than to
        // each step.
        animatorSet2.addListener(SplashAnimStartListener(splashScreenViewProvider))
        animatorSet2.addListener(SplashAnimEndListener(splashHandler))
        // Registered before start(), so the lifecycle hook is in place for the entire run.
        AnimationUtils.cancelOnEvent(animatorSet2, splashHandler.activity.lifecycle, Lifecycle.Event.ON_STOP)
        animatorSet2.start()
    }

    override fun e(
        container: u3.t_2
    ): Any? {
        return RemoteConfigRegistrar.a(target as u3.s_2, container)
    }
    /**
     * Gets the interop from the provider and subscribes target to it. The debug line is written
     * only when the tag's log level allows it.
     */
    override fun g(provider: S3.b_2) {
        val interop = provider.get() as i4.a_2
        val subscriber = target as x3.c_2
        interop.a(subscriber)
        if (Log.isLoggable("FirebaseCrashlytics", 3)) Log.d(
            "FirebaseCrashlytics",
            "Registering RemoteConfig Rollouts subscriber",
            null as Throwable?
        )
    }
    /**
     * The try variants avoid throwing when the source is already complete. A task with neither
     * success nor an exception changes nothing.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            (target as TaskCompletionSource<Any?>).trySetResult(task.result)
        } else if (task.exception != null) {
            (target as TaskCompletionSource<Any?>).trySetException(task.exception!!)
        }
        return null
    }

    /**
     * The input is the topics subscriber and target is the topic name. J_2("S", name) is passed to
     * d before f() runs, and the task from d is returned.
     */
    override fun then(topic: Any?): Task<Void> {

        val topicsSubscriber = topic as a4.M
        val taskApiCall = FirebaseMessaging.m

        val topicName = target as String

        val task = topicsSubscriber.d(a4.J_2("S", topicName))

        topicsSubscriber.f();
        return task
    }
}
