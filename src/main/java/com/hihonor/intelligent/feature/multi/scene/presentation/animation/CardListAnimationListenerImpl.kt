/*
 * Drives the card list during scene open, close and drag animations. Each callback picks, by
 * animationType, whether the list gets the opening or the closing transform. The shared static
 * setStackViewParams turns the progress fraction into a translation of the adapter root view, an
 * alpha and scale for the stack view, and a capped height for the stack view's parent container.
 * Open and close updates, and the opening animation types, also turn the change in the animated
 * value into list scrolling, using lastValue as the previous sample. Every start, end, drag start
 * and drag end resets lastValue to 0, so the next delta is measured from the start value. Types 3
 * and 12 also set StatusParams.existingHideStateForUpdate at start, and cancel or end clears it
 * through the view's queue or the main-thread handler.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.animation

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView
import com.hihonor.servicecore.utils.Logger
import kotlin.math.min
import unnamed.EventHelper2
import unnamed.DebugLogUtils
import unnamed.FloorHeightConfig
import unnamed.StatusParams
import unnamed.isAtStart
import unnamed.isScrolledToEnd
import unnamed.setViewHeight
import unnamed.setViewVisibility

/**
 * 卡片列表动画监听器实现类。
 *
 * 该类实现 [OpenCloseAnimationListener] 接口，处理卡片列表模式下的
 * 展开、收起以及拖拽动画。主要职责包括：
 * - 更新列表的位置、透明度和缩放
 * - 管理楼层容器的高度动画
 */
