package com.hihonor.intelligent.feature.multi.scene.presentation.animation

import android.view.View
import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener
import unnamed.CardPackUpAdapter
import unnamed.DebugLogger
import unnamed.DimenHolder
import unnamed.setViewHeight

/**
 * 收起态卡片动画监听器
 */
class CardPackUpAnimationListener : OpenCloseAnimationListener {

    /**
     * 动画开始回调。
     *
     * @param animationType 动画类型常量。
     */
    override fun onAnimationStart(animationType: Int) {
        // 4：收起态 -> 隐藏，6：打开 -> 隐藏
        if (animationType == 4 ||
            animationType == 6
        ) {
            // For types 4 and 6 the collapsed-card view height is set to 0 when the animation
            // starts. The first update frame then sets it again through updateCardPackUp.
            setViewHeight(CardPackUpAdapter.getCardView(), 0)
        }
    }

    /**
     * 动画更新回调。
     *
     * @param animationType 动画类型常量。
     * @param fraction 动画完成度，范围 0.0 到 1.0。
     * @param topMargin 顶部间距，单位 px。
     * @param bottomMargin 底部间距，单位 px。
     */
    override fun onAnimationUpdate(
        animationType: Int,
        fraction: Float,
        topMargin: Int,
        bottomMargin: Int
    ) {
        // There is no type check here: every animation type drives the collapsed cards from the
        // same fraction.
        updateCardPackUp(CardPackUpAdapter.getCardView(), fraction)
    }

    /**
     * 拖拽开始回调。
     *
     * @param animationType 动画类型常量。
     */
    override fun onDragStart(animationType: Int) {
        // 10：拖拽 打开 -> 隐藏
        if (animationType == 10) {
            setViewHeight(CardPackUpAdapter.getCardView(), 0)
        }
    }

    /**
     * 拖拽更新回调。
     *
     * @param animationType 动画类型常量。
     * @param fraction 拖拽进度，范围 0.0 到 1.0。
     */
    override fun onDragUpdate(animationType: Int, fraction: Float) {
        updateCardPackUp(CardPackUpAdapter.getCardView(), fraction)
    }

    /**
     * 拖拽结束回调。
     *
     * @param animationType 动画类型常量。
     */
    override fun onDragEnd(animationType: Int) {
        // 9：拖拽 隐藏 -> 打开
        if (animationType == 9) {
            setViewHeight(CardPackUpAdapter.getCardView(), 0)
        }
    }

    /**
     * 动画结束回调。
     *
     * @param animationType 动画类型常量。
     */
    override fun onAnimationEnd(animationType: Int) {
        // 5：隐藏 -> 打开
        if (animationType == 5) {
            setViewHeight(CardPackUpAdapter.getCardView(), 0)
        }
    }

    /**
     * 动画取消回调。
     *
     * @param animationType 动画类型常量。
     */
    override fun onAnimationCancel(animationType: Int) {
        super.onAnimationCancel(animationType)
    }

    /**
     * 关闭过程开始。
     */
    override fun onCloseStart() {
        super.onCloseStart()
    }

    /**
     * 关闭过程更新。
     *
     * @param fraction 关闭进度，范围 0.0 到 1.0。
     * @param finalTopMargin 顶部外边距的最终像素值，单位 px。
     * @param finalBottomMargin 底部外边距的最终像素值，单位 px。
     */
    override fun onCloseUpdate(fraction: Float, finalTopMargin: Int, finalBottomMargin: Int) {
        super.onCloseUpdate(fraction, finalTopMargin, finalBottomMargin)
    }

    /**
     * 关闭过程结束。
     */
    override fun onCloseEnd() {
        super.onCloseEnd()
    }

    /**
     * 打开过程开始。
     */
    override fun onOpenStart() {
        super.onOpenStart()
    }

    /**
     * 打开过程更新。
     *
     * @param fraction 展开进度，范围 0.0 到 1.0。
     * @param finalTopMargin 顶部外边距的最终像素值，单位 px。
     * @param finalBottomMargin 底部外边距的最终像素值，单位 px。
     */
    override fun onOpenUpdate(fraction: Float, finalTopMargin: Int, finalBottomMargin: Int) {
        super.onOpenUpdate(fraction, finalTopMargin, finalBottomMargin)
    }

    /**
     * 打开过程结束。
     */
    override fun onOpenEnd() {
        super.onOpenEnd()
    }

