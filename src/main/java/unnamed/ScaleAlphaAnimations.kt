/*
 * Builds scale-and-fade animations for views. The four playFade…Scale methods only fill a
 * caller-supplied AnimatorSet with animators, duration and interpolator, so the caller must start
 * it; every other method starts its own animation. The press helpers come in pairs:
 * shrinkCardToWidth and restoreCardScale, playPressBounce and playScaleBackFadeIn meeting at 1.1,
 * and two resource-based center scales.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.hihonor.intelligent.utils.R
import com.hihonor.servicecore.utils.DensityUtils

object ScaleAlphaAnimations {
    /**
     * Returns the object itself, giving Java callers a static getter.
     */
    @JvmStatic
    val instance: ScaleAlphaAnimations
        get() = this


    private val scaleProperty = ScaleXProperty2("scale")
    private val alphaProperty = AlphaProperty2("alpha")

    /**
     * view shrinks from 1.0 to 0.6 and fades out while fadingView fades with it, all in 200 ms;
     * nothing runs until the caller starts animatorSet.
     */
    fun playFadeOutScale(view: View, fadingView: View, animatorSet: AnimatorSet) {
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, scaleProperty, 1.0f, 0.6f),
            ObjectAnimator.ofFloat(view, alphaProperty, 1.0f, 0.0f),
            ObjectAnimator.ofFloat(fadingView, alphaProperty, 1.0f, 0.0f)
        )
        animatorSet.duration = 200L
        animatorSet.interpolator = AnimInterpolators.standardInterpolator()
    }

    fun playFadeInScale(view: View, fadingView: View, animatorSet: AnimatorSet) {
        // Both views are hidden at once, before the caller starts the set, so they don't show at
        // full opacity while waiting for the first frame.
        view.alpha = 0.0f
        fadingView.alpha = 0.0f
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, scaleProperty, 0.6f, 1.0f),
            ObjectAnimator.ofFloat(view, alphaProperty, 0.0f, 1.0f),
            ObjectAnimator.ofFloat(fadingView, alphaProperty, 0.0f, 1.0f)
        )
        animatorSet.duration = 200L
        animatorSet.interpolator = AnimInterpolators.standardInterpolator()
    }

    fun playFadeInScaleSingle(view: View, animatorSet: AnimatorSet) {
        view.alpha = 0.0f
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, scaleProperty, 0.6f, 1.0f),
            ObjectAnimator.ofFloat(view, alphaProperty, 0.0f, 1.0f)
        )
        // This single-view builder runs 250 ms, longer than the 200 ms of the other three.
        animatorSet.duration = 250L
        animatorSet.interpolator = AnimInterpolators.standardInterpolator()
    }

    fun playFadeOutScaleSingle(view: View, animatorSet: AnimatorSet) {
        // Forcing full opacity first means the fade always starts from 1.0, even if view was left
        // partly faded.
        view.alpha = 1.0f
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, scaleProperty, 1.0f, 0.6f),
            ObjectAnimator.ofFloat(view, alphaProperty, 1.0f, 0.0f)
        )
        animatorSet.duration = 200L
        animatorSet.interpolator = AnimInterpolators.standardInterpolator()
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun shrinkCardToWidth(cardView: View) {
        // Scale is picked so the width drops by a fixed dp amount whatever the card size: a 300 px
        // card with a 20 px difference gets (300 − 20) / 300 ≈ 0.933.
        val scale = (cardView.width.toFloat() - DensityUtils.dp2px(PressCardAnimConfig.pressScaleDiff)) / cardView.width.toFloat()
        // Both axes start from the current scale, so a press arriving mid-restore continues
        // without a jump.
        val objectAnimatorX = ObjectAnimator.ofFloat(cardView, "scaleX", cardView.scaleX, scale)
        val objectAnimatorY = ObjectAnimator.ofFloat(cardView, "scaleY", cardView.scaleY, scale)
        AnimatorSet().apply {
            play(objectAnimatorX).with(objectAnimatorY)
            interpolator = PressCardAnimConfig.pressSpring
            duration = PressCardAnimConfig.pressDuration
            start()
        }
    }

    fun playScaleSmallerCenter(context: Context, view: View) {
        val loadAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_smaller_center_anim)
        // Any running view animation is cleared first so two don't overlap.
        view.clearAnimation()
        // This interpolator replaces whatever the resource declared.
        loadAnimation.interpolator = ScrollBackInterpolator(410.0f, 38.0f, 0.1f, 1.0f, 0.01f)
        view.startAnimation(loadAnimation)
    }

    /**
     * Grows view to 1.1 and hides fadingView. playScaleBackFadeIn reverses both starting from 1.1.
     */
    fun playPressBounce(view: View, fadingView: View) {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, scaleProperty, 1.0f, 1.1f),
                ObjectAnimator.ofFloat(fadingView, alphaProperty, 1.0f, 0.0f)
            )
            duration = 150L
            interpolator = AnimInterpolators.standardInterpolator()
            start()
        }
    }

    fun playScaleBackFadeIn(view: View, fadingView: View) {
        val scaleAnimator = ObjectAnimator.ofFloat(view, scaleProperty, 1.1f, 1.0f).apply {
            duration = 250L
            interpolator = AnimInterpolators.reboundInterpolator()
        }
        val alphaAnimator = ObjectAnimator.ofFloat(fadingView, alphaProperty, 0.0f, 1.0f).apply {
            duration = 150L
            // The delay equals the scale animator's 250 ms, so fadingView fades in only after view has
            // settled at 1.0.
            startDelay = 250L
            interpolator = AnimInterpolators.standardInterpolator()
        }
        // The animators start separately, not through an AnimatorSet, so each keeps its own
        // duration and delay.
        scaleAnimator.start()
        alphaAnimator.start()
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun restoreCardScale(cardView: View) {
        // Uses the same spring and duration as shrinkCardToWidth, returning from the current scale
        // to 1.0.
        val objectAnimatorX = ObjectAnimator.ofFloat(cardView, "scaleX", cardView.scaleX, 1.0f)
        val objectAnimatorY = ObjectAnimator.ofFloat(cardView, "scaleY", cardView.scaleY, 1.0f)
        AnimatorSet().apply {
            play(objectAnimatorX).with(objectAnimatorY)
            interpolator = PressCardAnimConfig.pressSpring
            duration = PressCardAnimConfig.pressDuration
            start()
        }
    }

    fun playScaleNormalCenter(context: Context, view: View) {
        val loadAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_normal_center_anim)
        view.clearAnimation()
        loadAnimation.interpolator = ScrollBackInterpolator(410.0f, 38.0f, 0.1f, 1.0f, 0.01f)
        view.startAnimation(loadAnimation)
    }
}