class CardListAnimationListenerImpl : OpenCloseAnimationListener {
    companion object {
        private const val TAG = "CardListAnimationListenerImpl"
        /**
         * Delay in milliseconds after which onAnimationEnd clears the hide flag for types 3 and
         * 12.
         */
        private const val ANIMATION_GRARANTEED = 300L
        /**
         * Closing scale grows from 0.3 across the whole fraction range. Opening scale grows from
         * 0.6 and reaches 1.0 at THRESH_HOLD_SCALE, the same fraction at which the translation
         * ramp ends.
         */
        private const val START_SCALE_CLOSE = 0.3f
        private const val START_SCALE_OPEN = 0.6f
        private const val END_SCALE = 1.0f
        private const val THRESH_HOLD_SCALE = 0.6f
        private const val START_ALPHA = 0f
        private const val END_ALPHA = 1f
        /**
         * Alpha reaches END_ALPHA at this fraction and stays there.
         */
        private const val THRESH_HOLD_ALPHA = 0.5f

        /**
         * 设置列表的变换参数（平移、透明度、缩放、容器高度）
         *
         * @param stackView 卡片列表 RecyclerView
         * @param fraction 动画进度（0~1）
         * @param isOpen 是否为打开动画
         * @param containerHeight 楼层容器高度，为 [Int.MIN_VALUE] 时不设置
         */
        fun setStackViewParams(stackView: RecyclerView?, fraction: Float, isOpen: Boolean,
            containerHeight: Int = Int.MIN_VALUE
        ) {
            // The root view starts shifted up by translationValue and eases back to 0 by fraction
            // 0.6. With translationValue 100 and fraction 0.3, t is 0.5 and tranY is -50.
            val startAnimY = -CardPackUpAnimationListener.translationValue.toFloat()
            val tranY = if (fraction >= THRESH_HOLD_SCALE) {
                0f
            } else {
                val t = fraction / THRESH_HOLD_SCALE
                startAnimY + t * (0f - startAnimY)
            }
            // The translation goes on the adapter root view, not on stackView, so it is applied
            // even when stackView is null.
            CardListAdapter.getRootView()?.translationY = tranY

            // Alpha rises linearly from 0 at fraction 0 to 1 at fraction 0.5, for example 0.5 at
            // fraction 0.25, and stays 1 afterwards.
            val alpha: Float = if (fraction <= THRESH_HOLD_ALPHA) {
                (END_ALPHA - START_ALPHA) / THRESH_HOLD_ALPHA * fraction + START_ALPHA
            } else {
                END_ALPHA
            }

            val startScale = if (isOpen) START_SCALE_OPEN else START_SCALE_CLOSE
            // Opening uses 0.6 + fraction * 0.4 / 0.6 until fraction 0.6, for example 0.8 at
            // fraction 0.3. Closing uses 0.3 + fraction * 0.7 over the whole range, for example
            // 0.65 at fraction 0.5, and reaches 1.0 only at fraction 1.
            val scale: Float = if (isOpen) {
                if (fraction <= THRESH_HOLD_SCALE) {
                    val t = (END_SCALE - startScale) / THRESH_HOLD_SCALE
                    startScale + fraction * t
                } else {
                    END_SCALE
                }
            } else {
                val t = (END_SCALE - startScale)
                startScale + fraction * t
            }
            DebugLogUtils.logDebug(
                "%s setStackViewParams translationY=%s alpha=%s scale=%s height=%s",
                "HIBOARD_SCENE_ANIMATION", tranY, alpha, scale, containerHeight)

            stackView?.apply {
                this.alpha = alpha
                this.scaleX = scale
                this.scaleY = scale
                // The pivot sits at the top center, so scaling shrinks the list toward its top
                // edge instead of its middle.
                this.pivotX = this.width.toFloat() / 2
                this.pivotY = 0f
            }

            // Int.MIN_VALUE, the default, leaves the container height untouched, as drag updates
            // need. Any other value is capped at the maximum plus the bottom floor height.
            if (containerHeight != Int.MIN_VALUE) {
                val sceneContainerHeight = min(FloorHeightConfig.getMaxHeight() +
                        FloorHeightConfig.getBottomHeight(), containerHeight)
                val parentView = stackView?.parent as? ViewGroup
                setViewHeight(parentView, sceneContainerHeight)
            }
        }

        /**
         * 设置楼层容器高度，不超过楼层容器的最大高度。
         */
        fun setSceneContainerHeight(stackView: RecyclerView?, containerHeight: Int) {
            // Nothing happens when the view is null or its parent is not a ViewGroup. A
            // containerHeight of 0 collapses the container, which is done at the start of types 3,
            // 7 and 12.
            val parentView = stackView?.parent as? ViewGroup ?: return
            val sceneContainerHeight =
                FloorHeightConfig.getMaxHeight() + FloorHeightConfig.getBottomHeight()
            DebugLogUtils.logDebug(
                "%s setSceneContainerHeight maxHeight=%s height=%s",
                "HIBOARD_SCENE_ANIMATION", sceneContainerHeight, containerHeight)
            setViewHeight(parentView, min(sceneContainerHeight, containerHeight))
        }
    }

    /**
     * Main-looper handler used only to cancel or schedule the delayed reset of
     * StatusParams.existingHideStateForUpdate.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Holds the last animatedValue seen in the current animation. A value of 0 means no sample
     * yet, so the next delta is taken from the start value instead; a real sample equal to 0 is
     * treated the same way.
     */
    private var lastValue = 0
    override fun onOpenStart() {
        lastValue = 0
    }

    override fun onOpenUpdate(fraction: Float, animatedValue: Int, start: Int) {
        onUpdate(fraction, animatedValue, start)
    }

    override fun onOpenEnd() {
        lastValue = 0
    }

    override fun onCloseStart() {
        lastValue = 0
    }

    override fun onCloseUpdate(fraction: Float, animatedValue: Int, start: Int) {
        onUpdate(fraction, animatedValue, start)
    }

    override fun onCloseEnd() {
        lastValue = 0
    }

