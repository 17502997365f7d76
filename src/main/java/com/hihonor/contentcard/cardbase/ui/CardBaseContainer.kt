/*
 * Lays out up to three rounded placeholder slots in a ConstraintLayout and swaps content cards
 * into them. The constructor calls getCardStyle once, and the chosen style decides how many slots
 * exist and how they are placed; each slot comes from getDefaultView with its own corner radii and
 * one of three generated ids. Callers address slots by position 1 to 3: replaceView swaps a card
 * in and can keep the returned animator in animatorMap, and playFlashAnimation waits on that
 * animator before flashing the slot. isCancelAnimator and cancelFlashAnimation stop both kinds of
 * animation across all slots.
 */
package com.hihonor.contentcard.cardbase.ui

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.hihonor.contentcard.cardbase.common.CardStyle
import com.hihonor.contentcard.cardbase.uitls.CardSwitchUtil
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL

import java.util.HashMap

open class CardBaseContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val radius1 = DensityUtils.dp2px(RADIUS1).toFloat()
    private val radius2 = DensityUtils.dp2px(RADIUS2).toFloat()

    /**
     * Each array holds eight radii as four pairs. style1Position1 gives 16dp to its first and last
     * pairs and 8dp to the middle two, and its ForRTL counterpart moves the 16dp to the second and
     * third pairs to mirror the shape. Lazy init means only the arrays for the chosen style and
     * direction are built.
     */
    private val style1Position1 by lazy { floatArrayOf(radius2, radius2, radius1, radius1, radius1, radius1, radius2, radius2) }
    private val style1Position2 by lazy { floatArrayOf(radius1, radius1, radius2, radius2, radius1, radius1, radius1, radius1) }
    private val style1Position3 by lazy { floatArrayOf(radius1, radius1, radius1, radius1, radius2, radius2, radius1, radius1) }
    private val style2Position1 by lazy { floatArrayOf(radius2, radius2, radius2, radius2, radius1, radius1, radius1, radius1) }
    private val style2Position2 by lazy { floatArrayOf(radius1, radius1, radius1, radius1, radius1, radius1, radius2, radius2) }
    private val style2Position3 by lazy { floatArrayOf(radius1, radius1, radius1, radius1, radius2, radius2, radius1, radius1) }
    private val style1Position1ForRTL by lazy { floatArrayOf(radius1, radius1, radius2, radius2, radius2, radius2, radius1, radius1) }
    private val style1Position2ForRTL by lazy { floatArrayOf(radius2, radius2, radius1, radius1, radius1, radius1, radius1, radius1) }
    private val style1Position3ForRTL by lazy { floatArrayOf(radius1, radius1, radius1, radius1, radius1, radius1, radius2, radius2) }
    private val style2Position1ForRTL by lazy { floatArrayOf(radius2, radius2, radius2, radius2, radius1, radius1, radius1, radius1) }
    private val style2Position2ForRTL by lazy { floatArrayOf(radius1, radius1, radius1, radius1, radius2, radius2, radius1, radius1) }
    private val style2Position3ForRTL by lazy { floatArrayOf(radius1, radius1, radius1, radius1, radius1, radius1, radius2, radius2) }
    /**
     * The lone style 3 slot is rounded at 16dp on every corner.
     */
    private val style3Position1 by lazy { floatArrayOf(radius2, radius2, radius2, radius2, radius2, radius2, radius2, radius2) }
    private val areaPadding by lazy { DensityUtils.dp2px(AREA_PADDING) }
    private val smallCardHeight by lazy { DensityUtils.dp2px(SMALL_CARD_HEIGHT) }
    private val bigCardHeight by lazy { DensityUtils.dp2px(ONE_WIDTH_HEIGHT) }
    private val oneCardHeight by lazy { DensityUtils.dp2px(WIDTH_HEIGHT_3) }
    /**
     * These ids are lazy so constraints can name a slot before it exists: firstParams reads
     * secondViewId first, the id is generated then, and the same value is assigned to secondView
     * later.
     */
    private val firstViewId by lazy { View.generateViewId() }
    private val secondViewId by lazy { View.generateViewId() }
    private val thirdViewId by lazy { View.generateViewId() }

    /**
     * Keyed by position 1 to 3, this holds the last replacement animator for each slot. Entries
     * are removed only in replaceView, so a finished animator can stay until the next replacement
     * of that slot.
     */
    private val animatorMap = HashMap<Int, Animator>()

    /**
     * An override of getCardStyle runs here, before the subclass's own properties are initialized,
     * so its result must not depend on them.
     */
    init {
        initCardStyle()
    }

    open fun getCardStyle(): CardStyle {
        return CardStyle.STYLE_1
    }

    private fun initCardStyle() {
        // Any other style adds no slots, so every position lookup returns null.
        when (getCardStyle()) {
            CardStyle.STYLE_1 -> {
                initViewForStyle1()
            }
            CardStyle.STYLE_2 -> {
                initViewForStyle2()
            }
            CardStyle.STYLE_3 -> {
                initViewForStyle3()
            }
            else -> {
            }
        }
    }

    private fun initViewForStyle1() {
        val firstView = if (isRTL()) {
            getDefaultView(context, style1Position1ForRTL)
        } else {
            getDefaultView(context, style1Position1)
        }
        firstView.id = firstViewId
        // firstView and secondView constrain to each other to form a horizontal chain. firstView fills the full
        // height on the start side, with areaPadding as the gap.
        val firstParams = LayoutParams(0, 0).apply {
            // With both widths at 0 and no chain style set, the chain splits the width evenly
            // after the 8dp margin: a 328dp-wide container gives each column 160dp.
            startToStart = LayoutParams.PARENT_ID
            endToStart = secondViewId
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            marginEnd = areaPadding
        }
        addView(firstView, firstParams)

        val secondView = if (isRTL()) {
            getDefaultView(context, style1Position2ForRTL)
        } else {
            getDefaultView(context, style1Position2)
        }
        secondView.id = secondViewId
        val secondParams = LayoutParams(0, 0).apply {
            startToEnd = firstViewId
            endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            // In a 240dp-tall container secondView gets 240 - 8 - 76 = 156dp of height.
            bottomToTop = thirdViewId
        }
        addView(secondView, secondParams)

        val thirdView = if (isRTL()) {
            getDefaultView(context, style1Position3ForRTL)
        } else {
            getDefaultView(context, style1Position3)
        }
        thirdView.id = thirdViewId
        // thirdView is fixed at 76dp below secondView and aligned to secondView's start. secondView takes whatever
        // height is left after the 8dp gap.
        val thirdParams = LayoutParams(0, smallCardHeight).apply {
            // Sharing secondView's start and the parent end gives thirdView the same width as the
            // right column.
            startToStart = secondViewId
            endToEnd = LayoutParams.PARENT_ID
            topToBottom = secondViewId
            bottomToBottom = LayoutParams.PARENT_ID
            topMargin = areaPadding
        }
        addView(thirdView, thirdParams)
    }

    private fun initViewForStyle2() {
        val firstView = if (isRTL()) {
            getDefaultView(context, style2Position1ForRTL)
        } else {
            getDefaultView(context, style2Position1)
        }
        firstView.id = firstViewId
        // firstView and secondView form a vertical chain. The total content height is 156 + 8 + 76 = 240dp,
        // with secondView and thirdView splitting the bottom row.
        val firstParams = LayoutParams(LayoutParams.MATCH_PARENT, bigCardHeight).apply {
            topToTop = LayoutParams.PARENT_ID
            bottomToTop = secondViewId
        }
        addView(firstView, firstParams)

        val secondView = if (isRTL()) {
            getDefaultView(context, style2Position2ForRTL)
        } else {
            getDefaultView(context, style2Position2)
        }
        secondView.id = secondViewId
        // secondView and thirdView chain across the bottom row and split its width evenly, with
        // marginEnd as the 8dp gap.
        val secondParams = LayoutParams(0, smallCardHeight).apply {
            topToBottom = firstViewId
            bottomToBottom = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
            endToStart = thirdViewId
            marginEnd = areaPadding
            topMargin = areaPadding
        }
        addView(secondView, secondParams)

        val thirdView = if (isRTL()) {
            getDefaultView(context, style2Position3ForRTL)
        } else {
            getDefaultView(context, style2Position3)
        }
        thirdView.id = thirdViewId
        val thirdParams = LayoutParams(0, smallCardHeight).apply {
            topToBottom = firstViewId
            bottomToBottom = LayoutParams.PARENT_ID
            startToEnd = secondViewId
            endToEnd = LayoutParams.PARENT_ID
            topMargin = areaPadding
        }
        addView(thirdView, thirdParams)
    }

    private fun initViewForStyle3() {
        val firstView = getDefaultView(context, style3Position1)
        firstView.id = firstViewId
        // Only position 1 exists in this style, so lookups for positions 2 and 3 return null and
        // replaceView and hasCardInContainer log and ignore them.
        val firstParams = LayoutParams(0, oneCardHeight).apply {
            bottomToBottom = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        }
        addView(firstView, firstParams)
    }

    /**
     * Subclasses can supply other views, but only a PlaceHolderView takes part in replacement,
     * flashing and hasCardInContainer, since those calls cast with as?.
     */
    open fun getDefaultView(context: Context, radii: FloatArray): View {
        return PlaceHolderView(context, radii)
    }

    fun cancelFlashAnimation() {
        (getCardContainerByPos(1) as? PlaceHolderView)?.cancelFlashAnimation()
        (getCardContainerByPos(2) as? PlaceHolderView)?.cancelFlashAnimation()
        (getCardContainerByPos(3) as? PlaceHolderView)?.cancelFlashAnimation()
    }

    /**
     * Positions outside 1 to 3 return null, as do ids of slots the current style never created.
     */
    fun getCardContainerByPos(position: Int): ViewGroup? {
        return when (position) {
            1 -> findViewById(firstViewId)
            2 -> findViewById(secondViewId)
            3 -> findViewById(thirdViewId)
            else -> null
        }
    }

    /**
     * Returns false both for a missing slot and for an empty one; only the missing case logs an
     * error.
     */
    fun hasCardInContainer(position: Int): Boolean {
        val container = getCardContainerByPos(position) as? PlaceHolderView
        if (null == container) {
            Logger.e(TAG, "hasCardInContainer error, no container for position $position")
            return false
        }
        return container.getInnerCard() != null
    }

    /**
     * 取消卡片替换动画，返回动画是否已经播放
     */
    fun isCancelAnimator(): Boolean {
        // Every stored animator is checked, not one position, and none is removed from
        // animatorMap. Flash animations are cancelled whether or not a replacement was running.
        var result = false
        animatorMap.values.forEach {
            if (it.isRunning) {
                it.cancel()
                result = true
            }
        }
        cancelFlashAnimation()
        return result
    }

    fun playFlashAnimation(position: Int, successCallback: () -> Unit) {
        // The flash is held back until this slot's replacement animation ends. If the slot is
        // missing or is not a PlaceHolderView, successCallback is never called.
        val animator = animatorMap[position]
        val callRunnable = Runnable {
            val container = getCardContainerByPos(position) as? PlaceHolderView
            container?.playFlashAnimation(successCallback)
        }

        // A position with no stored animator counts as not running, so the flash starts at once.
        val isRunning = animator?.isRunning ?: false
        if (isRunning) {
            // The listener stays attached to the animator, which stays in animatorMap until
            // replaceView drops it.
            animator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    callRunnable.run()
                }

                // End follows cancel, so the runnable runs there only.
                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
        } else {
            callRunnable.run()
        }
    }

    /**
     * Returns after logging when the position has no PlaceHolderView, leaving any stored animator
     * for that slot untouched.
     */
    open fun replaceView(view: View?, position: Int, withAnim: Boolean = true) {
        val container = getCardContainerByPos(position) as? PlaceHolderView
        if (null == container) {
            Logger.e(TAG, "replaceView position error, position=$position")
            return
        }

        // The previous animator is cancelled before the new swap, so its end listeners, including
        // a flash deferred by playFlashAnimation, fire first. The entry is dropped even if it had
        // already finished.
        animatorMap[position]?.run {
            if (this.isRunning) {
                Logger.d(TAG, "replaceView for $position, animator has not finished, hash=${hashCode()}")
                cancel()
            }
            animatorMap.remove(position)
        }

        // A null animator from replaceViewWithAnim leaves no entry, so a later playFlashAnimation
        // on this slot runs at once.
        if (withAnim) {
            CardSwitchUtil.replaceViewWithAnim(container, view)?.let {
                animatorMap[position] = it
            }
        } else {
            // Without animation nothing is stored, so isCancelAnimator reports false for this
            // slot.
            container.replaceInnerCard(view)
        }
    }

    companion object {
        /**
         * The sizes below are in dp and are converted with DensityUtils.dp2px where they are used.
         */
        private const val TAG = "CardBaseContainer"
        private const val RADIUS1 = 8f
        private const val RADIUS2 = 16f
        const val AREA_PADDING = 8f
        private const val SMALL_CARD_HEIGHT = 76f
        private const val WIDTH_HEIGHT_3 = 152f
        private const val ONE_WIDTH_HEIGHT = 156f
    }
}
