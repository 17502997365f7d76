/*
 * Holds a ValueAnimator at its first frames, judged by how far the companion's sharedFrameTime has
 * moved since this listener's first update. With throttleEnabled, no change within one second
 * rewinds to zero and invalidates the root view. A change of one jumps once to 16 ms, and more
 * than one detaches the listener.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

internal class AnimatorFrameThrottle(animator: ValueAnimator, target: View) :
    AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {

    private var targetView: View = target
    private var baseFrameTime = 0L
    private var adjusted = false
    private var startTime = -1L
    private var dispatching = false

    companion object {
        var sharedFrameTime = 0L
        var throttleEnabled = false
    }

    init {
        animator.addUpdateListener(this)
    }

    override fun onAnimationStart(animation: Animator) {
        animation as ValueAnimator
        animation.addUpdateListener(this)
        onAnimationUpdate(animation)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val now = System.currentTimeMillis()
        // A startTime of -1 means no update has been seen yet, so the baseline is taken once.
        if (startTime == -1L) {
            baseFrameTime = sharedFrameTime
            startTime = now
        }
        val playTime = animation.currentPlayTime

        // dispatching blocks re-entry, since setting currentPlayTime calls onAnimationUpdate again
        // synchronously.
        if (!dispatching && throttleEnabled && playTime < animation.duration &&
            1f != animation.animatedFraction
        ) {
            dispatching = true
            val frameDelta = sharedFrameTime - baseFrameTime
            val adjustFrame = frameDelta == 1L && now < startTime + 1000
            if (frameDelta == 0L
                && now < startTime + 1000
                && playTime > 0
            ) {
                targetView.rootView.invalidate()
                animation.currentPlayTime = 0L
            } else if (adjustFrame && !adjusted && now > startTime + 16
                && playTime > 16
            ) {
                animation.currentPlayTime = 16L
                adjusted = true
            } else if (frameDelta > 1) {
                // Removal is posted, not done during the update dispatch.
                targetView.post { animation.removeUpdateListener(this@AnimatorFrameThrottle) }
            }
            dispatching = false
        }
    }
}
