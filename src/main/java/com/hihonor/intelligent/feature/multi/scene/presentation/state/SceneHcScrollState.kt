/*
 * Drives the card panel while it is dragged in the HC_SCROLL state. Nested scroll deltas are
 * turned into a container height kept in lastHeight, which is clamped to 0..cardHeight +
 * topOffset. The ratio of that height to the maximum is published as the scene fraction. When a
 * drag or fling stops, the fraction chooses between a finish-scroll event (at 0 or 1) and a
 * scroll-to-animation event, which the transitions registered in init react to. The handle*
 * methods receive fraction from the caller, while the on* methods read it back from
 * SceneServiceLocator. lastHeight lives for one stay in the state and seeds the hide and close
 * animation ranges.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.state

import android.view.View
import android.view.ViewGroup
import com.hihonor.intelligent.feature.multi.scene.presentation.animation.CardListAnimationListenerImpl
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewLayoutManager
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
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
import unnamed.SceneServiceLocator
import unnamed.ScrollToAnimationTransition
import unnamed.StatusParams

/**
 * 场景上拉状态
 */
internal class SceneHcScrollState : SceneState(PanelAction.HC_SCROLL) {

    companion object {
        private const val TAG = "SceneHcScrollState"
    }

    init {
        // Each transition is built with HC_SCROLL as its source code, and these three are the only
        // transitions this state registers.
        addTransition(ScrollToAnimationTransition(PanelAction.HC_SCROLL))
        addTransition(FinishAnimationTransition(PanelAction.HC_SCROLL))
        addTransition(FinishScrollTransition(PanelAction.HC_SCROLL))
    }

    /**
     * 上一次的高度
     */
    private var lastHeight: Int = 0

    override fun enter(lastSceneStateCode: PanelAction) {
        Logger.d(
            TAG,
            "%s enter hcScroll state lastSceneStateCode=%s",
            "HIBOARD_SCENE_STATE",
            lastSceneStateCode
        )
        lastState = lastSceneStateCode
        // The cache clear and the layer cap run only when arriving from HIDE; entry from any other
        // state keeps the existing layout and cached cards.
        if (lastSceneStateCode == PanelAction.HIDE) {
            getStackView()?.let {
                // 清除缓存并设置最大展开层数
                CardCacheHolder.clearCache()
                // If the stack view uses another layout manager, the cast yields null and the
                // expand layer cap is not applied.
                val layoutManager = it.layoutManager as? HnStackViewLayoutManager
                layoutManager?.setExpandLayerMaxCount(FloorHeightConfig.expandLayerMaxCount)
            }
            // 顶部卡片标记为已展示
            (getStackView() as? HiBoardStackView)?.getTopStackItemPosition()?.getStackItem()?.let {
                // Only HiBoardStackItem carries the shown flag, and SceneHideState.enter sets it
                // back to false for every adapter stack item.
                if (it is HiBoardStackItem) {
                    it.setCardShown(true)
                }
            }
        }
    }

    override fun exit() {
        Logger.d(TAG, "%s exit hcScroll state", "HIBOARD_SCENE_STATE")
        // Resetting to 0 makes the next entry start growing from zero height instead of the
        // previous drag height.
        lastHeight = 0
        lastState = null
    }

    override fun handleStopNestedScroll(
        fraction: Float, offset: Float, distanceToClose: Int
    ) {
        Logger.d(
            TAG,
            "%s hcScroll handleStopNestedScroll fraction=%s offset=%s distanceToClose=%s",
            "HIBOARD_SCENE_STATE",
            fraction,
            offset,
            distanceToClose
        )
        // Fractions at or past either bound finish the scroll directly (false when closed, true
        // when open), and only in-between values start an animation.
        when {
            fraction <= 0.0f -> {
                EventHelper2.sendFinishScrollEvent(false)
            }

            fraction >= 1.0f -> {
                EventHelper2.sendFinishScrollEvent(true)
            }

            else -> {
                // At 0.4 or above the panel animates open; for example, 0.55 opens, while 0.3 goes
                // to the offset checks below, both of which request isOpen = false.
                if (fraction >= 0.4f) {
                    EventHelper2.sendScrollToAnimationEvent(
                        isOpen = true, fraction = fraction
                    )
                } else if (abs(offset) > FloorHeightConfig.stopDistanceThreshold) {
                    // 当前停止滚动offset大于stopDistanceThreshold
                    EventHelper2.sendScrollToAnimationEvent(
                        isOpen = false, fraction = fraction
                    )
                } else {
                    // 当前停止滚动offset不大于stopDistanceThreshold
                    EventHelper2.sendScrollToAnimationEvent(
                        isOpen = false, fraction = fraction
                    )
                }
            }
        }
    }