    companion object {
        /**
         * 卡片收起阈值，进度达到该值后收起态卡片隐藏。
         */
        private const val THRESH_HOLD = 0.4f

        /**
         * 卡片逐渐消失的透明度的阈值
         */
        private const val ALPHA_THRESHOLD = 0.08f

        /**
         * 卡片群高度开始变化的阈值
         */
        private const val HEIGHT_THRESH_HOLD_START = 0.08f

        /**
         * 进度达到该值后，卡片群高度变为 0
         */
        private const val MARGIN_THRESH_HOLD = 0.6f

        /**
         * 卡片群 alpha 值起始值（完全显示）.
         */
        private const val START_ALPHA = 1f

        /**
         * 卡片群 alpha 值结束值（完全隐藏）.
         */
        private const val END_ALPHA = 0f

        /**
         * 获取卡片群的 translationValue
         */
        val translationValue: Int by lazy { DimenHolder.getPackUpHeight() }

        /**
         * 更新卡片群容器的可见性、alpha、translationY 和 height 的值
         *
         * @param contentLayout [View] 卡片群容器
         * @param fraction 动画进度
         */
        fun updateCardPackUp(contentLayout: View?, fraction: Float) {
            // 动画进度＜0.4，显示收起的卡片；动画进度≥0.4，隐藏收起的卡片。
            val cardVisibility = if (fraction >= THRESH_HOLD) View.GONE else View.VISIBLE

            // Alpha fades from 1 to 0 over fraction 0 to 0.08 and then stays 0. For example,
            // fraction 0.04 gives 1 - 0.04 / 0.08 = 0.5.
            val realAlphaFraction = if (fraction >= ALPHA_THRESHOLD) {
                END_ALPHA
            } else {
                START_ALPHA - fraction / ALPHA_THRESHOLD * (START_ALPHA - END_ALPHA)
            }

            // translationY 随进度从 0 增加到 translationValue，进度≥0.4 后保持不变
            val translationValue = this.translationValue
            // Until 0.4, translation grows linearly, and then holds at translationValue. For
            // example, with translationValue 100 px, fraction 0.2 gives 50. translationValue is
            // read once through lazy, while the height below reads DimenHolder on every call.
            val realTranslationFraction: Number = if (fraction >= THRESH_HOLD) {
                translationValue
            } else {
                fraction / THRESH_HOLD * (translationValue - 0)
            }

            // 卡片群容器的 height 计算：
            // 1. 动画进度小于 HEIGHT_THRESH_HOLD_START，height 为收起态高度
            // 2. 动画进度在 HEIGHT_THRESH_HOLD_START 与 MARGIN_THRESH_HOLD 之间，height 由收起态高度线性减小到 0
            // 3. 动画进度大于等于 MARGIN_THRESH_HOLD，height 为 0
            // topMargin 始终为 0
            val realHeight: Number
            // The 0.6 branch is checked first, so a fraction of 0.6 or above always gives 0. For
            // example, fraction 0.34 gives (0.6 - 0.34) / 0.52 = 0.5 of the pack-up height.
            when {
                fraction >= MARGIN_THRESH_HOLD -> {
                    realHeight = 0F
                }

                fraction < HEIGHT_THRESH_HOLD_START -> {
                    realHeight = DimenHolder.getPackUpHeight()
                }

                else -> {
                    realHeight =
                        (MARGIN_THRESH_HOLD - fraction) * DimenHolder
                            .getPackUpHeight() / (MARGIN_THRESH_HOLD - HEIGHT_THRESH_HOLD_START)
                }
            }

            DebugLogger.logDebug(
                "%s handleCardPackUpUpdate fraction=%s " +
                    "visibility=%s alpha=%s translation=%s height=%s topMargin=%s",
                "HIBOARD_SCENE_ANIMATION",
                fraction, cardVisibility, realAlphaFraction, realTranslationFraction,
                realHeight, 0,
            )
            // Visibility is written only when it differs from the view's current value.
            val isSetAlphaInvisible = cardVisibility == contentLayout?.visibility
            // 先设置 visibility，再设置 alpha
            if (!isSetAlphaInvisible) {
                contentLayout?.visibility = cardVisibility
            }

            // 透明度动画, 只在可见时才设置。
            if (cardVisibility == View.VISIBLE) {
                // Alpha is written only while VISIBLE. Alpha already reaches 0 at 0.08, well
                // before the view turns GONE at 0.4.
                contentLayout?.alpha = realAlphaFraction
            }
            // 位移和高度动画
            contentLayout?.translationY = realTranslationFraction.toFloat()
            // toInt truncates, so a fractional height rounds down.
            setViewHeight(contentLayout, realHeight.toInt())
        }
    }
}
