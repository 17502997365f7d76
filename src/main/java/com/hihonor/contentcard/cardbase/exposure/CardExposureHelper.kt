/*
 * Tracks three exposure tiers for one card from its visible ratio and scroll direction, and
 * reports each tier's start or end through the listener. visibilityStateChanged picks the
 * threshold for the current direction for each tier, then calls tryExpose or tryDisExpose. Those
 * two flip a per-tier flag and fire the callback only when the flag actually changes, so repeated
 * calls with the same state stay silent. show and hide force all tiers on or off through the same
 * path. resetExpoMap clears the flags without any callback, so a later show reports every tier
 * again.
 */
package com.hihonor.contentcard.cardbase.exposure

import com.hihonor.contentcard.cardbase.common.CardStyle

/**
 * [CardExposureHelper]：根据可见比例和滑动方向，分三档判断卡片的曝光与曝光结束，
 * 并通过 [ExposeChangeListener] 回调档位的变化。
 */
internal class CardExposureHelper(
    private val exposeChangeListener: ExposeChangeListener,
    private val cardStyle: CardStyle? = CardStyle.STYLE_1
) {
    /**
     * These per-tier flags are the only state, and they decide whether a callback is due.
     */
    private var isExposeForFirst = false
    private var isExposeForSecond = false
    private var isExposeForThird = false

    /**
     * Each threshold depends only on cardStyle, which never changes, so it is resolved once. Any
     * style other than STYLE_1, null included, gets the second set.
     */
    private val firstTopThreshold: Float by lazy {
        if (cardStyle == CardStyle.STYLE_1) {
            FIRST_THRESHOLD
        } else {
            FIRST_TOP_THRESHOLD
        }
    }
    private val firstBottomThreshold by lazy {
        if (cardStyle == CardStyle.STYLE_1) {
            FIRST_THRESHOLD
        } else {
            FIRST_BOTTOM_THRESHOLD
        }
    }
    private val secondTopThreshold by lazy {
        if (cardStyle == CardStyle.STYLE_1) {
            SECOND_TOP_THRESHOLD
        } else {
            SECOND_OR_THIRD_TOP_THRESHOLD
        }
    }
    private val secondBottomThreshold by lazy {
        if (cardStyle == CardStyle.STYLE_1) {
            SECOND_BOTTOM_THRESHOLD
        } else {
            SECOND_OR_THIRD_BOTTOM_THRESHOLD
        }
    }
    private val thirdTopThreshold by lazy {
        if (cardStyle == CardStyle.STYLE_1) {
            SECOND_OR_THIRD_TOP_THRESHOLD
        } else {
            THIRD_TOP_THRESHOLD
        }
    }
    private val thirdBottomThreshold by lazy {
        if (cardStyle == CardStyle.STYLE_1) {
            SECOND_OR_THIRD_BOTTOM_THRESHOLD
        } else {
            THIRD_BOTTOM_THRESHOLD
        }
    }

    /**
     * Fires onExposeChange(which, false) only if that tier was exposed; a value other than 1 to 3
     * does nothing.
     */
    private fun tryDisExpose(which: Int) {
        when (which) {
            1 ->
                if (isExposeForFirst) {
                    isExposeForFirst = false
                    exposeChangeListener.onExposeChange(1, false)
                }
            2 ->
                if (isExposeForSecond) {
                    isExposeForSecond = false
                    exposeChangeListener.onExposeChange(2, false)
                }
            3 ->
                if (isExposeForThird) {
                    isExposeForThird = false
                    exposeChangeListener.onExposeChange(3, false)
                }
        }
    }

    private fun tryExpose(which: Int) {
        when (which) {
            1 ->
                if (!isExposeForFirst) {
                    isExposeForFirst = true
                    exposeChangeListener.onExposeChange(1, true)
                }
            2 ->
                if (!isExposeForSecond) {
                    isExposeForSecond = true
                    exposeChangeListener.onExposeChange(2, true)
                }
            3 ->
                if (!isExposeForThird) {
                    isExposeForThird = true
                    exposeChangeListener.onExposeChange(3, true)
                }
        }
    }

    fun hide() {
        tryDisExpose(1)
        tryDisExpose(2)
        tryDisExpose(3)
    }

    /**
     * Unlike hide, this sends no end-of-exposure callbacks.
     */
    fun resetExpoMap() {
        isExposeForFirst = false
        isExposeForSecond = false
        isExposeForThird = false
    }

    fun show() {
        tryExpose(1)
        tryExpose(2)
        tryExpose(3)
    }

    /**
     * direction：滑动方向，取值 -1 或 1
     */
    fun visibilityStateChanged(visibilityRatio: Float, direction: Int) {
        // Comparisons are strict, and a direction other than -1 or 1 makes every tier false.
        // Example with STYLE_1, direction -1 and ratio 0.5: tier 1 needs more than 0.5 and is
        // ended, tier 2 needs more than 0.33 and is exposed, and tier 3 needs more than 0.83 and
        // is ended. Callbacks go out in tier order 1, 2, 3.
        val expose1 = direction == -1 && visibilityRatio > firstTopThreshold ||
            direction == 1 && visibilityRatio > firstBottomThreshold
        if (expose1) {
            tryExpose(1)
        } else {
            tryDisExpose(1)
        }

        val expose2 = direction == -1 && visibilityRatio > secondTopThreshold ||
            direction == 1 && visibilityRatio > secondBottomThreshold
        if (expose2) {
            tryExpose(2)
        } else {
            tryDisExpose(2)
        }

        val expose3 = direction == -1 && visibilityRatio > thirdTopThreshold ||
            direction == 1 && visibilityRatio > thirdBottomThreshold
        if (expose3) {
            tryExpose(3)
        } else {
            tryDisExpose(3)
        }
    }

    companion object {

        /**
         * With STYLE_1, tier 1 uses 0.5 in both directions, tier 2 uses 0.33/0.67 and tier 3 uses
         * 0.83/0.17 for direction -1/1. Other styles use 0.33/0.67 for tier 1 and 0.83/0.17 for
         * both tiers 2 and 3.
         */
        private const val FIRST_THRESHOLD = 0.5f

        private const val FIRST_TOP_THRESHOLD = 0.33f

        private const val FIRST_BOTTOM_THRESHOLD = 0.67f

        private const val SECOND_TOP_THRESHOLD = 0.33f

        private const val SECOND_BOTTOM_THRESHOLD = 0.67f

        private const val THIRD_TOP_THRESHOLD = 0.83f

        private const val THIRD_BOTTOM_THRESHOLD = 0.17f

        private const val SECOND_OR_THIRD_TOP_THRESHOLD = 0.83f

        private const val SECOND_OR_THIRD_BOTTOM_THRESHOLD = 0.17f
    }
}