    override fun handleNestedPreScroll(
        dy: Int, consumed: IntArray, homeMainPager: ViewGroup, fraction: Float, nestedTarget: String?
    ) {
        DebugLogUtils.debug(
            "%s hcScroll handleNestedPreScroll dy=%s fraction=%s nestedTarget=%s",
            "HIBOARD_SCENE_STATE",
            dy,
            fraction,
            nestedTarget
        )
        // Every branch assigns all of dy to consumed[1], so the child never scrolls in this state.
        // At the zero bound only dy <= 0 is applied, because height = lastHeight - dy grows with
        // negative dy. At the full bound only dy >= 0 is applied, and movement toward the other
        // direction is swallowed without updating.
        when {
            fraction <= 0.0f -> {
                consumed[1] = dy
                if (dy <= 0) {
                    onNestedPreScrollUpdate(fraction, dy)
                }
            }

            fraction >= 1f -> {
                consumed[1] = dy
                if (dy >= 0) {
                    onNestedPreScrollUpdate(fraction, dy)
                }
            }

            else -> {
                consumed[1] = dy
                onNestedPreScrollUpdate(fraction, dy)
            }
        }
    }

    override fun handleNestedPreFling(
        velocityY: Float, fraction: Float, nestedTarget: String?
    ): Boolean {
        Logger.d(
            TAG,
            "%s hcScroll handleNestedPreFling fraction=%s velocityY=%s",
            "HIBOARD_SCENE_STATE",
            fraction,
            velocityY
        )
        // Returns true whenever an event was sent, consuming the fling. It returns false only for
        // in-between fractions with |velocityY| at or below flingThreshold, which lets the fling
        // pass on.
        when {
            fraction <= 0.0f -> {
                EventHelper2.sendFinishScrollEvent(false)
                return true
            }

            fraction >= 1.0f -> {
                EventHelper2.sendFinishScrollEvent(true)
                return true
            }

            else -> {
                if (abs(velocityY) > FloorHeightConfig.flingThreshold) {
                    // A fast fling opens the panel fully (isOpen = true) in either direction.
                    EventHelper2.sendScrollToAnimationEvent(true, fraction)
                    return true
                }
            }
        }
        return false
    }

    override fun onNestedPreFling(velocityY: Float): Boolean {
        // A null sceneInteraction reads as fraction 0, which takes the closed finish-scroll
        // branch.
        val fraction = SceneServiceLocator.sceneInteraction?.fraction ?: 0f
        Logger.d(
            TAG,
            "%s onNestedPreFling fraction=%s velocityY=%s threshold=%s",
            "HIBOARD_SCENE_ANIMATION",
            fraction,
            velocityY,
            FloorHeightConfig.flingThreshold
        )
        when {

            fraction <= 0.0f -> {
                EventHelper2.sendFinishScrollEvent(false)
                return true
            }

            fraction >= 1.0f -> {
                EventHelper2.sendFinishScrollEvent(true)
                return true
            }

            else -> {
                // Here any nonzero velocity starts the open animation, with no flingThreshold
                // check; a velocity of exactly 0 returns false.
                if (abs(velocityY) > 0f) {
                    EventHelper2.sendScrollToAnimationEvent(true, fraction)
                    return true
                }
            }
        }
        return false
    }

    override fun onNestedPreScroll(
        target: View, dy: Int, consumed: IntArray, type: Int
    ) {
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
        // Unlike handleNestedPreScroll, dy is added to what earlier handlers already consumed, so
        // earlier consumption is kept.
        when {
                fraction <= 0.0f -> {
                    consumed[1] += dy
                    if (dy <= 0) {
                        onNestedPreScrollUpdate(fraction, dy)
                    }
                }

                fraction >= 1f -> {
                    consumed[1] += dy
                    if (dy >= 0) {
                        onNestedPreScrollUpdate(fraction, dy)
                    }
                }

                else -> {
                    consumed[1] += dy
                    onNestedPreScrollUpdate(fraction, dy)
                }
            }
    }

