/*
 * Animates a stack of card views and a menu view as the menu page opens, closes and resets, using
 * ObjectAnimators grouped into two shared AnimatorSets: one for the cards and one for the menu.
 * Each entry point detaches listeners from the previous sets and cancels them before it builds and
 * starts a new set, so a superseded animation never reaches its release callback. The opening and
 * closing methods also hand a ReleasableHost whose release() runs when the card or menu set ends,
 * and the closing methods also run release() from a 300 ms coroutine timer. The scale and
 * translation targets are derived from the increaseScale list and the offsets passed in. Index 0
 * and index 1 of the card list get separate treatment when the cards are stacked.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 动画工具类
 */
object CardMenuAnimator {

    private val SCALE = ScaleXProperty2("scale")

    // ALPHA:透明度属性，取值范围为 0-1,0时完全透明
    private val ALPHA = AlphaProperty2("alpha")

    // TRANSLATION_X:水平平移属性，表示控件在 X 轴方向的绝对位移，正值向右，负值向左
    private val TRANSLATION_X: TranslationXProperty3 = TranslationXProperty3("translationX")

    // TRANSLATION_Y:垂直平移属性，表示控件在 Y 轴方向的绝对位移，正值向下，负值向上
    private val TRANSLATION_Y: TranslationYProperty3 = TranslationYProperty3("translationY")

    /**
     * Only the card-animating entry points replace this set, and each one first strips its
     * listeners and cancels it, so at most one card set started here is tracked at a time.
     */
    private var cardAnimatorSet = AnimatorSet()
    /**
     * startMenuInitMoveAnim, startMenuOutAnim and startMenuOutMoveAnim cancel this set and replace
     * it. animateCardsReset only strips its listeners.
     */
    private var menuAnimatorSet = AnimatorSet()

    /**
     * 卡片从初始尺寸和位移复位
     */
    fun animateCardsReset(
        cardViews: List<View>,
        damScale: Float,
        transX: Float,
        transY: Float,
        increaseScale: List<Float>,
        isStackedCard : Boolean = false,
        multiCardIncreaseScaleOffsetX : Float = 0f,
        multiCardIncreaseScaleOffsetY : Float = 0f
    ) {
        // The menu set loses its listeners but is not cancelled, so a running menu animation keeps
        // playing while its end callback no longer fires.
        menuAnimatorSet.removeAllListeners()
        // Listeners are removed before cancel() because a cancelled Animator still dispatches
        // onAnimationEnd, which would otherwise release the host passed to an earlier call.
        cardAnimatorSet.removeAllListeners()
        cardAnimatorSet.cancel()
        cardAnimatorSet = AnimatorSet()
        // This is the inverse of damScale: for example, 1.25 gives 0.8. Only the non-stacked
        // branch uses it.
        val cardScales = 1.0f / damScale
        val animSet = mutableListOf<Animator>()
        // The stacked branch reads increaseScale[0] and increaseScale[1] without a size check, and
        // this method has no try/catch, so a shorter list throws to the caller.
        if (isStackedCard && cardViews.size > 1) {
            val backCardAnim = ObjectAnimator.ofFloat(cardViews[0], SCALE, cardViews[0].scaleX, 1.0f).apply {
                duration = 250
                interpolator = cardOutInterpolator
                animSet.add(this)
            }

            val frontCardAnim = ObjectAnimator.ofFloat(cardViews[1], SCALE, cardViews[1].scaleX, increaseScale[1]).apply {
                duration = 250
                interpolator = cardOutInterpolator
                animSet.add(this)
            }

            // The X target is minus the offset times the scale growth. For example, offset 100 and
            // increaseScale[0] 1.1 give -10. It always starts from 0, not from the current
            // translationX.
            val frontCardTransDxAnim = ObjectAnimator.ofFloat(
                cardViews[1], TRANSLATION_X,
                0f,
                -multiCardIncreaseScaleOffsetX * (increaseScale[0] - 1f)
            ).apply {
                duration = 250
                interpolator = cardOutInterpolator
                animSet.add(this)
            }

            val frontCardTransDyAnim = ObjectAnimator.ofFloat(
                cardViews[1], TRANSLATION_Y,
                0f,
                -multiCardIncreaseScaleOffsetY * (increaseScale[0] - 1f)
            ).apply {
                duration = 250
                interpolator = cardOutInterpolator
                animSet.add(this)
            }
            // Every card, including both stacked ones, is also moved from its current translation
            // to transX/transY in the same set.
            for (view in cardViews) {
                val viewTransXAnim = ObjectAnimator.ofFloat(
                    view,
                    TRANSLATION_X,
                    view.translationX,
                    transX + 0f
                ).apply {
                    duration = 250
                    interpolator = cardOutInterpolator
                }
                val viewTransYAnim = ObjectAnimator.ofFloat(
                    view,
                    TRANSLATION_Y,
                    view.translationY,
                    transY + 0f
                ).apply {
                    duration = 250
                    interpolator = cardOutInterpolator
                }
                animSet.add(viewTransXAnim)
                animSet.add(viewTransYAnim)
            }
        } else {
            // This scale animator plays through cardAnimatorSet, so the cancel() at the start of
            // later calls reaches it.
            ObjectAnimator.ofFloat(cardViews[0], SCALE, cardViews[0].scaleX, cardScales).apply {
                duration = 250
                interpolator = cardInInterpolator
                animSet.add(this)
            }

            for (view in cardViews) {
                val transXAnim = ObjectAnimator.ofFloat(view, TRANSLATION_X, view.translationX, transX + 0f).apply {
                    duration = 250
                    interpolator = cardInInterpolator
                }
                val transYAnim = ObjectAnimator.ofFloat(view, TRANSLATION_Y, view.translationY, transY + 0f).apply {
                    duration = 250
                    interpolator = cardInInterpolator
                }
                animSet.add(transXAnim)
                animSet.add(transYAnim)
            }
        }
        // Every animator in this method lasts 250 ms, so all of them finish together. No listener
        // is attached, so a reset never calls release().
        cardAnimatorSet.apply {
            playTogether(animSet)
            start()
        }
    }

