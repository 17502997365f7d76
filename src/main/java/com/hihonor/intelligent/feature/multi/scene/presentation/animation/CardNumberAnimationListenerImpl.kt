/*
 * Animates the card-number view of the current card during scene open, close and drag animations.
 * The static setCardNumberHeightAndAlpha maps the progress fraction to the view's height, top
 * padding, alpha and vertical offset. Every update callback forwards the fraction unchanged,
 * whatever the type. Start and end callbacks choose per animationType whether to show the view,
 * reset it to the fraction 0 state, set it fully shown, or hide it with zero height. The view is
 * looked up from CardNumberAdapter on every call.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.animation

import android.view.View
import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener
import com.hihonor.servicecore.utils.Logger
import unnamed.CardNumberAdapter
import unnamed.DebugLogUtils
import unnamed.FloorHeightConfig
import unnamed.setViewHeight
import unnamed.setViewPadding
import unnamed.setViewVisibility

/**
 * 卡片数字模式动画监听器实现类
 *
 * 该类实现 [OpenCloseAnimationListener] 接口，处理卡片数字模式下的
 * 展开、收起以及拖拽动画。主要职责包括：
 * - 更新卡片数字视图的透明度和平移
 * - 管理卡片数字视图的高度动画
 * - 控制卡片数字视图的显示和隐藏
 */
class CardNumberAnimationListenerImpl : OpenCloseAnimationListener {
    companion object {
        private const val TAG = "CardNumberAnimationListenerImpl"
        /**
         * The fraction at which height and offset finish and alpha starts.
         */
        private const val THRESH_HOLD = 0.6f

        /**
         * 设置卡片数字视图的高度、内边距、透明度和平移
         *
         * @param cardNumber 卡片数字视图
         * @param fraction 动画进度（0~1）
         */
        fun setCardNumberHeightAndAlpha(cardNumber: View?, fraction: Float) {
            val threshHold = THRESH_HOLD
            val numberHeight = FloorHeightConfig.getCardNumberHeight()

            // Height grows linearly to full by fraction 0.6: a number height of 120 at fraction
            // 0.3 gives 60.
            val height: Int = if (fraction <= threshHold) {
                (numberHeight / threshHold * fraction).toInt()
            } else {
                numberHeight
            }

            // Alpha stays 0 while the height grows and then rises linearly: fraction 0.8 gives 0.5
            // and fraction 1 gives 1.
            val alpha: Float = if (fraction <= threshHold) {
                0f
            } else {
                (fraction - threshHold) * (1 / (1 - threshHold))
            }

            // The view starts shifted up by the transition range and reaches 0 at fraction 0.6;
            // fraction 0.3 gives half the range.
            val transitionY: Float = if (fraction >= THRESH_HOLD) {
                0f
            } else {
                val transitionY = -FloorHeightConfig.getTransitionRange() * (threshHold - fraction) / threshHold
                transitionY
            }

            // Top padding is non-zero only once the height exceeds the number height minus the
            // bottom padding. With 120 and 20, a height of 110 gives padding 10 and full height
            // gives 20.
            val paddingTop : Int = (height - (numberHeight - FloorHeightConfig.getNumberPaddingBottom())).coerceAtLeast(0)
            DebugLogUtils.logDebug(
                "%s setCardNumberHeightAndAlpha CardNumber height=%s alpha=%s fraction=%s transitionY=%s paddingTop=%s",
                "HIBOARD_SCENE_ANIMATION", height, alpha, fraction, transitionY, paddingTop
            )

            setViewPadding(cardNumber, top = 0)
            // setPadding sets all four sides, so left, right and bottom padding also become 0.
            cardNumber?.setPadding(0, paddingTop, 0, 0)
            setViewHeight(cardNumber, height)
            cardNumber?.alpha = alpha
            cardNumber?.translationY = transitionY
        }
    }

    /**
     * 拖拽动画更新时调整卡片数字视图样式。
     *
     * @param animationType 动画类型标识
     * @param fraction 动画进度（0~1）
     */
    override fun onDragUpdate(animationType: Int, fraction: Float) {
        setCardNumberHeightAndAlpha(CardNumberAdapter.getCurrentCardView(), fraction)
    }

