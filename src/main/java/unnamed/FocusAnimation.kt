/*
 * Plays a scale pulse on a view and runs the callback when the pulse ends, unless cancel was
 * called first. startFocusAnim chains four scale animators between 1.0 and a width-derived peak,
 * and cancel stops the current set once, optionally starting a short recovery to scale 1.0. Both
 * paths share the animatorSet field and the cancelled flag. Each new set is built only after the
 * old one's listeners are cleared and it is cancelled.
 */
package unnamed

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator
import com.hihonor.servicecore.utils.Logger

class FocusAnimation(private val view: View, val callback: () -> Unit) {
    /**
     * Set by cancel and not reset in this class, so later end listeners skip the callback.
     */
    private var cancelled = false
    private var animatorSet = AnimatorSet()
    private val pressAnimTag = "anim_hiboard_press_card"

    /**
     * May be null, in which case scaleDiff falls back to its default.
     */
    private val animScene by lazy { SceneRegistry.getOrCreateScene(pressAnimTag) }

    private val shadowLayerTag = "hnShadowLayoutImpl"
    private val pressCardTag = "pressCard"
    /**
     * Amount added to view.width, in the same units, to get the peak scale; 12 when the scene or
     * parameter is absent.
     */
    private val scaleDiff by lazy {
        animScene?.getParam<Float>(shadowLayerTag, pressCardTag, "scaleDiff", AnimScene.ValueType.TYPE_FLOAT)
            ?: 12f
    }

    private val scaleProperty = ScaleXProperty2("scale")
    private val interpolator by lazy { AnimInterpolators.defaultInterpolator() }

    fun cancel(needCover: Boolean) {
        if (!cancelled) {
            Logger.d("MineFocusAnim", "MINE_CARD_FOCUS cancel moduleFocus needCover=$needCover")
            cancelled = true
            // Removing listeners first keeps AnimatorSet.cancel from delivering onAnimationEnd and
            // running the callback.
            animatorSet.removeAllListeners()
            animatorSet.cancel()

            // Recovery takes 150 ms and starts from wherever the interrupted pulse left the view.
            if (needCover) startRecover(150)
        }
    }

    private fun startRecover(duration: Long) {
        // Animates the named scaleX and scaleY properties from their current values back to 1.0.
        val recoverX = ObjectAnimator.ofFloat(this.view, "scaleX", view.scaleX, 1.0f)
        val recoverY = ObjectAnimator.ofFloat(this.view, "scaleY", view.scaleY, 1.0f)
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        this.animatorSet = AnimatorSet()
        this.animatorSet.play(recoverX).with(recoverY)
        this.animatorSet.interpolator = this.interpolator
        this.animatorSet.duration = duration
        this.animatorSet.addListener(object : AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    //恢复动画结束
                    Logger.d("MineFocusAnim", "MINE_CARD_FOCUS moduleFocus animationEnd")
                    callback.invoke()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {
                Logger.d("MineFocusAnim", "MINE_CARD_FOCUS moduleFocus animationCancel when recover")
            }
        })
        this.animatorSet.start()
    }

    private fun createScaleAnimator(
        view: View, from: Float, to: Float, duration: Long = 300, interpolator: Interpolator = this.interpolator
    ): Animator {
        return ObjectAnimator.ofFloat(view, scaleProperty, from, to).apply {
            this.duration = duration
            this.interpolator = interpolator
        }
    }

    fun startFocusAnim() {
        val viewWidth: Float = view.width.toFloat()
        // A zero width would divide by zero when computing focusingScale, so the pulse is skipped.
        if (viewWidth <= 0) {
            Logger.e("MineFocusAnim", "MINE_CARD_FOCUS width is 0 when startFocusAnim")
            return
        }

        animatorSet.removeAllListeners()
        animatorSet.cancel()
        animatorSet = AnimatorSet()
        // Example: width 300 and scaleDiff 12 give 312 / 300 = 1.04.
        val focusingScale = (viewWidth + scaleDiff) / viewWidth

        val toXBig = createScaleAnimator(view, 1.0f, focusingScale)
        val toYNormal = createScaleAnimator(view, focusingScale, 1.0f)
        val toYBig = createScaleAnimator(view, 1.0f, focusingScale)
        val toNormal = createScaleAnimator(view, focusingScale, 1.0f)

        // The chained before calls run the four 300 ms animators one after another (up, down, up,
        // down), about 1200 ms in total.
        animatorSet.play(toXBig).before(toYNormal)
        animatorSet.play(toYNormal).before(toYBig)
        animatorSet.play(toYBig).before(toNormal)
        animatorSet.addListener(object : AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                if (cancelled) return
                Logger.d("MineFocusAnim", "MINE_CARD_FOCUS moduleFocus animationEnd")
                callback.invoke()
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                Logger.d("MineFocusAnim", "MINE_CARD_FOCUS moduleFocus animationStart")
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.d("MineFocusAnim", "MINE_CARD_FOCUS moduleFocus animationCancel")
            }
        })
        animatorSet.start()

    }

}
