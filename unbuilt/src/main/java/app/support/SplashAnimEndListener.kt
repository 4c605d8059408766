/*
 * Calls the splash handler's onFinished when the animation ends, and does nothing while it is
 * null.
 */
package app.support

import android.animation.Animator

class SplashAnimEndListener(val splash: SplashHandler) : Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        splash.onFinished?.invoke()
    }

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {}
}