    private fun onNestedPreScrollUpdate(fraction: Float, dy: Int) {
        DebugLogUtils.debug(
            "%s onNestedPreScrollUpdate fraction=%s dy=%s isAnimationPlaying=%s",
            "HIBOARD_SCENE_ANIMATION",
            fraction,
            dy,
            StatusParams.openCloseAnimationPlaying
        )

        // While an open or close animation plays, drag updates are dropped, so lastHeight and the
        // fraction stay as the animation left them.
        if (StatusParams.openCloseAnimationPlaying) {
            return
        }
        // 卡片的最大高度
        val maxHeight = FloorHeightConfig.cardHeight + FloorHeightConfig.topOffset
        // Example: with maxHeight 1000 and lastHeight 300, dy -50 gives 350 and fraction 0.35,
        // while dy 400 gives -100, which is clamped to 0.
        val newHeight = max(0, min(lastHeight - dy, maxHeight))
        lastHeight = newHeight
        val newFraction = newHeight.toFloat() / maxHeight
        // The on* handlers and onStopNestedScroll read this fraction back, so it must be set
        // before the container height is applied.
        SceneServiceLocator.sceneInteraction?.setFraction(newFraction)
        DebugLogUtils.debug(
            "%s onNestedPreScrollUpdate newHeight=%s newFraction=%s",
            "HIBOARD_SCENE_ANIMATION",
            newHeight,
            newFraction
        )

        // 应用新高度
        CardListAnimationListenerImpl.setSceneContainerHeight(getStackView(), newHeight)
        // The animation manager gets the same fraction that was just published, after the
        // container height is updated.
        SceneAnimationManager.getInstance()
            .onDragUpdate(7, newFraction)
    }

    override fun getHideStartAndEndY(): Pair2<Int, Int> {
        val maxHeight = FloorHeightConfig.cardHeight + FloorHeightConfig.topOffset
        // lastHeight is clamped against the current maximum, so a changed cardHeight or topOffset
        // cannot give a start beyond full height; the range always ends at height 0.
        val realStart = max(
            0, min(lastHeight, maxHeight)
        )
        Logger.d(
            TAG,
            "%s hcScroll getHideStartAndEndY lastHeight=%s start=%s maxHeight=%s",
            "HIBOARD_SCENE_ANIMATION",
            lastHeight,
            realStart,
            maxHeight
        )
        return Pair2(realStart, 0)
    }

    override fun getCloseStartAndEndY(): Pair2<Int, Int> {
        val endY = FloorHeightConfig.cardHeight + FloorHeightConfig.topOffset
        Logger.d(
            TAG,
            "%s hcScroll getCloseStartAndEndY lastHeight=%s endHeight=%s",
            "HIBOARD_SCENE_ANIMATION",
            lastHeight,
            endY
        )
        // The range runs from the current drag height to full height cardHeight + topOffset;
        // lastHeight is used here without clamping.
        return Pair2(
            lastHeight,
            endY
        )
    }

    override fun onStopNestedScroll(offset: Float) {
        val fraction = SceneServiceLocator.sceneInteraction?.fraction ?: 0f
        Logger.d(
            TAG,
            "%s onStopNestedScroll fraction=%s offset=%s",
            "HIBOARD_SCENE_ANIMATION",
            fraction,
            offset
        )
        // Follows the same decision as handleStopNestedScroll, but reads the fraction from
        // SceneServiceLocator and compares offset with closeDistanceThreshold instead of
        // stopDistanceThreshold.
        when {
            // 高度不满足条件，直接触发收起
            fraction <= 0.0f -> {
                EventHelper2.sendFinishScrollEvent(false)
            }

            // 高度满足条件，直接触发展开
            fraction >= 1.0f -> {
                EventHelper2.sendFinishScrollEvent(true)
            }

            else -> {
                if (fraction >= 0.4f) {
                    EventHelper2.sendScrollToAnimationEvent(
                        isOpen = true, fraction = fraction
                    )
                } else if (abs(offset) > FloorHeightConfig.closeDistanceThreshold) {
                    // 当前停止滚动offset大于closeDistanceThreshold
                    EventHelper2.sendScrollToAnimationEvent(
                        isOpen = false, fraction = fraction
                    )
                } else {
                    // 当前停止滚动offset不大于closeDistanceThreshold
                    EventHelper2.sendScrollToAnimationEvent(
                        isOpen = false, fraction = fraction
                    )
                }
            }
        }
    }
}