    /**
     * 菜单容器，进入页面移动
     */
    fun startMenuInitMoveAnim(cardViews: List<View>, menuView: View,
                              bgView : View,
                              transYd: Float, increaseScale: List<Float>,
                              isStackedCard : Boolean = false,
                              multiCardIncreaseScaleOffsetX : Float = 0f,
                              multiCardIncreaseScaleOffsetY : Float = 0f,
                              page : ReleasableHost? = null) {
        // Any exception is logged rather than thrown. By then the old card set may already be
        // cancelled, and the menu set may not have started.
        try {
            menuAnimatorSet.removeAllListeners()
            menuAnimatorSet.cancel()
            cardAnimatorSet.removeAllListeners()
            cardAnimatorSet.cancel()
            cardAnimatorSet = AnimatorSet()
            val animSet = mutableListOf<Animator>()
            // Unlike startMenuOutMoveAnim, this check does not test increaseScale.size. A list
            // with fewer than two entries throws here, and the catch below absorbs the exception.
            if (isStackedCard && cardViews.size>1) {
                // backcard 放大到appcard 到大小
                ObjectAnimator.ofFloat(cardViews[1], SCALE, cardViews[1].scaleX, increaseScale[1] * increaseScale[0]).apply {
                    duration = 250
                    interpolator = cardOutInterpolator
                    animSet.add(this)
                }
                // appcard缩小到原始大小
                val frontAppCardAnimScale = ObjectAnimator.ofFloat(cardViews[0], SCALE, cardViews[0].scaleX, increaseScale[0]).apply {
                    duration = 250
                    interpolator = cardOutInterpolator
                    animSet.add(this)
                }
                // This uses the same magnitude as the reset's offset with the opposite sign. With
                // offset 100 and increaseScale[0] 1.1, cardViews[1] moves from 0 to +10, and
                // animateCardsReset moves it from 0 to -10.
                val frontCardTransDxAnim = ObjectAnimator.ofFloat(
                    cardViews[1], TRANSLATION_X,
                    0f,
                    multiCardIncreaseScaleOffsetX * (increaseScale[0] - 1f)
                ).apply {
                    duration = 250
                    interpolator = cardOutInterpolator
                    animSet.add(this)
                }
                val frontCardTransDyAnim = ObjectAnimator.ofFloat(
                    cardViews[1], TRANSLATION_Y,
                    0f,
                    multiCardIncreaseScaleOffsetY * (increaseScale[0] - 1f)
                ).apply {
                    duration = 250
                    interpolator = cardOutInterpolator
                    animSet.add(this)
                }

                // appcard向下移动一定位移，backcard相对不变
                if (transYd != 0f) {
                    ObjectAnimator.ofFloat(
                        cardViews[0],
                        TRANSLATION_Y,
                        0f,  transYd
                    ).apply {
                        duration = 300
                        interpolator = cardInInterpolator
                        animSet.add(this)
                    }
                    ObjectAnimator.ofFloat(
                        cardViews[1],
                        TRANSLATION_Y,
                        0f,
                        multiCardIncreaseScaleOffsetY * (increaseScale[0] - 1f)+transYd
                    ).apply {
                        duration = 300
                        interpolator = cardInInterpolator
                        animSet.add(this)
                    }
                }
            } else {
                // animSet is empty only on the first pass, so only the first card gets the 200 ms
                // scale. Every card slides from 0 to transYd, whatever its current translationY
                // is.
                cardViews.forEach { card ->
                    if (animSet.isEmpty()) {
                        ObjectAnimator.ofFloat(card, SCALE, card.scaleX, increaseScale[0]).apply {
                            duration = 200
                            interpolator = cardOutInterpolator
                            animSet.add(this)
                        }
                    }
                    ObjectAnimator.ofFloat(
                        card,
                        TRANSLATION_Y,
                        0f, transYd
                    ).apply {
                        duration = 300
                        interpolator = cardInInterpolator
                        animSet.add(this)
                    }
                }
            }
            // Here release() is called only on end. A null page makes it a no-op, and a later call
            // that strips these listeners before cancelling prevents it entirely.
            cardAnimatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    page?.release()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            cardAnimatorSet.apply {
                playTogether(animSet)
                start()
            }
            // Despite its name, this value is the menu's alpha end value: 1.0 when animLevel is 3,
            // otherwise 0.9.
            val menuViewScale = if (PageSlideAnimUtil.animLevel == 3) 1.0f else 0.9f
            val menuAlphaAnimator = ObjectAnimator.ofFloat(menuView, ALPHA, 0f, menuViewScale).apply {
                duration = 300
                interpolator = AnimInterpolators.cardIn()
            }

            val menuScaleAnimator = ObjectAnimator.ofFloat(
                menuView, SCALE, 0.0f, 1.0f
            ).apply {
                duration = 500
                interpolator = AnimInterpolators.menuIn()
            }

            // The menu moves against the cards. With transYd 60, it starts 60 px above its rest
            // position and settles at 0 while the cards move down by 60.
            val menuTransAnimator = ObjectAnimator.ofFloat(
                menuView, TRANSLATION_Y,
                -transYd, 0f
            ).apply {
                duration = 300
                interpolator = AnimInterpolators.cardIn()
            }

            val menuImageBgAlphaAnimator = ObjectAnimator.ofFloat(
                bgView, ALPHA, 0f, 1f
            ).apply {
                duration = 200
                interpolator = AnimInterpolators.cardIn()
            }

            // The menu set gets no listener, so only the card set's end triggers page release in
            // this method.
            menuAnimatorSet =  AnimatorSet().apply {
                // 支持实时模糊时不播放菜单透明度动画
                if (HnBlurHelper.isSupportRealTimeBlur) {
                    playTogether(menuScaleAnimator, menuTransAnimator, menuImageBgAlphaAnimator)
                } else {
                    // Without real-time blur, the menu also fades in from fully transparent.
                    playTogether(menuAlphaAnimator, menuScaleAnimator, menuTransAnimator, menuImageBgAlphaAnimator)
                }
                start()
            }
        } catch (e: Exception) {
            Logger.e("MenuAnimatorHelper", "startMenuInitMoveAnim failed", e.message)
        }
    }

