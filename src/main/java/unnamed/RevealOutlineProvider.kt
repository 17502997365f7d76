/*
 * Animates a reveal by clipping a view to a rounded rectangle whose shape subclasses update as
 * progress runs. createRevealAnimator returns a ValueAnimator from 0 to 1, or from 1 to 0 on exit.
 * On start it installs this provider and clipping. Each frame passes the value to onRevealProgress
 * and invalidates the outline, so getOutline reads the new outlineRect and radius; a normal end
 * restores the background outline.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

abstract class RevealOutlineProvider : ViewOutlineProvider() {

    var radius = 0f
    val outlineRect = Rect()

    abstract fun onRevealProgress(progress: Float)

    abstract fun isClipEnabled(): Boolean

    override fun getOutline(v: View, outline: Outline) {
        outline.setRoundRect(outlineRect, radius)
    }

    fun createRevealAnimator(revealView: View, exit: Boolean): ValueAnimator {
        val range = if (exit) floatArrayOf(1f, 0f) else floatArrayOf(0f, 1f)
        val va = ValueAnimator.ofFloat(*range)

        val startElevation = revealView.elevation
        va.addListener(object : AnimatorListenerAdapter() {
            // ValueAnimator still calls onAnimationEnd after a cancel; this flag makes that call
            // leave the reveal outline, clipping and translationZ in place.
            var canceled = false
            override fun onAnimationStart(animation: Animator) {
                revealView.outlineProvider = this@RevealOutlineProvider
                revealView.clipToOutline = true
                if (isClipEnabled()) {
                    // startElevation is the elevation captured before the animation starts, so a translationZ
                    // of -startElevation brings the view's height to zero while clipped.
                    revealView.translationZ = -startElevation
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (canceled) {
                    return
                }

                revealView.outlineProvider = BACKGROUND
                revealView.clipToOutline = false
                if (isClipEnabled()) {
                    revealView.translationZ = 0f
                }
            }

            override fun onAnimationCancel(animator: Animator) {
                canceled = true
            }
        })

        va.addUpdateListener { animator ->
            val progress = animator.animatedValue as Float
            onRevealProgress(progress)
            revealView.invalidateOutline()
        }

        return va
    }
}
