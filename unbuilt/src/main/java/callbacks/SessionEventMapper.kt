/*
 * Maps single inputs through one of three delegates chosen by `kind` (1 for location, 3 for native
 * ad JSON, any other for session event encoding), and forwards task outcomes into a
 * TaskCompletionSource.
 */
package callbacks

import android.location.LocationManager
import android.util.Log

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable

import org.json.JSONArray

class SessionEventMapper(val target: Any, val kind: Int) : Continuation<Any?, Any?>, FunctionWithThrowable<Any?, Any?>, s6.r_2.a_2, q.a_2, W1.g_2 {
    /**
     * Discards its second argument and fixes kind at 2, which selects the else branch of apply.
     */
    constructor(c: H5.e_2, i: B5.i) : this(c, 2)

    override fun apply(t : Any?) : Any? {
        when (kind) {
            1 -> {
                val locationProvider = target as io.appmetrica.analytics.location.impl.u_2
                return io.appmetrica.analytics.location.impl.u_2.a(locationProvider, t as LocationManager)
            }
            3 ->{
                val appLovinNativeAdImpl = target as AppLovinNativeAdImpl;
                val jSONArray = t as JSONArray;
                return AppLovinNativeAdImpl.x(appLovinNativeAdImpl, jSONArray);
            }
            else -> {
                val event = t as k4.w_2;
                val logger = target as B6.j_2
                // Encodes the event to a string, logs it at debug level unconditionally, and
                // returns its bytes in charset T8.a_2.b.
                val encoded = k4.x_2.b.e(event)
                Log.d("EventGDTLogger", "Session Event: $encoded")
                return encoded.toByteArray(T8.a_2.b)
            }
        }
    }
    /**
     * Unlike the try variants, setResult and setException throw if the source is already complete.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            (target as TaskCompletionSource<Any?>).setResult(task.result)
        } else if (task.exception != null) {
            (target as TaskCompletionSource<Any?>).setException(task.exception!!)
        }
        return null
    }
}
