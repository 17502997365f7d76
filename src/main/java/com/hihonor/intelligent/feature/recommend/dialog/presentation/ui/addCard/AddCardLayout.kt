/*
 * Plays a fly-in animation that carries card views from their current screen spots to the target
 * cards with the same map key, then lets the targets settle with a scale-up and a ripple.
 * showAddCardLayout pairs cards with targets inside a coroutine. On the main thread it then lays
 * this layout over the parent, moves each card into it at its window position, and on the next
 * animation frame starts one move animation per card. Each move ends by resetting its target card.
 * Once every move has ended or been cancelled, the layout removes itself, the targets scale from
 * 0.9 back to 1.0, and the largest permanent card ripples.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation.ui.addCard

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.launch
import recall.AnimationInterpolators
import recall.CardViewUtils
import unnamed.AppContext
import com.hihonor.servicecore.utils.DeviceUtils
import recall.MainThreadUtils
import recall.RippleAnimHelper
import unnamed.ScaleProperty
import unnamed.TranslationXProperty
import unnamed.TranslationYProperty
import recall.calculateCardSize
import recall.f70
import recall.np0

class AddCardLayout : FrameLayout {

    @SuppressLint("Recycle")
    /**
     * Move view anim:
     * set:
     * scale:
     *      -  property: from 1.0 to (card width + 16dp) / card width
     * translationX:
     *      -  property: move by toX - fromX
     * translationY:
     *      -  property: move by toY - fromY
     * scale:
     *      -  property: back down to 0.9 after the first scale
     *
     * @param targetCard the card set to scale 0.9 when the second scale ends and reset when the set ends
     */
    private fun animateMove(
        card: View,
        targetCard: View?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int,
        onFinished: ((Boolean) -> Unit)?
    ) {
        // Widens the card by one 16dp dimension. For example, a 300 px card with a 48 px dimension
        // gives (300 + 48) / 300 = 1.16. If the resources object is null, 0 is added and the scale
        // is 1.0.
        val scaleX = (card.width + (
            AppContext.getAppContext().resources?.getDimensionPixelSize(
                R.dimen.ui_16_dip
            )?.toFloat() ?: 0.0f
            )) / card.width.toFloat()
        val scaleXSet = ObjectAnimator.ofFloat(
            card,
            SCALE_PROPERTY,
            1.0f,
            scaleX
        ).setDuration(250).apply {
            interpolator = AnimationInterpolators.LINEAR_OUT_SLOW_IN
        }
        // Both translations are offsets between the two centres, so the card's centre ends on the
        // target's centre. They run for 500 ms, while the two scale steps share the same 500 ms at
        // 250 ms each.
        val translateX = ObjectAnimator.ofFloat(
            card,
            TRANSLATION_X_PROPERTY,
            (toX - fromX).toFloat()
        ).setDuration(500).apply {
            interpolator = DecelerateInterpolator(1.5f)
        }
        val translateY = ObjectAnimator.ofFloat(
            card,
            TRANSLATION_Y_PROPERTY,
            (toY - fromY).toFloat()
        ).setDuration(500).apply {
            interpolator = DecelerateInterpolator(1.5f)
        }
        // Starts from the enlarged scale so there is no jump, and shrinks to 0.9. Its listener
        // then sets the target card to 0.9 as well, which is the start value of the later scale-up
        // in startScaleAndRippleAnim.
        val scaleXSet2 = ObjectAnimator.ofFloat(card, SCALE_PROPERTY, scaleX, 0.9f).setDuration(250).apply {
            interpolator = AnimationInterpolators.FAST_OUT_LINEAR_IN
            addListener(ScaleResetListener(targetCard))
        }

        val animatorSet = AnimatorSet().apply {
            playTogether(scaleXSet, translateX, translateY)
            // Chains the shrink to begin at 250 ms, when the first scale ends, while the
            // translations are still running.
            play(scaleXSet2).after(scaleXSet)
        }
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                LogUtils.d("RecommendDialog AddCardLayout animateMoveImpl onAnimationStart")
            }

            override fun onAnimationEnd(p0: Animator) {
                LogUtils.d("RecommendDialog AddCardLayout animateMoveImpl onAnimationEnd")
                resetCard(targetCard)
                onFinished?.invoke(true)
            }

            // Cancel does the same as end: it resets the target and reports true, so
            // runMoveAnimations counts a cancelled move as finished.
            override fun onAnimationCancel(p0: Animator) {
                LogUtils.d("RecommendDialog AddCardLayout animateMoveImpl onAnimationCancel")
                resetCard(targetCard)
                onFinished?.invoke(true)
            }

            override fun onAnimationRepeat(p0: Animator) {
                LogUtils.d("RecommendDialog AddCardLayout animateMoveImpl onAnimationRepeat")
            }
        })

        animatorSet.start()
    }

    /**
     * Acts only on end, so a cancelled shrink leaves the target's scale as it was.
     */
    private class ScaleResetListener(
        private val view: View?
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(p0: Animator) {
        }

        override fun onAnimationEnd(p0: Animator) {
            view?.scaleX = 0.9f
            view?.scaleY = 0.9f
        }

        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationRepeat(p0: Animator) {
        }
    }
    /**
     * Only card views are changed: a permanent card has its recommend-dialog-add flag cleared, and
     * the view's alpha is set back to 1.
     */
    private fun resetCard(cardView: View?) {
        cardView?.let {
            if (CardViewUtils.isCardView(it)) {
                val card = CardViewUtils.getCard(it)
                if (card is IPermanent) {
                    card.setRecommendDialogAdd(false)
                }
                it.alpha = 1.0f
            }
        }
    }

    /**
     * The coordinates are screen-space centres of the moving card (from) and of its target (to),
     * filled in by buildMoveInfos.
     */
    private class MoveInfo(
        var card: View,
        var targetCard: View?,
        var fromX: Int,
        var fromY: Int,
        var toX: Int,
        var toY: Int
    ) {
        override fun toString(): String =
            "MoveInfo(card=$card, fromX=$fromX, fromY=$fromY, toX=$toX, toY=$toY)"
    }

    fun showAddCardLayout(
        lifecycleOwner: LifecycleOwner,
        parentView: ViewGroup,
        targetCardViews: Map<String, View>,
        cardViews: Map<String, View>,
        onFinished: ((Boolean) -> Unit)?
    ) {
        // Move infos are built inside the coroutine, and every view change is posted to the main
        // thread.
        lifecycleOwner.lifecycleScope.launch(np0.b()) {
            val cardList = buildMoveInfos(targetCardViews, cardViews)

            MainThreadUtils.runOnMainThread {
                val layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The overlay fills the parent so the cards can be placed with absolute margins.
                parentView.addView(this@AddCardLayout, layoutParams)

                cardList.forEach {
                    val card = it.card
                    val location = IntArray(2)
                    // Window coordinates become the top and start margins, so each card shows at
                    // the same spot after being moved into this overlay.
                    card.getLocationInWindow(location)

                    val layoutParams = LayoutParams(
                        card.width,
                        card.height
                    ).also { params ->
                        params.topMargin = location[1]
                        params.bottomMargin = 0
                        params.marginStart = location[0]
                        params.marginEnd = 0
                    }
                    (card.parent as? ViewGroup?)?.removeAllViews()
                    // A View can have only one parent, so the card's old parent is emptied first
                    // (all of its children, not just this card) before the card is added here.
                    addView(card, layoutParams)
                }

                // Defers the move animations to the next animation frame, after the overlay and
                // cards have been added above.
                ViewCompat.postOnAnimation(this@AddCardLayout) {
                    runMoveAnimations(
                        cardList,
                        onFinished
                    )
                }
            }
        }
    }

    private fun buildMoveInfos(
        targetCardViews: Map<String, View>,
        cardViews: Map<String, View>
    ): List<MoveInfo> = cardViews.mapNotNull { (key, card) ->
        val targetCard: View? = targetCardViews[key]
        // A key without a target leaves this at (0,0) plus 0, so that card moves towards the
        // screen origin. shr 1 halves a size: a target at (100, 200) sized 300x150 has its centre
        // at (250, 275).
        val targetLocation = IntArray(2).also {
            targetCard?.getLocationOnScreen(it)
            it[0] += (targetCard?.width ?: 0) shr 1
            it[1] += (targetCard?.height ?: 0) shr 1
        }

        val location = IntArray(2).also {
            card.getLocationOnScreen(it)
            it[0] += card.width shr 1
            it[1] += card.height shr 1
        }

        MoveInfo(
            card,
            targetCard,
            location[0],
            location[1],
            targetLocation[0],
            targetLocation[1]
        )
    }

    private fun runMoveAnimations(
        moveInfos: List<MoveInfo>,
        onFinished: ((Boolean) -> Unit)?
    ) {
        val totalCount = moveInfos.size
        // Counts down once per move that ends or is cancelled. Every callback passes true, so the
        // count reaches 0 only after all moves are done.
        var awaitCount = totalCount
        moveInfos.forEach {
            animateMove(
                it.card,
                it.targetCard,
                it.fromX,
                it.fromY,
                it.toX,
                it.toY
            ) { isAnimateFinish ->
                if (isAnimateFinish) {
                    awaitCount--
                }
                LogUtils.i(
                    "RecommendDialog AddCardLayout animateMoveImpl" +
                        " isAnimateFinish $isAnimateFinish" +
                        " await $awaitCount"
                )
                // The last move to finish removes the overlay and starts the settle animations for
                // all targets together.
                if (awaitCount == 0) {
                    removeSelf()
                    startScaleAndRippleAnim(
                        moveInfos
                    )
                }
            }
        }
        onFinished?.invoke(true)
    }

    /**
     * Removes the moved cards from the overlay first, then detaches the overlay from its parent.
     */
    @Synchronized
    private fun removeSelf() {
        removeAllViews()
        (parent as? ViewGroup)?.removeView(this@AddCardLayout)
    }

    private fun startScaleAndRippleAnim(moveInfos: List<MoveInfo>) {
        moveInfos.forEach { info ->
            val targetCard = info.targetCard
            // Runs for 300 ms from 0.9, the value the shrink listener left on the target, back to
            // full size.
            val animatorCardEnhancement = ObjectAnimator.ofFloat(
                targetCard,
                SCALE_PROPERTY,
                0.9f,
                1.0f
            ).setDuration(300)
            animatorCardEnhancement.interpolator = AnimationInterpolators.LINEAR_OUT_SLOW_IN
            animatorCardEnhancement.addListener(RippleEndLogger())
            animatorCardEnhancement.start()
        }
        val targetCards = moveInfos.mapNotNull { it.targetCard }
        // The first card with the largest permanent size gets the ripple; none if every size is 0
        var rippleCard: View? = null
        targetCards.forEach {
            if (getPermanentSize(it) > getPermanentSize(rippleCard)) {
                rippleCard = it
            }
        }
        rippleCard?.let {
            RippleAnimHelper.startRipple(
                it,
                CardViewUtils.getCardInfo(it),
                null,
                f70.O0(targetCards)
            )
        }
    }

    private class RippleEndLogger : Animator.AnimatorListener {
        override fun onAnimationStart(p0: Animator) {
        }

        override fun onAnimationEnd(p0: Animator) {
            LogUtils.d("RecommendDialog AddCardLayout startScaleAndRippleAnim onEnd")
        }

        override fun onAnimationCancel(p0: Animator) {
        }

        override fun onAnimationRepeat(p0: Animator) {
        }
    }

    /**
     * These property objects are shared by every animator of every instance.
     */
    companion object {
        private val SCALE_PROPERTY = ScaleProperty("scale")

        private val TRANSLATION_X_PROPERTY =
            TranslationXProperty("translationX")

        private val TRANSLATION_Y_PROPERTY =
            TranslationYProperty("translationY")
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Gives a permanent card's size, turned into a number for the current screen type. Gives 0
     * when the view is not a card view or its card is not permanent.
     */
    private fun getPermanentSize(targetCard: View?) =
        if (CardViewUtils.isCardView(targetCard)) {
            val card = CardViewUtils.getCard(targetCard)
            if (card is IPermanent) {
                card.size().calculateCardSize(DeviceUtils.getScreenType())
            } else {
                0
            }
        } else {
            0
        }
}
