/*
 * Sets up the splash screen: keep conditions, an exit listener, and a hidden logo text.
 */
package app.support

import android.widget.TextView
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity
import shared.ExitAnimationHandler
import tasks.ValueChecker

class SplashHandler(activity: PHSplashActivity) : SplashBase(activity, 0) {

    val titleView = lazy(SplashViewLookup(activity, 1))
    val logoView = lazy(SplashTextLookup(activity, 1))

    override fun prepareSplash() {
        (logoView.value as TextView).alpha = 0.0f
        // Reads splashScreen, so it must run after createSplashScreen.
        splashScreen.impl.setKeepCondition(ValueChecker(28))
    }

    override fun createSplashScreen() {
        // The super call must come first, because it initializes splashScreen, which the lines
        // below use.
        super.createSplashScreen()
        splashScreen.impl.setKeepCondition(MultiAdapter(0))

        splashScreen.impl.setExitListener(ExitAnimationHandler(this, 1))
    }
}