    /**
     * 动画更新回调，统一处理列表滚动和楼层容器高度
     *
     * @param fraction 动画进度（0~1）
     * @param animatedValue 动画当前值
     * @param start 动画起始值
     */
    private fun onUpdate(fraction: Float, animatedValue: Int, start: Int) {
        DebugLogUtils.logDebug(
            "%s CardList onUpdate animateValue=%s start=%s, fraction=%s",
            "HIBOARD_SCENE_ANIMATION", animatedValue, start, fraction)

        // The delta is previous minus current, so a shrinking value scrolls the list by the same
        // amount. Start 500 followed by samples 480 and 450 gives dy 20 and then 30.
        var dy = if (lastValue == 0) {
            start - animatedValue
        } else {
            lastValue - animatedValue
        }
        lastValue = animatedValue
        val stackView = getStackView()

        // At fraction 0 with no movement there is nothing to scroll, so invokeListScroll nudges
        // the list instead.
        if (fraction == 0f && dy == 0) {
            // 动画起始且无位移时，对列表做一次微调滚动
            invokeListScroll()
        } else {
            stackView?.scrollBy(0, dy)
        }

        val container = (stackView?.parent) as? ViewGroup
        if (container != null) {
            // The container follows the animated value plus the scene top margin, but never
            // exceeds the maximum plus the bottom height.
            val parentHeight = animatedValue+FloorHeightConfig.getSceneTopMargin()
            val parentMaxHeight =
                FloorHeightConfig.getMaxHeight()+FloorHeightConfig.getBottomHeight()
            container.layoutParams = container.layoutParams.apply {
                height = min(parentHeight, parentMaxHeight)
                DebugLogUtils.logDebug(
                    "%s CardList onUpdate scene container parentHeight=%s parentMaxHeight=%s",
                    "HIBOARD_SCENE_ANIMATION", parentHeight, parentMaxHeight
                )
            }
            // Recomputes the outline after the height change so that outline-based clipping or
            // shadow matches the new size.
            container.invalidateOutline()
        }
    }

    /**
     * Scrolls one pixel and straight back, so the list position is unchanged. The first step goes
     * forward unless the list is already at the end, and otherwise backward unless it is at the
     * start. A list that is at both its start and its end is not touched.
     */
    private fun invokeListScroll() {
        getStackView()?.apply {
            if(!this.isScrolledToEnd()) {
                this.scrollBy(0, 1)
                this.scrollBy(0, -1)
                Logger.d(
                    TAG,
                    "%s invokeListScroll direction 1",
                    "HIBOARD_SCENE_ANIMATION"
                )
            } else if(!this.isAtStart()) {
                this.scrollBy(0, -1)
                this.scrollBy(0, 1)
                Logger.d(
                    TAG,
                    "%s invokeListScroll direction -1",
                    "HIBOARD_SCENE_ANIMATION"
                )
            }
        }
    }

    /**
     * 拖拽开始时根据 animationType 初始化相关控件状态。
     *
     * @param animationType 动画类型标识
     */
    override fun onDragStart(animationType: Int) {
        Logger.d(
            TAG, "%s dragType CardList animationType=%s",
            "HIBOARD_SCENE_ANIMATION", animationType
        )
        lastValue = 0
        // Type 7 collapses the container to 0 before showing the root, so the drag grows it from
        // nothing. Type 9 only makes the root visible.
        when (animationType) {
            7 -> {
                setSceneContainerHeight(getStackView(), 0)
                setViewVisibility(CardListAdapter.getRootView(), View.VISIBLE)
            }

            9 -> {
                setViewVisibility(CardListAdapter.getRootView(), View.VISIBLE)
            }
            else -> {}
        }
    }

    /**
     * 拖拽动画更新时根据 animationType 调整列表的变换参数。
     *
     * @param animationType 动画类型标识
     * @param fraction 动画进度（0~1）
     */
    override fun onDragUpdate(animationType: Int, fraction: Float) {
        DebugLogUtils.logDebug(
            "%s dragType CardList animationType=%s fraction=%s",
            "HIBOARD_SCENE_ANIMATION", animationType, fraction
        )
        // Types 9 and 10 use the opening transform and type 7 the closing one. Drag updates pass
        // no height, so the container keeps its size.
        when(animationType) {
            9, 10 -> {
                var stackView = getStackView()
                setStackViewParams(stackView, fraction, true)
            }

            7 -> {
                var stackView = getStackView()
                setStackViewParams(stackView, fraction, false)
            }
            else -> {}
        }
    }

