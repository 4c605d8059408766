/*
 * Native ad listener that forwards each loaded NativeAd, together with the FrameLayout and
 * activity given at construction, to DetailActivity.handleLambda5.
 */
package com.melvonex.indianrecipes

import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

class DetailActivityLambda5(private val c: FrameLayout, private val activity: DetailActivity) : NativeAd.OnNativeAdLoadedListener {
  
  override fun onNativeAdLoaded(unifiedNativeAd: NativeAd) {
    DetailActivity.handleLambda5(c, activity, unifiedNativeAd)
  }
}
