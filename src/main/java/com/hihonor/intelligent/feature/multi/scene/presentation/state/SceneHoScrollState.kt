/*
 * Drives the stacked-card panel while a drag moves it between a hidden (HIDE) and an open (OPEN)
 * state. enter records which of those states the drag began from, sets up the stack layout and
 * computes startScrollHeight, the height that maps to a fraction of 1. Each nested pre-scroll
 * passes its dy to onNestedPreScrollUpdate, which turns it into a clamped height kept in
 * lastHeight. That height gives the fraction pushed to sceneInteraction and SceneAnimationManager,
 * and any movement past the close height scrolls the stack view itself. On release or fling, the
 * fraction plus offset or velocity decide between a finish-scroll and a scroll-to-animation event;
 * the open and hide animations later start from lastHeight, and exit resets everything.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.state

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.animation.CardListAnimationListenerImpl
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewLayoutManager

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import unnamed.AnimationHelper
import unnamed.AppContext
import unnamed.CardCacheHolder
import unnamed.DebugLogUtils
import unnamed.EventHelper2
import unnamed.FinishAnimationTransition
import unnamed.FinishScrollTransition
import unnamed.FloorHeightConfig
import unnamed.HiBoardStackItem
import unnamed.Pair2
import unnamed.PanelAction
import unnamed.SceneAnimationManager
import unnamed.StatusParams
import unnamed.SceneServiceLocator
import unnamed.ScrollToAnimationTransition

internal class SceneHoScrollState : SceneState(PanelAction.HO_SCROLL) {
    /**
     * -1 means no drag update has happened in this visit; onNestedPreScrollUpdate seeds a real
     * height on first use, and the start/end getters clamp it to 0.
     */
    private var lastHeight = -1
    /**
     * Denominator of the drag fraction; set by initStartScrollHeight on enter and reset to 0 on
     * exit.
     */
    private var startScrollHeight = 0

    init {
        this.addTransition(ScrollToAnimationTransition(PanelAction.HO_SCROLL))
        this.addTransition(FinishAnimationTransition(PanelAction.HO_SCROLL))
        this.addTransition(FinishScrollTransition(PanelAction.HO_SCROLL))
    }

    @SuppressLint("NewApi")
    override fun enter(lastSceneStateCode: PanelAction) {
        Logger.d(
            TAG,
            "%s enter hoScroll state lastSceneStateCode=%s",
            "HIBOARD_SCENE_STATE",
            lastSceneStateCode
        )
        lastState = lastSceneStateCode
        // Coming from HIDE expands the stack and marks every adapter card as shown; coming from
        // OPEN collapses it; any other previous state changes neither.
        if (lastSceneStateCode == PanelAction.HIDE) {
            setState(HnStackViewLayoutManager.State.EXPAND)
            setScrollStateParams(true, false)
            getStackView()?.apply {
                //先更新最大值，再刷新层叠卡片布局
                AnimationHelper.updateFloorMaxHeight(AppContext.getGlobalContext())
                CardCacheHolder.prepare()
                (layoutManager as? HnStackViewLayoutManager)?.setExpandLayerMaxCount(
                    FloorHeightConfig.getExpandLayerMaxCount()
                )
            }
            (this.getStackView()?.adapter as? HiBoardStackViewAdapter)
                ?.stackViews?.forEach { item ->
                    (item as? HiBoardStackItem)?.setCardShown(true)
                }
        } else if (lastSceneStateCode == PanelAction.OPEN) {
            setState(HnStackViewLayoutManager.State.COLLAPSE)
            setScrollStateParams(false, true)
        }
        (getStackView()?.parent as? SpringBackLayout)?.startResetScroll()
        // Runs after the HIDE branch has refreshed the max height and the card cache, so the range
        // uses current heights.
        initStartScrollHeight()
    }

    override fun exit() {
        Logger.d(TAG, "%s exit hoScroll state", "HIBOARD_SCENE_STATE")
        // Back to the sentinel so the next visit seeds lastHeight again from its own starting
        // state.
        lastHeight = -1
        lastState = null
        this.clearUpdateCallback()
        startScrollHeight = 0
    }

    override fun dispatchTouchEvent(ev: MotionEvent, view: HiBoardStackView): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // The stack view and its nearest ancestors stop intercepting, while interception
                // is allowed again from three parents up, letting outer containers still see the
                // gesture.
                view.requestDisallowInterceptTouchEvent(true)
                view.parent.parent?.parent?.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> view.requestDisallowInterceptTouchEvent(
                false
            )
        }
        // The touch counts as handled only if resetFocusOnTouch says so.
        val resetFocusOnTouch = view.resetFocusOnTouch(ev)
        return resetFocusOnTouch
    }

    override fun onStopNestedScroll(offset: Float) {
        val fraction = SceneServiceLocator.sceneInteraction?.fraction ?: 0f
        Logger.d(
            TAG,
            "%s onStopNestedScroll fraction=%s offset=%s lastState=%s",
            "HIBOARD_SCENE_ANIMATION",
            fraction,
            offset,
            lastState
        )
        // Zero fraction finishes with false and full fraction with true. In between, a strong
        // offset picks the direction (positive opens); otherwise the position threshold depends on
        // the starting state: fraction 0.5 opens a drag that began hidden (>0.4) but closes one
        // that began open (needs >0.6).
        if (fraction <= 0f) {
            EventHelper2.sendFinishScrollEvent(false)
        } else if (fraction >= 1f) {
            EventHelper2.sendFinishScrollEvent(true)
        } else {
            if (abs(offset) > FloorHeightConfig.getScrollOffsetThreshold()) {
                EventHelper2.sendScrollToAnimationEvent(offset > 0, fraction)
            } else {
                val open = if (lastState == PanelAction.OPEN) {
                    fraction > 0.6f
                } else {
                    fraction > 0.4f
                }
                EventHelper2.sendScrollToAnimationEvent(open, fraction)
            }
        }
    }

    override fun onNestedPreFling(velocityY: Float): Boolean {
        val fraction = SceneServiceLocator.sceneInteraction?.fraction ?: 0f
        Logger.d(
            TAG,
            "%s onNestedPreFling velocityY=%s fraction=%s thread=%s",
            "HIBOARD_SCENE_ANIMATION",
            velocityY,
            fraction,
            FloorHeightConfig.getFlingVelocityThreshold()
        )
        return if (fraction <= 0f) {
            EventHelper2.sendFinishScrollEvent(false)
            true
        } else if (fraction >= 1f) {
            EventHelper2.sendFinishScrollEvent(true)
            true
        } else {
            // Any nonzero velocity counts here: negative velocity opens and the fling is reported
            // consumed; exactly zero returns false. The configured threshold is only logged.
            if (abs(velocityY) > 0) {
                EventHelper2.sendScrollToAnimationEvent(velocityY < 0, fraction)
                true
            } else {
                false
            }
        }
    }

    override fun onNestedPreScroll(target: View, dy: Int, consumed: IntArray, type: Int) {
        val fraction = SceneServiceLocator.sceneInteraction?.fraction ?: 0f
        Logger.d(
            TAG,
            "%s onNestedPreScroll dy=%s type=%s target=%s fraction=%s",
            "HIBOARD_SCENE_ANIMATION",
            dy,
            type,
            target.javaClass.simpleName,
            fraction
        )
        // Every branch adds dy to consumed[1], so this panel takes the whole vertical scroll
        // whatever the fraction.
        if (fraction <= 0f) {
            val finalY = consumed[1] + dy
            onNestedPreScrollUpdate(fraction, dy)
            consumed[1] = finalY
        } else if (fraction >= 1f) {
            val finalY = consumed[1] + dy
            onNestedPreScrollUpdate(fraction, dy)
            consumed[1] = finalY
        } else {
            val finalY = consumed[1] + dy
            onNestedPreScrollUpdate(fraction, dy)
            consumed[1] = finalY
        }
    }

    override fun handleStopNestedScroll(fraction: Float, offset: Float, distanceToClose: Int) {
        Logger.d(
            TAG,
            "%s hoScroll handleStopNestedScroll fraction=%s offset=%s distanceToClose=%s lastState=%s",
            "HIBOARD_SCENE_STATE",
            fraction,
            offset,
            distanceToClose,
            lastState
        )
        if (fraction <= 0f) {
            EventHelper2.sendFinishScrollEvent(false)
        } else if (fraction >= 1f) {
            EventHelper2.sendFinishScrollEvent(true)
        } else {
            // Offsets above 0.4 open when positive. Offsets between the stop threshold and 0.4 use
            // the reverse sign, opening when offset <= 0, and that band is empty if the threshold
            // is 0.4 or more. Small offsets fall back to the 0.6/0.4 position rule.
            if (abs(offset) > 0.4f) {
                EventHelper2.sendScrollToAnimationEvent(offset > 0, fraction)
            } else if (abs(offset) > FloorHeightConfig.getStopOffsetThreshold()) {
                EventHelper2.sendScrollToAnimationEvent(offset <= 0, fraction)
            } else {
                val open = if (lastState == PanelAction.OPEN) {
                    fraction > 0.6f
                } else {
                    fraction > 0.4f
                }
                EventHelper2.sendScrollToAnimationEvent(open, fraction)
            }
        }
    }

    override fun handleNestedPreFling(velocityY: Float, fraction: Float, target: String?): Boolean {
        Logger.d(
            TAG,
            "%s hoScroll handleNestedPreFling fraction=%s velocityY=%s",
            "HIBOARD_SCENE_STATE",
            fraction,
            velocityY
        )
        return if (fraction <= 0f) {
            EventHelper2.sendFinishScrollEvent(false)
            true
        } else if (fraction >= 1f) {
            EventHelper2.sendFinishScrollEvent(true)
            true
        } else {
            // Unlike onNestedPreFling, velocity must exceed the configured threshold; slower
            // flings return false and send nothing.
            if (abs(velocityY) > FloorHeightConfig.getFlingVelocityThreshold()) {
                EventHelper2.sendScrollToAnimationEvent(velocityY < 0, fraction)
                true
            } else {
                false
            }
        }
    }

    override fun handleNestedPreScroll(
        dy: Int,
        consumed: IntArray,
        homeMainPager: ViewGroup,
        fraction: Float,
        target: String?
    ) {
        DebugLogUtils.logDebug(
            "%s hoScroll handleNestedPreScroll dy=%s fraction=%s nestedTarget=%s",
            "HIBOARD_SCENE_ANIMATION",
            dy,
            fraction,
            target
        )
        // Here consumed[1] is overwritten with dy rather than added to, before the height update.
        if (fraction <= 0f) {
            consumed[1] = dy
            onNestedPreScrollUpdate(fraction, dy)
        } else if (fraction >= 1f) {
            consumed[1] = dy
            onNestedPreScrollUpdate(fraction, dy)
        } else {
            consumed[1] = dy
            onNestedPreScrollUpdate(fraction, dy)
        }
    }

    /**
     * 初始化最小高度
     */
    private fun initStartScrollHeight() {
        // With no last-card height yet, the cache is prepared again before the value is read.
        if (FloorHeightConfig.getLastCardHeight() == 0) {
            CardCacheHolder.prepare()
        }
        val startHeight =
            FloorHeightConfig.getLastCardHeight() + FloorHeightConfig.getCloseHeight() + FloorHeightConfig.getBaseOffset()
        val maxHeight = FloorHeightConfig.getMaxHeight() + FloorHeightConfig.getBaseOffset()
        // Example: last card 300, close 200, base 50 gives start 550; max 1000 + 50 gives 1050, so
        // startScrollHeight is 550. Start is capped at the max height and floored at 0.
        startScrollHeight =
            max(0, min(startHeight, maxHeight))
        Logger.d(
            TAG,
            "%s initStartScrollHeight startHeight=%s maxHeight=%s startScrollHeight=%s",
            "HIBOARD_SCENE_ANIMATION",
            startHeight,
            maxHeight,
            startScrollHeight
        )
    }

    /**
     * 根据结果和滑动比例去更新滑动状态
     */
    private fun onNestedPreScrollUpdate(fraction: Float, dy: Int) {
        DebugLogUtils.logDebug(
            "%s hoScroll onNestedPreScrollUpdate fraction=%s lastState=%s isAnimationPlaying=%s dy=%s",
            "HIBOARD_SCENE_ANIMATION",
            fraction,
            lastState,
            StatusParams.openCloseAnimationPlaying,
            dy
        )
        // While the open/close animation plays, drag input changes neither lastHeight nor the
        // fraction.
        if (StatusParams.openCloseAnimationPlaying) {
            return
        }
        //判断拖拽手势的类型：从隐藏状态拖拽为9，从展开状态拖拽为10
        var dragType = Int.MIN_VALUE
        // Only drags that began from HIDE or OPEN update anything; any other previous state
        // returns early.
        when (lastState) {
            PanelAction.HIDE -> {
                dragType = 9
            }

            PanelAction.OPEN -> {
                dragType = 10
            }

            else -> {
                DebugLogUtils.logDebug(
                    "%s hoScroll onNestedPreScrollUpdate drag type is not right",
                    "HIBOARD_SCENE_ANIMATION"
                )
                return
            }
        }
        // A drag from OPEN starts at the full open height (the same value as startScrollHeight,
        // minus the 0 floor), and a drag from HIDE starts at 0.
        if (lastHeight == -1) {
            if (dragType == 10) {
                lastHeight = min(
                    FloorHeightConfig.getLastCardHeight() + FloorHeightConfig.getCloseHeight() + FloorHeightConfig.getBaseOffset(),
                    FloorHeightConfig.getMaxHeight() + FloorHeightConfig.getBaseOffset()
                )
            } else {
                lastHeight = 0
            }
        }
        // Positive dy lowers the height. Example: lastHeight 550, startScrollHeight 550, dy 100
        // gives height 450 and fraction about 0.818; dy -100 from 550 stays capped at 550.
        val height = max(0, min(lastHeight - dy, startScrollHeight))
        val newFraction = height.toFloat() / startScrollHeight.toFloat()

        SceneServiceLocator.sceneInteraction?.setFraction(newFraction)
        // Stored before handleUp/handleDown, so they compare the new height with the close height.
        lastHeight = height
        DebugLogUtils.logDebug(
            "%s hoScroll onNestedPreScrollUpdate dragType=%s lastHeight=%s startScrollHeight=%s height=%s newFraction=%s",
            "HIBOARD_SCENE_ANIMATION",
            dragType,
            lastHeight,
            startScrollHeight,
            height,
            newFraction
        )
        // A zero dy scrolls the stack in neither direction but still refreshes the container
        // height and drag animation.
        if (dy > 0) {
            handleUp(dy)
        } else if (dy < 0) {
            handleDown(dy)
        }
        //更新滑动规定范围内的prl
        CardListAnimationListenerImpl.setSceneContainerHeight(getStackView(), height)
        SceneAnimationManager.getInstance().onDragUpdate(dragType, newFraction)
    }

    private fun handleUp(dy: Int) {
        val closeHeight = FloorHeightConfig.getCloseHeight() + FloorHeightConfig.getBaseOffset()
        val deltaClose = lastHeight - closeHeight
        DebugLogUtils.logDebug(
            "%s hoScroll handleUp closeHeight=%s deltaClose=%s dy=%s",
            "HIBOARD_SCENE_ANIMATION",
            closeHeight,
            deltaClose,
            dy
        )
        // deltaClose is how far the height sits above the close height. If the height is below it
        // by at least dy, the stack doesn't scroll. Otherwise only the part past it scrolls: close
        // 250, height 200 (deltaClose -50), dy 80 scrolls 30. At or above the close height, the
        // full dy scrolls.
        if (deltaClose < 0 && -deltaClose >= dy) {
            return
        }
        getStackView()?.scrollBy(0, min(dy, dy + deltaClose))
    }

    private fun handleDown(dy: Int) {
        val closeHeight = FloorHeightConfig.getCloseHeight() + FloorHeightConfig.getBaseOffset()
        val deltaClose = lastHeight - closeHeight
        DebugLogUtils.logDebug(
            "%s hoScroll handleDown closeHeight=%s deltaClose=%s dy=%s startHeight=%s",
            "HIBOARD_SCENE_ANIMATION",
            closeHeight,
            deltaClose,
            dy,
            0
        )
        // At or below the close height there is no stack content to scroll back.
        if (deltaClose <= 0) {
            return
        }

        // Limits the downward scroll to the distance above the close height: deltaClose 40, dy
        // -100 scrolls -40.
        val dyTemp = if (deltaClose + dy < 0) {
            -deltaClose
        } else {
            dy
        }
        getStackView()?.scrollBy(0, dyTemp)
    }

    override fun getOpenStartAndEndY(lastStateCode: PanelAction): Pair2<Int, Int> {
        //先更新最大值，再刷新层叠卡片布局
        AnimationHelper.updateFloorMaxHeight(AppContext.getGlobalContext())
        CardCacheHolder.prepare()
        // Max height and card cache are refreshed first because the end height is derived from the
        // last card height.
        val maxScrollHeight = FloorHeightConfig.getMaxHeight() + FloorHeightConfig.getBaseOffset()
        val endHeight =
            FloorHeightConfig.getLastCardHeight() + FloorHeightConfig.getCloseHeight() + FloorHeightConfig.getBaseOffset()
        // Start is lastHeight clamped to [0, max], so the -1 sentinel becomes 0. End is the open
        // height and is not capped by the max.
        val height = min(max(0, lastHeight), maxScrollHeight)
        Logger.d(
            TAG,
            "%s hoScroll getOpenStartAndEndY maxHeight=%s lastCardEnd=%s start=%s end=%s",
            "HIBOARD_SCENE_ANIMATION",
            maxScrollHeight,
            endHeight,
            height,
            endHeight
        )
        return Pair2(height, endHeight)

    }

    override fun getHideStartAndEndY(): Pair2<Int, Int> {
        val maxScrollHeight = FloorHeightConfig.getMaxHeight() + FloorHeightConfig.getBaseOffset()
        // Same clamped start as the open animation, ending at height 0.
        val height = min(max(0, lastHeight), maxScrollHeight)
        Logger.d(
            TAG,
            "%s hoScroll getHideStartAndEndY lastHeight=%s maxStart=%s start=%s",
            "HIBOARD_SCENE_ANIMATION",
            lastHeight,
            maxScrollHeight,
            height
        )
        return Pair2(height, 0)
    }

    companion object {
        private const val TAG = "SceneHoScrollState"
    }
}
