/*
 * Ties a RotateAnimation to an Animator's lifecycle. The rotation starts when the animator starts.
 * When the animator ends, the page's refresh button is re-enabled and its animation cleared 1.5
 * seconds later. Cancel and repeat only log.
 */
package unnamed

import android.animation.Animator
import android.view.animation.RotateAnimation
import com.hihonor.servicecore.utils.Logger

/**
 * Starts the rotate animation together with the animator and
 * re-enables the refresh button after it has ended.
 */
class RefreshAnimationListener(
    private val animation: RotateAnimation,
    private val pageManager: PageBaseManager
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        this.animation.start()
    }

    override fun onAnimationEnd(animation: Animator) {
        Logger.d("PageBaseManager", "refreshBtn onAnimationEnd")
        // If the page has no refresh button, nothing is scheduled. The 1500 ms delay runs on the
        // button's own message queue.
        pageManager.getRefreshButton()?.postDelayed({
            resetRefreshButton(pageManager)
        }, 1500)
    }

    /**
     * A cancelled Animator still calls onAnimationEnd afterwards, so the delayed reset happens
     * after a cancel too.
     */
    override fun onAnimationCancel(animation: Animator) {
        Logger.d("PageBaseManager", "refreshBtn onAnimationCancel")
    }

    override fun onAnimationRepeat(animation: Animator) {
        Logger.d("PageBaseManager", "refreshBtn onAnimationRepeat")
    }

    companion object {
        /**
         * Resets button state
         */
        fun resetRefreshButton(pageManager: PageBaseManager) {
            // Looks the button up separately for each step, so a null button skips both steps.
            pageManager.getRefreshButton()?.isEnabled = true
            pageManager.getRefreshButton()?.clearAnimation()
        }
    }
}
