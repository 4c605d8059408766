package com.melvonex.indianrecipes

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * The featured recipes grid opens whether the ad is dismissed or fails to show.
 */
class FeaturedRecipesAdCallback(private val activity: HomeActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() { activity.openFeaturedRecipes() }
    override fun onAdFailedToShowFullScreenContent(adError: AdError) { activity.openFeaturedRecipes() }
    override fun onAdShowedFullScreenContent() {
        activity.mInterstitialAd = null
        activity.loadAd()
    }
}
