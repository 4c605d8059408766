/*
 * Passes the ads SDK initialization status to HomeActivity.action34. As an object it captures
 * nothing, so a single shared instance serves each registration.
 */
package com.melvonex.indianrecipes

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object HomeActivityLambda34 : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        HomeActivity.action34(status)
    }
}
