/*
 * Drives a card's enter and exit transitions, along with a menu view and a background view,
 * through two shared AnimatorSets. The card set's end is reported to the caller's AnimEndCallback;
 * the menu-and-background set reports to nothing. Each entry point strips listeners and cancels
 * the running card set before building and starting a fresh one, so a new call interrupts the
 * previous transition without firing its stale callback.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

object CardAnimator {

    private val SCALE_PROPERTY = ScaleXProperty3("scale")
    private val ALPHA_PROPERTY = AlphaProperty3("alpha")
    private val TRANSLATION_X_PROPERTY = TranslationXProperty("translationX")
    private val TRANSLATION_Y_PROPERTY = TranslationYProperty("translationY")
    /**
     * Replaced by a new instance on every call after cancel, so children and listeners never carry
     * over.
     */
    private var cardAnimatorSet = AnimatorSet()
    /**
     * Reassigned by both transitions; this object never adds a listener to it, so its end reaches
     * no callback.
     */
    var menuAnimatorSet = AnimatorSet()

    /**
     * Tweens the view from its current scale and offsets to the given values over 250 ms, with no
     * completion callback. Listeners on the menu set are removed, but that set is not cancelled
     * and keeps running.
     */
    fun resetCard(view: View, deltaScale: Float, dstTranslationX: Float, dstTranslationY: Float) {
        menuAnimatorSet.removeAllListeners()
        cardAnimatorSet.removeAllListeners()
        cardAnimatorSet.cancel()
        cardAnimatorSet = AnimatorSet()
        // Played in cardAnimatorSet, so cancelling the set stops it too. Target
        // is the reciprocal: deltaScale 1.25 gives scale 0.8; deltaScale 0 gives Infinity, not an
        // exception.
        var animatorX: ObjectAnimator = ObjectAnimator.ofFloat(
            view, SCALE_PROPERTY,
            *floatArrayOf(view.scaleX, 1F / deltaScale)
        )
            .setDuration(250)
        animatorX.interpolator = AnimInterpolators.defaultInterpolator()
        var animatorY1: ObjectAnimator = ObjectAnimator.ofFloat(
            view, TRANSLATION_X_PROPERTY,
            *floatArrayOf(view.translationX, 0f + dstTranslationX)
        )
            .setDuration(250)
        animatorY1.interpolator = AnimInterpolators.defaultInterpolator()
        var animatorY2: ObjectAnimator = ObjectAnimator.ofFloat(
            view, TRANSLATION_Y_PROPERTY,
            *floatArrayOf(view.translationY, 0f + dstTranslationY)
        )
            .setDuration(250)
        animatorY2.interpolator = AnimInterpolators.defaultInterpolator()
        cardAnimatorSet.playTogether(animatorX, animatorY1, animatorY2)
        cardAnimatorSet.start()
    }

    fun animateCardIn(
        cardView: View,
        menuView: View,
        bgView: View,
        menuTransY: Float, // 菜单移动距离
        mHyperScale: Float,
        callback: AnimEndCallback
    ) {
        // Listeners must be removed before cancel, because Animator.cancel also calls
        // onAnimationEnd. Otherwise the previous call's listener would report that transition as
        // finished.
        menuAnimatorSet.removeAllListeners()
        menuAnimatorSet.cancel()
        cardAnimatorSet.removeAllListeners()

        cardAnimatorSet.cancel()
        cardAnimatorSet = AnimatorSet()
        // Starts at 0, not at the card's current translationY, while the menu slides from
        // -menuTransY to 0. With menuTransY 120, the card ends at 120 and the menu at 0.
        var animatorY: ObjectAnimator = ObjectAnimator.ofFloat(
            cardView, TRANSLATION_Y_PROPERTY,
            *floatArrayOf(0f, menuTransY)
        )
            .setDuration(300)
        animatorY.interpolator = AnimInterpolators.defaultInterpolator()
        // Runs 200 ms against 300 ms for the translation, so the set and its callback end at 300
        // ms.
        var animatorScale: ObjectAnimator = ObjectAnimator.ofFloat(
            cardView, SCALE_PROPERTY,
            *floatArrayOf(cardView.scaleX, mHyperScale)
        )
            .setDuration(200)
        animatorScale.interpolator = AnimInterpolators.cardScaleInterpolator()
        cardAnimatorSet.addListener(CardInListener(callback))

        cardAnimatorSet.playTogether(animatorY, animatorScale)
        cardAnimatorSet.start()

        // The menu fades up to 0.9 unless PageSlideAnimUtil.animLevel is 3, in which case it
        // reaches full opacity.
        val menuAlpha = if(PageSlideAnimUtil.animLevel != 3) 0.9F else 1F
        var menuAnimatorAlpha: ObjectAnimator = ObjectAnimator.ofFloat(
            menuView, ALPHA_PROPERTY,
            0.0f, menuAlpha
        )
            .setDuration(300)
        menuAnimatorAlpha.interpolator = AnimInterpolators.defaultInterpolator()

        // At 500 ms this is the longest animator here, so the menu keeps growing for 200 ms after
        // the callback has fired.
        var menuAnimatorScale: ObjectAnimator = ObjectAnimator.ofFloat(
            menuView, SCALE_PROPERTY,
            0.0f, 1.0f
        )
            .setDuration(500)
        menuAnimatorScale.interpolator = AnimInterpolators.menuInterpolator()

        var menuAnimatorTransY: ObjectAnimator = ObjectAnimator.ofFloat(
            menuView, TRANSLATION_Y_PROPERTY,
            -menuTransY, 0f
        )
            .setDuration(300)
        menuAnimatorTransY.interpolator = AnimInterpolators.defaultInterpolator()

        // bg
        var contactAlphaObjectAnimator = ObjectAnimator.ofFloat(
            bgView, ALPHA_PROPERTY,
            0.0f, 1f
        ).setDuration(200)
        contactAlphaObjectAnimator.interpolator = AnimInterpolators.defaultInterpolator()

        menuAnimatorSet = AnimatorSet()
        menuAnimatorSet.playTogether(
            menuAnimatorAlpha,
            menuAnimatorScale,
            menuAnimatorTransY,
            contactAlphaObjectAnimator
        )
        menuAnimatorSet.start()
    }

    fun animateCardOut(
        cardView: View,
        menuView: View,
        bgView: View,
        callback: AnimEndCallback,
        dstTranslationX: Float,
        dstTranslationY: Float
    ) {
        menuAnimatorSet.removeAllListeners()
        menuAnimatorSet.cancel()
        cardAnimatorSet.removeAllListeners()
        cardAnimatorSet.cancel()
        cardAnimatorSet = AnimatorSet()
        // Starts from wherever the card is now, even partway through an interrupted animateCardIn.
        // The callback fires when both 250 ms translations end.
        var animatorX: ObjectAnimator = ObjectAnimator.ofFloat(
            cardView, TRANSLATION_X_PROPERTY,
            *floatArrayOf(cardView.translationX, dstTranslationX + 0f)
        )
            .setDuration(250)
        animatorX.interpolator = AnimInterpolators.defaultInterpolator()
        var animatorY1: ObjectAnimator = ObjectAnimator.ofFloat(
            cardView, TRANSLATION_Y_PROPERTY,
            *floatArrayOf(cardView.translationY, dstTranslationY + 0f)
        )
            .setDuration(250)
        animatorY1.interpolator = AnimInterpolators.defaultInterpolator()

        cardAnimatorSet.addListener(CardOutListener(callback))
        cardAnimatorSet.playTogether(animatorX, animatorY1)

        cardAnimatorSet.start()
        // Menu and background fade from their current values, so an interrupted enter doesn't jump
        // to full opacity first.
        var menuAnimatorAlpha: ObjectAnimator = ObjectAnimator.ofFloat(
            menuView, ALPHA_PROPERTY,
            menuView.alpha, 0.0f
        )
            .setDuration(250)
        menuAnimatorAlpha.interpolator = AnimInterpolators.defaultInterpolator()

        // At 300 ms this outlasts the card set by 50 ms, so the callback arrives before the menu
        // finishes shrinking.
        var menuAnimatorScale: ObjectAnimator = ObjectAnimator.ofFloat(
            menuView, SCALE_PROPERTY,
            menuView.scaleX, 0.0f
        )
            .setDuration(300)
        menuAnimatorScale.interpolator = AnimInterpolators.defaultInterpolator()

        // The target mirrors the card's offset as read now: a card at translationY 120 sends the
        // menu to -120, where animateCardIn started it.
        var menuAnimatorTransY: ObjectAnimator = ObjectAnimator.ofFloat(
            menuView, TRANSLATION_Y_PROPERTY,
            menuView.translationY, -cardView.translationY
        )
            .setDuration(250)
        menuAnimatorTransY.interpolator = AnimInterpolators.defaultInterpolator()


        var activeBgAlphaObjectAnimator = ObjectAnimator.ofFloat(
            bgView, ALPHA_PROPERTY,
            bgView.alpha, 0.0f
        ).setDuration(200)
        activeBgAlphaObjectAnimator.interpolator = AnimInterpolators.defaultInterpolator()

        menuAnimatorSet = AnimatorSet()
        menuAnimatorSet.playTogether(
            menuAnimatorAlpha,
            menuAnimatorScale,
            menuAnimatorTransY,
            activeBgAlphaObjectAnimator
        )
        menuAnimatorSet.start()
    }
}