    /**
     * 页面退出动画，页面渐变消失
     */
    fun startMenuOutAnim(cardView: View, menuView: View, bgView: View,callback: ReleasableHost) {
        try {
            // Only the menu set is cancelled. A running card animation continues untouched.
            menuAnimatorSet.removeAllListeners()
            menuAnimatorSet.cancel()
            menuAnimatorSet = AnimatorSet()
            val menuAlphaAnimator = ObjectAnimator.ofFloat(
                menuView, ALPHA,
                menuView.alpha, 0f
            ).apply {
                duration = 250
                interpolator = AnimInterpolators.cardIn()
            }

            val menuScaleAnimator = ObjectAnimator.ofFloat(
                menuView, SCALE,
                menuView.scaleX, 0.0f
            ).apply {
                duration = 300
                interpolator = AnimInterpolators.cardIn()
            }

            // The target mirrors the card's translationY as read when this animator is built. For
            // example, a card at 60 sends the menu to -60.
            val menuTransAnimator = ObjectAnimator.ofFloat(
                menuView, TRANSLATION_Y,
                menuView.translationY, -cardView.translationY
            ).apply {
                duration = 250
                interpolator = AnimInterpolators.cardIn()
            }

            val menuImageBgAlphaAnimator = ObjectAnimator.ofFloat(
                bgView, ALPHA,
                bgView.alpha, 0f
            ).apply {
                duration = 200
                interpolator = AnimInterpolators.cardIn()
            }

            // This end listener fires when the set finishes, at about 300 ms.
            menuAnimatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    callback.release()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })

