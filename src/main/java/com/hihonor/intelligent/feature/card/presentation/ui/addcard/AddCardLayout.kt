/*
 * Flies cards from where they sit to their matching target cards inside an overlay, then settles
 * the targets. showAddCardLayout works out the start and end screen centers off the main thread.
 * It then adds this layout over the parent and moves each card into it at its window position. On
 * the next animation frame it starts one move per card. A countdown of finished moves removes the
 * overlay and starts the targets' scale-up and one ripple once every card has reported. The move
 * animations also reset each target's scale, alpha and data flag through their listeners.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.addcard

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
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AnimConfig
import unnamed.AppContext
import unnamed.DeviceConfig
import unnamed.ListUtils
import unnamed.MainThreadUtils
import unnamed.RippleAnimUtil
import unnamed.ScaleXProperty
import unnamed.TranslationXProperty
import unnamed.TranslationYProperty
import unnamed.ViewParentUtils
import unnamed.cardCountFor

/**
 * Full-size overlay that holds the moving cards while they animate; the constructors only pass
 * through to FrameLayout.
 */
class AddCardLayout : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * One card's move: the card view, its matching target (null when the key has no target) and
     * both centers in screen pixels; toString leaves out the target.
     */
    class MoveInfo(
        val card: View,
        val targetCard: View?,
        val fromX: Int,
        val fromY: Int,
        val toX: Int,
        val toY: Int
    ) {

        override fun toString(): String {
            return "MoveInfo(card=$card, fromX=$fromX, fromY=$fromY, toX=$toX, toY=$toY)"
        }
    }

    fun showAddCardLayout(
        lifecycleOwner: LifecycleOwner,
        parentView: ViewGroup,
        targetCardViews: Map<String, View>,
        cardViews: Map<String, View>,
        onEnd: ((isAnimateFinish: Boolean) -> Unit)?
    ) {
        // Positions are computed here, before this layout is attached; views are only added and
        // animated inside runOnMain.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {//放到子线程模拟计算 卡片位置
            val moveInfos = createMoveInfos(targetCardViews, cardViews)
            MainThreadUtils.runOnMain {//UI 线程
                val wrappedLp = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The overlay fills parentView, and each card is then placed inside it by start
                // and top margins.
                parentView.addView(this@AddCardLayout, wrappedLp)

                moveInfos.forEach { moveInfo ->
                    val atScreen = moveInfo.card
                    // Each card keeps its size and is pinned at its window position, so it shows
                    // where it was before the move starts.
                    val location = IntArray(2)
                    atScreen.getLocationInWindow(location)
                    val lp = LayoutParams(atScreen.width, atScreen.height).apply {
                        topMargin = location[1]
                        bottomMargin = 0
                        marginStart = location[0]
                        marginEnd = 0
                    }
                    //重置一些旧的布局
                    (atScreen.parent as? ViewGroup)?.removeAllViews()
                    // addView throws while the child still has a parent, so the old parent is
                    // emptied first; this also drops any other children that parent held.
                    addView(atScreen, lp)
                }
                // Waiting one animation frame lets the overlay lay out the moved cards before
                // their animators read width and start.
                ViewCompat.postOnAnimation(this@AddCardLayout) {
                    // Counts the cards still moving; each move reports true once, so 3 cards reach
                    // 0 on the third report.
                    var count = moveInfos.size
                    moveInfos.forEach { moveInfo ->
                        animateMoveImpl(
                            moveInfo.card,
                            moveInfo.targetCard,
                            moveInfo.fromX,
                            moveInfo.fromY,
                            moveInfo.toX,
                            moveInfo.toY
                        ) { isAnimateFinish ->
                            if (isAnimateFinish) {
                                count--
                            }
                            Logger.i(
                                "AddCardLayout",
                                "RecommendDialog AddCardLayout animateMoveImpl isAnimateFinish $isAnimateFinish await $count"
                            )
                            // Only the last report removes the overlay and starts the target
                            // animations, once for all cards.
                            if (count == 0) {
                                removeSelf()
                                startScaleAndRippleAnim(moveInfos)
                            }
                        }
                    }
                    // Called right after the moves are started, not when they finish, and always
                    // with true.
                    onEnd?.invoke(true)
                }
            }
        }
    }

    /**
     * 更新卡片
     */
    private fun startScaleAndRippleAnim(moveInfos: List<MoveInfo>) {
        // Each target grows from 0.9, the scale ScaleEndListener left it at, back to 1 over 300
        // ms.
        moveInfos.forEach {
            val animator = ObjectAnimator.ofFloat(
                it.targetCard, scaleProperty, 0.9f, 1f
            )
            animator.duration = 300
            animator.interpolator = AnimConfig.scaleUpInterpolator()
            animator.addListener(LoggingAnimatorListener())
            animator.start()
        }
        //关联放大动画
        var rippleAnimView: View? = null
        // Picks the target with the highest cardCountFor value for the ripple; strict > keeps the
        // first of equal counts, and there is no ripple if no view beats the starting null pick.
        val relativeScaleViews = moveInfos.mapNotNull { it.targetCard }
        relativeScaleViews.forEach { view ->
            if (getCardCount(view) > getCardCount(rippleAnimView)) {
                rippleAnimView = view
            }
        }
        rippleAnimView?.let {
            RippleAnimUtil.startRipple(
                it, ViewParentUtils.isFocusedCard(it), null, ListUtils.toSet(relativeScaleViews)
            )
        }
    }


    /**
     * 创建移动动画
     */
    @SuppressLint("Recycle")
    private fun animateMoveImpl(
        card: View,
        targetView: View?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int,
        isAnimateFinish: ((isAnimateFinish: Boolean) -> Unit)?
    ) {
        // Grows the card by ui_16_dip pixels in width, e.g. width 400 with a 48 px dimen gives 448
        // / 400 = 1.12.
        val newScale =
            (card.width.toFloat() + (AppContext.getContext().resources?.getDimensionPixelSize(R.dimen.ui_16_dip) ?: 0))
        val scaleX = newScale / card.width
        val scale1 = ObjectAnimator.ofFloat(card, scaleProperty, 1f, scaleX)
            .setDuration(250)
        scale1.interpolator = AnimConfig.scaleUpInterpolator()
        // A single-value ofFloat animates from the current translation to the center-to-center
        // delta, e.g. from x 250 to 700 gives 450.
        val offsetX =
            ObjectAnimator.ofFloat(card, TRANSLATION_X_PROPERTY, (toX - fromX).toFloat())
                .setDuration(500)
        offsetX.interpolator = DecelerateInterpolator(1.5f)
        val offsetY = ObjectAnimator.ofFloat(
            card, TRANSLATION_Y_PROPERTY, (toY - fromY).toFloat()
        ).setDuration(500)
        offsetY.interpolator = DecelerateInterpolator(1.5f)
        val scale2 =
            ObjectAnimator.ofFloat(card, scaleProperty, scaleX, 0.9f).setDuration(
                250
            )
        scale2.interpolator = AnimConfig.scaleDownInterpolator()
        scale2.addListener(ScaleEndListener(targetView))
        // Scale-up and both 500 ms moves start together; the scale-down to 0.9 begins when the 250
        // ms scale-up ends, so all finish at 500 ms.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scale1, offsetX, offsetY)
        animatorSet.play(scale2).after(scale1)
        //缩放移动完成 回复默认值
        animatorSet.addListener(object : Animator.AnimatorListener {
            // Makes sure the countdown in showAddCardLayout drops only once for this card.
            private var reported = false

            override fun onAnimationStart(animation: Animator) {
                Logger.d(
                    "AddCardLayout",
                    "RecommendDialog AddCardLayout animateMoveImpl onAnimationStart"
                )
            }

            // The target is restored and true is reported once, here or in cancel, so this
            // callback never passes false.
            override fun onAnimationEnd(animation: Animator) {
                Logger.d("AddCardLayout", "RecommendDialog AddCardLayout animateMoveImpl onAnimationEnd")
                restoreViewState(targetView)
                if (!reported) {
                    reported = true
                    isAnimateFinish?.invoke(true)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.d(
                    "AddCardLayout",
                    "RecommendDialog AddCardLayout animateMoveImpl onAnimationCancel"
                )
                restoreViewState(targetView)
                if (!reported) {
                    reported = true
                    isAnimateFinish?.invoke(true)
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.d(
                    "AddCardLayout",
                    "RecommendDialog AddCardLayout animateMoveImpl onAnimationRepeat"
                )
            }
        })
        animatorSet.start()
    }

    /**
     * Acts only on permanent cards, clearing the recommend-dialog-add flag on their data and
     * making the view fully opaque. It may run twice per card, on cancel and then on end, and both
     * writes give the same result again.
     */
    private fun restoreViewState(targetView: View?) {
        if (targetView != null && ViewParentUtils.isPermanentCard(targetView)) {
            val cardData = ViewParentUtils.getCardData(targetView)
            if (cardData is IPermanent) {
                cardData.isRecommendDialogAdd = false
            }
            targetView.setAlpha(1f)
        }
    }

    /**
     * Removes the moved cards first, then detaches the overlay from whatever parent holds it.
     */
    @Synchronized
    fun removeSelf() {
        removeAllViews()
        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * 计算卡片移动信息
     */
    private fun createMoveInfos(
        targetCards: Map<String, View>, originalCards: Map<String, View>
    ): List<MoveInfo> {
        // Start and end are view centers on screen, found as top-left plus half the size via shr
        // 1, e.g. x 100 and width 301 give 250.
        val moveInfos: MutableList<MoveInfo> = mutableListOf()
        originalCards.entries.forEach { entry ->
            val targetView = targetCards[entry.key]
            val targetLocation = IntArray(2)
            // With no target under the same key, the end point stays (0, 0), so the card heads for
            // the screen origin and targetCard is null.
            if (targetView != null) {
                targetView.getLocationOnScreen(targetLocation)
                targetLocation[0] += targetView.width shr 1
                targetLocation[1] += targetView.height shr 1
            }
            val card = entry.value
            val atWindow = IntArray(2)
            card.getLocationOnScreen(atWindow)
            atWindow[0] += card.width shr 1
            atWindow[1] += card.height shr 1
            val moveInfo = MoveInfo(
                card, targetView, atWindow[0], atWindow[1], targetLocation[0], targetLocation[1]
            )
            moveInfos.add(moveInfo)
        }
        return moveInfos
    }

    /**
     * Property objects shared by every animator in this class.
     */
    companion object {
        val scaleProperty = ScaleXProperty("scale")

        val TRANSLATION_X_PROPERTY = TranslationXProperty("translationX")

        internal val TRANSLATION_Y_PROPERTY = TranslationYProperty("translationY")
    }

    /**
     * Size of a permanent card as given by cardCountFor for the current screen class; any other
     * view counts 0.
     */
    private fun getCardCount(view: View?): Int {
        if (ViewParentUtils.isPermanentCard(view)) {
            val cardData = ViewParentUtils.getCardData(view)
            if (cardData is IPermanent) {
                return cardCountFor(
                    cardData.size(), DeviceConfig.isLargeScreen
                )
            }
        }
        return 0
    }
}
