package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup

/**
 * The highlight of one quick-app cell over the window's decor view: the start action runs when it
 * is shown, the before action as the pulse begins, the end action when the pulse ends and the stop
 * action when it is cancelled.
 */
class PopupDialogBuilder private constructor(private val decorView: ViewGroup) {
    private var startAction: (() -> Unit)? = null
    private var beforeAction: (() -> Unit)? = null
    private var endAction: (() -> Unit)? = null
    private var stopAction: (() -> Unit)? = null

    fun setStartAction(action: () -> Unit) = apply { startAction = action }

    fun setBeforeAction(action: () -> Unit) = apply { beforeAction = action }

    fun setEndAction(action: () -> Unit) = apply { endAction = action }

    fun setStopAction(action: () -> Unit) = apply { stopAction = action }

    /**
     * Plays the pulse on the cell (scaled up and back): a view that is no longer attached stops it
     * at once, as a cancelled pulse does.
     */
    fun show(view: View, listener: PairActionListener) {
        startAction?.invoke()
        if (!view.isAttachedToWindow || decorView.windowToken == null) {
            stopAction?.invoke()
            return
        }
        val pulse = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, PULSE_SCALE, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, PULSE_SCALE, 1f)
            )
            duration = PULSE_DURATION
        }
        pulse.addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) {
                beforeAction?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                stopAction?.invoke()
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) endAction?.invoke()
            }
        })
        pulse.start()
    }

    companion object {
        private const val PULSE_SCALE = 1.1f
        private const val PULSE_DURATION = 600L

        fun create(decorView: ViewGroup): PopupDialogBuilder = PopupDialogBuilder(decorView)
    }
}
