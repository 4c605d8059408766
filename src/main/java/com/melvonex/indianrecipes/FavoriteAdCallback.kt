/*
 * Runs the activity's favorite action after an interstitial ad closes or fails to show, and loads
 * a new ad once one is shown.
 */
package com.melvonex.indianrecipes

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FavoriteAdCallback(private val activity: DetailActivity) :
    FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        activity.favoriteclick()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        activity.favoriteclick()
    }

    override fun onAdShowedFullScreenContent() {
        // Clears the shown ad before asking for a replacement.
        activity.mInterstitialAd = null
        activity.loadAd()
    }
}
