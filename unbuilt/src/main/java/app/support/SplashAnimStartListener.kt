/*
 * Removes the splash view as soon as the animation starts, so the view is gone while the animation
 * plays.
 */
package app.support

import android.animation.Animator
import splash.SplashViewHandle

class SplashAnimStartListener(val provider: SplashViewHandle) : Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {
        provider.impl.remove()
    }
}