    /**
     * 拖拽开始时根据 animationType 初始化卡片数字视图状态。
     *
     * @param animationType 动画类型标识
     */
    override fun onDragStart(animationType: Int) {
        // Type 7 starts from the collapsed state. Type 9 keeps whatever state the view has and
        // only makes it visible.
        when(animationType) {
            7 -> {
                setViewVisibility(CardNumberAdapter.getCurrentCardView(), View.VISIBLE)
                setCardNumberHeightAndAlpha(CardNumberAdapter.getCurrentCardView(), 0f)
            }
            9 -> {
                setViewVisibility(CardNumberAdapter.getCurrentCardView(), View.VISIBLE)
            }
            else -> {}
        }
    }

    /**
     * 拖拽结束时根据 animationType 恢复卡片数字视图状态。
     *
     * @param animationType 动画类型标识
     */
    override fun onDragEnd(animationType: Int) {
        when(animationType) {
            7 -> {
                CardNumberAdapter.getCurrentCardView()?.apply {
                    this.translationY = 0f
                }
            }
            // Drag type 10 hides the view and zeroes its height; types 7 and 9 only clear the
            // offset.
            10 -> {
                setViewVisibility(CardNumberAdapter.getCurrentCardView(), View.GONE)
                setViewHeight(CardNumberAdapter.getCurrentCardView(), 0)
            }
            9 -> {
                CardNumberAdapter.getCurrentCardView()?.apply {
                    this.translationY = 0f
                }
            }
            else -> {}
        }
    }

    override fun onAnimationStart(animationType: Int) {
        // Types 8 and 6 only log. Types 3, 5 and 12 show the view in its collapsed fraction 0
        // state. Other types collapse it without changing its visibility.
        if(animationType == 8) {
            Logger.d(TAG, "%s CardNumber onAnimationStart animationType=%s",
                "HIBOARD_SCENE_ANIMATION", animationType)
        } else if(animationType == 3
        || animationType == 5
        || animationType == 12) {
            setViewVisibility(CardNumberAdapter.getCurrentCardView(), View.VISIBLE)
            setCardNumberHeightAndAlpha(CardNumberAdapter.getCurrentCardView(), 0f)
        } else if (animationType == 6) {
            Logger.d(TAG, "%s CardNumber onAnimationStart animationType=%s",
                "HIBOARD_SCENE_ANIMATION", animationType)
        } else {
            setCardNumberHeightAndAlpha(CardNumberAdapter.getCurrentCardView(), 0f)
        }
    }

    override fun onAnimationEnd(animationType: Int) {
        // Types 3, 5 and 12 end fully shown. Types 4, 6 and 10 end hidden with zero height in the
        // fraction 0 state. Type 8 is left as the last update set it.
        if(animationType == 3
            || animationType == 5
            || animationType == 12) {
            CardNumberAdapter.getCurrentCardView()?.apply {
                this.translationY = 0f
            }
            setCardNumberHeightAndAlpha(CardNumberAdapter.getCurrentCardView(), 1f)
        } else if (animationType == 8) {
            Logger.d(TAG, "%s CardNumber onAnimationEnd animationType=%s",
                "HIBOARD_SCENE_ANIMATION", animationType)
        } else if (animationType == 4
            || animationType == 6
            || animationType == 10) {
            setViewVisibility(CardNumberAdapter.getCurrentCardView(), View.GONE)
            setViewHeight(CardNumberAdapter.getCurrentCardView(), 0)
            setCardNumberHeightAndAlpha(CardNumberAdapter.getCurrentCardView(), 0f)
        } else {
            setCardNumberHeightAndAlpha(CardNumberAdapter.getCurrentCardView(), 1f)
        }
    }

    override fun onAnimationUpdate(
        animationType: Int,
        fraction: Float,
        animatedValue: Int,
        start: Int
    ) {
        setCardNumberHeightAndAlpha(CardNumberAdapter.getCurrentCardView(), fraction)
    }
}