            // The timer fires at 300 ms whether or not the set ends or is cancelled, so together
            // with the end listener, release() can run twice for one call.
            MainScope().launch {
                // 延迟结束动画
                delay(300)
                callback.release()
            }
            menuAnimatorSet.apply {
                playTogether(menuAlphaAnimator, menuScaleAnimator, menuTransAnimator, menuImageBgAlphaAnimator)
                start()
            }
        } catch (e: Exception) {
            Logger.e("MenuAnimatorHelper", "startMenuOutAnim failed", e.message)
        }
    }

    /**
     * 退出页面动画，菜单容器移动
     */
    fun startMenuOutMoveAnim(cardViews: List<View>, menuView: View,
                             bgView: View, callback: ReleasableHost,
                             oX: Float,
                             oldY: Float, isStackedCard: Boolean,
                             increaseScale: List<Float>) {
        try {
            menuAnimatorSet.removeAllListeners()
            menuAnimatorSet.cancel()
            cardAnimatorSet.removeAllListeners()
            cardAnimatorSet.cancel()
            cardAnimatorSet = AnimatorSet()
            val animSet = mutableListOf<Animator>()
            // Stacked scaling runs only when there are at least two views and two increaseScale
            // entries.
            if (isStackedCard && cardViews.size > 1 && increaseScale.size > 1) {
                ObjectAnimator.ofFloat(cardViews[0], SCALE, cardViews[0].scaleX, 1f).apply {
                    duration = 250
                    interpolator = cardOutInterpolator
                    animSet.add(this)
                }
                ObjectAnimator.ofFloat(cardViews[1], SCALE, cardViews[1].scaleX, increaseScale[1]).apply {
                    duration = 250
                    interpolator = cardOutInterpolator
                    animSet.add(this)
                }
            }
            // Every card slides from its current translation to oX/oldY over 250 ms, whether or
            // not it is stacked.
            cardViews.forEach { card ->
                val transXAnim = ObjectAnimator.ofFloat(
                    card,
                    TRANSLATION_X,
                    card.translationX, oX + 0.0f
                ).apply {
                    duration = 250
                    interpolator = cardInInterpolator
                }
                val transYAnim = ObjectAnimator.ofFloat(
                    card,
                    TRANSLATION_Y,
                    card.translationY,
                    oldY + 0.0f
                ).apply {
                    duration = 250
                    interpolator = cardInInterpolator
                }
                animSet.add(transXAnim)
                animSet.add(transYAnim)
            }
            // Here release is tied to the card set, which lasts 250 ms. The menu set started below
            // has no listener.
            cardAnimatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    callback.release()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            cardAnimatorSet.apply {
                playTogether(animSet)
                start()
            }
            val menuAlphaAnimator = ObjectAnimator.ofFloat(
                menuView, ALPHA,
                menuView.alpha, 0f
            ).apply {
                duration = 250
                interpolator = AnimInterpolators.cardIn()
            }

            val menuScaleAnimator = ObjectAnimator.ofFloat(
                menuView, SCALE,
                menuView.scaleX, 0.0f
            ).apply {
                duration = 300
                interpolator = AnimInterpolators.cardIn()
            }

            // An empty cardViews throws here, after the card set has already started. The catch
            // then skips the menu animation and the timed release.
            val menuTransAnimator = ObjectAnimator.ofFloat(
                menuView, TRANSLATION_Y,
                menuView.translationY, -cardViews[0].translationY
            ).apply {
                duration = 250
                interpolator = AnimInterpolators.cardIn()
            }

            val menuImageBgAlphaAnimator = ObjectAnimator.ofFloat(
                bgView, ALPHA,
                bgView.alpha, 0f
            ).apply {
                duration = 200
                interpolator = AnimInterpolators.cardIn()
            }
            menuAnimatorSet = AnimatorSet().apply {
                playTogether(menuAlphaAnimator, menuScaleAnimator, menuTransAnimator, menuImageBgAlphaAnimator)
                start()
            }

            // This timed release runs even if the card set is cancelled later with its listeners
            // stripped, so the host is still released about 300 ms after this call.
            MainScope().launch {
                // 延迟结束动画
                delay(300)
                callback.release()
            }
        } catch (e: Exception) {
            Logger.e("MenuAnimatorHelper", "startMenuOutMoveAnim failed", e.message)
        }
    }

    /**
     * This interpolator is created on first access from any method and then shared by every
     * animator that uses it.
     */
    val cardOutInterpolator: Interpolator by lazy {
        AnimInterpolators.cardOut()
    }

    val cardInInterpolator: Interpolator by lazy {
        AnimInterpolators.cardIn()
    }
}