    /**
     * 拖拽结束时根据 animationType 恢复控件平移或发送动画结束事件。
     *
     * @param animationType 动画类型标识
     */
    override fun onDragEnd(animationType: Int) {
        Logger.d(
            TAG, "%s onDragEnd CardList animationType=%s",
            "HIBOARD_SCENE_ANIMATION", animationType)
        lastValue = 0
        // Type 7 reports completion with true. Types 9 and 10 only clear the translation left by
        // setStackViewParams.
        when (animationType) {
            7 -> {
                EventHelper2.sendFinishAnimationEvent(true)
            }

            9 -> {
                CardListAdapter.getRootView()?.translationY = 0f
            }

            10 -> {
                CardListAdapter.getRootView()?.translationY = 0f
            }
            else -> {}
        }
    }

    override fun onAnimationStart(animationType: Int) {
        Logger.d(
            TAG, "%s onAnimationStart CardList animationType=%s",
            "HIBOARD_SCENE_ANIMATION", animationType
        )
        lastValue = 0
        // Types 3 and 12 start from a zero-height container, as drag type 7 does. Type 5 only
        // shows the root.
        if(animationType == 3
            || animationType == 12) {
            setSceneContainerHeight(getStackView(), 0)
            setViewVisibility(CardListAdapter.getRootView(), View.VISIBLE)
        } else if(animationType == 5) {
            setViewVisibility(CardListAdapter.getRootView(), View.VISIBLE)
        }

        // While the list is attached, this raises the hide flag and drops any delayed reset still
        // pending from a previous end, so that stale reset cannot clear the flag during this
        // animation.
        if(animationType == 3
            || animationType == 12) {
            getStackView()?.apply {
                if(this.isAttachedToWindow) {
                    StatusParams.existingHideStateForUpdate = true
                    this@CardListAnimationListenerImpl.handler.removeCallbacksAndMessages(null)
                }
            }
        }
    }

    override fun onAnimationUpdate(
        animationType: Int,
        fraction: Float,
        animatedValue: Int,
        start: Int
    ) {
        DebugLogUtils.logDebug(
            "%s onAnimationUpdate CardList animationType=%s fraction=%s animatedValue=%s start=%s",
            "HIBOARD_SCENE_ANIMATION", animationType, fraction, animatedValue, start
        )

        // Types 3, 4, 7, 8 and 12 get the closing transform. Types 5, 6, 9 and 10 get the opening
        // transform plus scrolling by the change in the animated value. All of them pass
        // animatedValue as the container height.
        when (animationType) {
            3, 4, 7, 12 -> {
                setStackViewParams(getStackView(), fraction, false, animatedValue)
            }
            5, 9 -> {
                var stackView = getStackView()
                setStackViewParams(stackView, fraction, true, animatedValue)
                handleRecyclerViewScroll(animatedValue, start)
            }
            8 -> {
                setStackViewParams(getStackView(), fraction, false, animatedValue)
            }
            6, 10 -> {
                setStackViewParams(getStackView(), fraction, true, animatedValue)
                handleRecyclerViewScroll(animatedValue, start)
            }
            else -> {}
        }
    }

    override fun onAnimationCancel(animationType: Int) {
        when (animationType) {
            // Clears the flag on the view's queue and also cancels the handler's pending reset.
            // Without a view, the flag is cleared at once.
            3, 12 -> {
                if (StatusParams.existingHideStateForUpdate) {
                    getStackView()?.let {
                        it.post {
                            StatusParams.existingHideStateForUpdate = false
                            handler.removeCallbacksAndMessages(null)
                        }
                    } ?: run {
                        StatusParams.existingHideStateForUpdate = false
                    }
                }
            }
            else -> {}
        }
    }

