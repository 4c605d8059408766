package com.melvonex.indianrecipes

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * The collections grid opens whether the ad is dismissed or fails to show.
 */
class CollectionsAdCallback(private val activity: HomeActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() { activity.openCollections() }
    override fun onAdFailedToShowFullScreenContent(adError: AdError) { activity.openCollections() }
    override fun onAdShowedFullScreenContent() {
        activity.mInterstitialAd = null
        activity.loadAd()
    }
}
