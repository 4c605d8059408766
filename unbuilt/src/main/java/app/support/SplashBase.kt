/*
 * Creates, installs and keeps the splash screen wrapper that subclasses configure.
 */
package app.support

import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity
import splash.SplashScreenWrapper

open class SplashBase(activity: PHSplashActivity) : SplashStyle(activity) {

    /**
     * Set only by createSplashScreen; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var splashScreen: SplashScreenWrapper

    // The variant argument is not used.
    constructor(activity: PHSplashActivity, variant: Int) : this(activity)

    override fun createSplashScreen() {
        val splashScreen = SplashScreenWrapper(activity)
        splashScreen.impl.install()
        // Stored only after install has run.
        this.splashScreen = splashScreen
    }
}
