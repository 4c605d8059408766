/*
 * When a Google Mobile Ads native ad finishes loading, passes the FrameLayout and activity
 * captured at construction, plus the loaded ad, to a static UserProfileActivity method.
 */
package com.melvonex.indianrecipes

import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

class UserProfileActivityLambda9(
    @JvmField val `f$0`: FrameLayout,
    @JvmField val `f$1`: UserProfileActivity
) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        UserProfileActivity.`$r8$lambda$lYe3atWToLaQm1Qb9_Z0YK8L9mQ`(`f$0`, `f$1`, nativeAd)
    }
}