    override fun onAnimationEnd(animationType: Int) {
        Logger.d(
            TAG,
            "%s onAnimationEnd CardList animationType=%s",
            "HIBOARD_SCENE_ANIMATION",
            animationType
        )
        lastValue = 0
        // Types 3, 5, 7, 9 and 12 report true; types 4, 6, 8 and 10 report false.
        when (animationType) {
            3, 5, 12 -> EventHelper2.sendFinishAnimationEvent(true)

            4, 6, 8 -> EventHelper2.sendFinishAnimationEvent(false)

            7, 9 -> EventHelper2.sendFinishAnimationEvent(true)

            10 -> EventHelper2.sendFinishAnimationEvent(false)
            else -> {}
        }

        when (animationType) {
            3, 12 -> {
                if (StatusParams.existingHideStateForUpdate) {
                    getStackView()?.let {
                        it.post {
                            StatusParams.existingHideStateForUpdate = false
                            handler.removeCallbacksAndMessages(null)
                        }
                    } ?: run {
                        StatusParams.existingHideStateForUpdate = false
                    }

                    // This reset is scheduled whenever the flag was set, alongside the posted
                    // runnable. If that runnable runs first, its removeCallbacksAndMessages call
                    // drops this reset; otherwise this clears the flag after 300 ms.
                    handler.postDelayed({
                        StatusParams.existingHideStateForUpdate = false
                    }, ANIMATION_GRARANTEED)
                }
            }
            else -> {}
        }
    }

    private fun getStackView() : HiBoardStackView? {
        // Null when there is no current list.
        return CardListAdapter.getStackView()
    }

    /**
     * 动画值增大时滚动列表，滚动量不超过当前高度超出收起高度的部分。
     *
     * @param dy 动画值的变化量（负数）
     */
    private fun handleDown(dy: Int) {
        // Receives a negative dy, and lastValue already holds the current value here. The scroll
        // is limited to how far the current value exceeds the closed height. With closeHeight 200
        // and value 230, dy -50 scrolls by -30 while dy -20 scrolls by -20. At or below 200,
        // nothing scrolls.
        val closeHeight = FloorHeightConfig.getTopHeight() + FloorHeightConfig.getBottomHeight()
        val deviation = lastValue - closeHeight
        DebugLogUtils.logDebug(
            "%s CardList handleDown closeHeight=%s deltaClose=%s dy=%s",
            "HIBOARD_SCENE_ANIMATION", closeHeight, deviation, dy
        )
        if (deviation <= 0) return
        val scrollY = if (deviation + dy >= 0) {
            dy
        } else {
            -deviation
        }
        getStackView()?.scrollBy(0, scrollY)
    }

    /**
     * 动画值减小时滚动列表。
     *
     * @param dy 动画值的变化量（正数）
     */
    private fun handleUp(dy: Int) {
        // Receives a positive dy and scrolls by the part of the drop that lies above the closed
        // height. With closeHeight 200, previous 230 and current 180, dy is 50 and deviation is
        // -20, so it scrolls 30. While the value stays above 200 the full dy is scrolled, and a
        // drop entirely below 200 scrolls nothing.
        val closeHeight = FloorHeightConfig.getTopHeight() + FloorHeightConfig.getBottomHeight()
        val deviation = lastValue - closeHeight
        DebugLogUtils.logDebug(
            "%s CardList handleUp closeHeight=%s deltaClose=%s dy=%s",
            "HIBOARD_SCENE_ANIMATION", closeHeight, deviation, dy
        )
        if (deviation < 0) {
            if (deviation + dy <= 0) {
                return
            }
        }
        getStackView()?.scrollBy(0, min(dy, dy + deviation))
    }

    private fun handleRecyclerViewScroll(animatedValue: Int, start: Int) {
        DebugLogUtils.logDebug(
            "%s handleRecyclerViewScroll animatedValue=%s start=%s",
            "HIBOARD_SCENE_ANIMATION", animatedValue, start
        )
        val dy = if (lastValue == 0) {
            start - animatedValue
        } else {
            lastValue - animatedValue
        }
        DebugLogUtils.logDebug(
            "%s handleRecyclerViewScroll delta=%s",
            "HIBOARD_SCENE_ANIMATION", dy
        )
        // lastValue must be updated before handleUp or handleDown run, because both read it as the
        // current value. A zero delta scrolls nothing.
        lastValue = animatedValue
        if (dy > 0) {
            handleUp(dy)
        } else if (dy < 0) {
            handleDown(dy)
        }
    }
}
