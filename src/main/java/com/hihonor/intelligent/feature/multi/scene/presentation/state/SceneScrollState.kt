/*
 * Drives the scroll phase of a stacked card panel, used while it is partly open between its closed
 * and open ends. Entering from CLOSE expands the stack and entering from OPEN collapses it; exit()
 * removes the update callback that enter() installs. Touch, nested-scroll and fling callbacks feed
 * the stack view's scroll, and each gesture ends by picking an outcome from the panel fraction. At
 * fraction 0 or below, or 1 or above, a finish-scroll event is sent; between them, a
 * scroll-to-animation event gives the direction. The open and close start/end Y pairs come from
 * the stack layout manager's scroll distance, with 0 when no stack view exists.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.state

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewLayoutManager
import unnamed.CardCacheHolder
import unnamed.EventHelper2
import unnamed.FinishAnimationTransition
import unnamed.FinishScrollTransition
import unnamed.FloorHeightConfig
import unnamed.HiBoardStackItem
import unnamed.Pair2
import unnamed.PanelAction
import unnamed.ScrollToAnimationTransition
import unnamed.SceneServiceLocator
import unnamed.StatusParams

/**
 * Scroll-phase state, registered under PanelAction.SCROLL, that turns nested scroll and fling
 * input into finish or animate events.
 */
internal class SceneScrollState : SceneState(PanelAction.SCROLL) {

    companion object {
        private const val TAG = "SceneScrollState"
    }

    /**
     * These are the transitions this state can take: an animated scroll to an end, a finished
     * scroll, and a finished animation.
     */
    init {
        addTransition(ScrollToAnimationTransition(PanelAction.SCROLL))
        addTransition(FinishScrollTransition(PanelAction.SCROLL))
        addTransition(FinishAnimationTransition(PanelAction.SCROLL))
    }

    override fun dispatchTouchEvent(ev: MotionEvent, view: HiBoardStackView): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // On the standard ViewGroup this request also passes up to every ancestor, so none
                // of them intercept the gesture that starts here.
                view.requestDisallowInterceptTouchEvent(true)
                // This clears the flag again from the third ancestor upward, so that level and the
                // ones above it can intercept once more, while the nearer parents stay blocked.
                view.parent.parent?.parent?.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_UP -> {
                view.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_CANCEL -> {
                view.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Whatever the action, the result comes from the view's own focus-reset handling.
        return view.resetFocusOnTouch(ev)
    }

    /**
     * Sets the stack layout for the state we came from. From CLOSE it expands, and from OPEN it
     * collapses. Any other previous state leaves the layout state unchanged but still resets the
     * parent's clipping and spring-back and installs the update callback.
     */
    @SuppressLint("NotifyDataSetChanged", "NewApi")
    override fun enter(lastSceneStateCode: PanelAction) {
        Logger.i(TAG, "HIBOARD_SCENE_STATE enter scroll state")
        val stackView = CardListAdapter.getStackView()
        lastState = lastSceneStateCode
        when (lastSceneStateCode) {
            PanelAction.CLOSE -> {
                setState(HnStackViewLayoutManager.State.EXPAND)
                setScrollStateParams(needExpand = true, needCollapse = false)
                Logger.i(
                    TAG,
                    "HIBOARD_SCENE_STATE enter scroll, expandView = true, collapseView = false"
                )
                if (stackView != null) {
                    // The card cache is prepared before the expand layer count is read from
                    // FloorHeightConfig.
                    CardCacheHolder.prepare()
                    stackView.layoutManager
                        ?.setExpandLayerMaxCount(FloorHeightConfig.expandLayerMaxCount)
                }
                // Every stack item that is a HiBoardStackItem is marked shown once the panel
                // starts expanding from closed.
                stackView?.adapter?.stackViews?.forEach {
                    (it as? HiBoardStackItem)?.setCardShown(true)
                }
            }

            PanelAction.OPEN -> {
                setState(HnStackViewLayoutManager.State.COLLAPSE)
                setScrollStateParams(needExpand = false, needCollapse = true)
                Logger.i(
                    TAG,
                    "HIBOARD_SCENE_STATE enter scroll, expandView = false, collapseView = true"
                )
            }

            else -> {}
        }

        (stackView?.parent as? ViewGroup)?.run {
            // Children are clipped to the parent's bounds but may draw into its padding.
            this.clipChildren = true
            this.clipToPadding = false
        }
        (stackView?.parent as? SpringBackLayout)?.apply {
            // Only runs when the direct parent is a SpringBackLayout.
            startResetScroll()
        }

        // exit() undoes this by clearing the layout manager's update callback.
        initUpdateCallback()
    }

    override fun exit() {
        Logger.i(TAG, "HIBOARD_SCENE_STATE exit scroll state")
        getLayoutManager()?.clearUpdateCallback()
    }

    override fun handleStopNestedScroll(fraction: Float, offset: Float, distanceToClose: Int) {
        Logger.d(
            TAG,
            "%s scroll handleStopNestedScroll fraction=%s offset=%s distanceToClose=%s",
            "HIBOARD_SCENE_STATE",
            fraction,
            offset,
            distanceToClose
        )
        // The fraction ends are checked first, so the offset thresholds only apply strictly
        // between 0 and 1.
        when {
            fraction <= 0f -> {
                EventHelper2.sendFinishScrollEvent(false)
            }

            fraction >= 1f -> {
                EventHelper2.sendFinishScrollEvent(true)
            }

            // A drag past dragThreshold animates in the offset's sign: a positive offset passes
            // true.
            Math.abs(offset) > FloorHeightConfig.dragThreshold -> {
                EventHelper2.sendScrollToAnimationEvent(offset > 0, fraction)
            }

            // This branch is reached only when |offset| is at most dragThreshold, and it passes
            // the opposite sign test (offset <= 0).
            Math.abs(offset) > FloorHeightConfig.flingThreshold -> {
                EventHelper2.sendScrollToAnimationEvent(offset <= 0, fraction)
            }

            else -> {
                // For a small offset, the remaining distanceToClose decides the direction; e.g. a
                // distance of 200 against a threshold of 100 passes true.
                EventHelper2.sendScrollToAnimationEvent(
                    distanceToClose > FloorHeightConfig.dragThreshold,
                    fraction
                )
            }
        }
    }

    /**
     * Returns true when the fling is handled here by sending an event. A velocity at or below
     * flingVelocityThreshold in the middle range returns false and leaves the fling to the caller.
     */
    override fun handleNestedPreFling(velocityY: Float, fraction: Float, nestedTarget: String?): Boolean {
        Logger.d(
            TAG,
            "%s scroll handleNestedPreFling fraction=%s velocityY=%s",
            "HIBOARD_SCENE_STATE",
            fraction,
            velocityY
        )

        when {
            fraction <= 0f -> {
                EventHelper2.sendFinishScrollEvent(false)
                return true
            }

            fraction >= 1f -> {
                EventHelper2.sendFinishScrollEvent(true)
                return true
            }

            Math.abs(velocityY) > FloorHeightConfig.flingVelocityThreshold -> {
                EventHelper2.sendScrollToAnimationEvent(velocityY < 0, fraction)
                return true
            }

            else -> return false
        }
    }

    /**
     * All of dy is always reported as consumed, but at an end only movement back into the range
     * scrolls the stack. For example, fraction 0 with dy = 12 consumes 12 and scrolls nothing,
     * while dy = -12 scrolls by -12.
     */
    override fun handleNestedPreScroll(
        dy: Int,
        consumed: IntArray,
        homeMainPager: ViewGroup,
        fraction: Float,
        nestedTarget: String?
    ) {
        Logger.d(
            TAG,
            "%s scroll handleNestedPreScroll dy=%s fraction=%s nestedTarget=%s",
            "HIBOARD_SCENE_ANIMATION",
            dy,
            fraction,
            nestedTarget
        )
        when {
            fraction <= 0f -> {
                consumed[1] = dy
                if (dy <= 0) {
                    getStackView()?.scrollBy(0, dy)
                }
            }

            fraction >= 1f -> {
                consumed[1] = dy
                if (dy >= 0) {
                    getStackView()?.scrollBy(0, dy)
                }
            }

            else -> {
                consumed[1] = dy
                getStackView()?.scrollBy(0, dy)
            }
        }
    }

    /**
     * Resizes the parent to follow the stack's scroll distance. It is skipped while the open/close
     * animation is playing, so the animation's own sizing is not overwritten.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        Logger.d(TAG, "%s onScrolled dy=%s isAnimationPlaying=%s", "HIBOARD_SCENE_ANIMATION", dy, StatusParams.openCloseAnimationPlaying)
        if (StatusParams.openCloseAnimationPlaying) return
        (recyclerView.parent as? ViewGroup)?.run {
            Logger.d(TAG, "%s onScrolled measuredHeight=%s maxHeight=%s", "HIBOARD_SCENE_ANIMATION", this.measuredHeight, FloorHeightConfig.maxHeight)
            val parentLayoutParams = this.layoutParams
            // Example: distance 300 and baseHeightOffset 40 give 340. With maxHeight 600 and
            // maxHeightExtra 20 the cap is 620, so the height becomes 340.
            val parentHeight = getScrollDistance() + FloorHeightConfig.baseHeightOffset
            val parentMaxHeight = FloorHeightConfig.maxHeight + FloorHeightConfig.maxHeightExtra
            Logger.d(TAG, "%s onScrolled parentHeight=%s parentMaxHeight=%s", "HIBOARD_SCENE_LAYOUT", parentHeight, parentMaxHeight)
            parentLayoutParams.height = Math.min(parentHeight, parentMaxHeight)
            this.layoutParams = parentLayoutParams
        }
    }

    /**
     * Same rules as handleNestedPreScroll, except dy is added to consumed[1] instead of replacing
     * it, keeping what earlier handlers consumed.
     */
    override fun onNestedPreScroll(target: View, dy: Int, consumed: IntArray, type: Int) {
        // With no scene interaction the fraction defaults to 0, so the closed-end rule applies.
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
        when {
            fraction <= 0f -> {
                consumed[1] += dy
                if (dy <= 0) {
                    getStackView()?.scrollBy(0, dy)
                }
            }

            fraction >= 1f -> {
                consumed[1] += dy
                if (dy >= 0) {
                    getStackView()?.scrollBy(0, dy)
                }
            }

            else -> {
                consumed[1] += dy
                getStackView()?.scrollBy(0, dy)
            }
        }
    }

    /**
     * Unlike handleNestedPreFling there is no velocity threshold: any nonzero velocity inside the
     * range animates, with negative velocity passing true. Only a velocity of exactly 0 returns
     * false.
     */
    override fun onNestedPreFling(velocityY: Float): Boolean {
        val fraction = SceneServiceLocator.sceneInteraction?.fraction ?: 0f

        Logger.d(
            TAG,
            "%s onNestedPreFling fraction=%s velocityY=%s threshold=%s",
            "HIBOARD_SCENE_ANIMATION",
            fraction,
            velocityY,
            FloorHeightConfig.flingVelocityThreshold
        )

        when {
            fraction <= 0f -> {
                EventHelper2.sendFinishScrollEvent(false)
                return true
            }

            fraction >= 1f -> {
                EventHelper2.sendFinishScrollEvent(true)
                return true
            }

            Math.abs(velocityY) > 0 -> {
                EventHelper2.sendScrollToAnimationEvent(velocityY < 0, fraction)
                return true
            }

            else -> return false
        }
    }

    /**
     * Mirrors handleStopNestedScroll without the fling-threshold branch, and reads the fraction
     * and the remaining distance from the scene interaction.
     */
    override fun onStopNestedScroll(offset: Float) {
        val fraction: Float = SceneServiceLocator.sceneInteraction?.fraction ?: 0f
        Logger.d(
            TAG,
            "%s onStopNestedScroll fraction=%s offset=%s",
            "HIBOARD_SCENE_ANIMATION",
            fraction,
            offset
        )
        when {
            fraction <= 0f -> {
                EventHelper2.sendFinishScrollEvent(false)
            }

            fraction >= 1f -> {
                EventHelper2.sendFinishScrollEvent(true)
            }

            Math.abs(offset) > FloorHeightConfig.dragThreshold -> {
                EventHelper2.sendScrollToAnimationEvent(offset > 0, fraction)
            }

            else -> {
                // When the open/close distance is unavailable, Int.MIN_VALUE makes the comparison
                // false, so the animation gets false.
                EventHelper2.sendScrollToAnimationEvent(
                    (SceneServiceLocator.sceneInteraction
                        ?.getOpenCloseDistance()?.first ?: Int.MIN_VALUE) > FloorHeightConfig.dragThreshold,
                    fraction
                )
            }
        }
    }

    /**
     * Starts at the current scroll distance. The end is collapsedY when coming from CLOSE and the
     * layout manager's expand end otherwise; it is (0, 0) when no stack view exists.
     */
    override fun getOpenStartAndEndY(lastStateCode: PanelAction): Pair2<Int, Int> {
        val stackView: RecyclerView = CardListAdapter.getStackView() ?: return Pair2(0, 0)
        val startY = getExpandStartY()
        val endY = if (lastStateCode == PanelAction.CLOSE) {
            // A collapsedY of 0 triggers CardCacheHolder.prepare() before collapsedY is read again
            // for the result.
            if (FloorHeightConfig.collapsedY == 0) {
                CardCacheHolder.prepare()
            }
            FloorHeightConfig.collapsedY
        } else {
            var expandEndY = getExpandEndY()
            // Also true when the adapter is not a HiBoardStackViewAdapter, since the null layer
            // count never equals the configured count.
            if (FloorHeightConfig.expandLayerMaxCount != (stackView.adapter as? HiBoardStackViewAdapter)?.layerCount) {
                // Leave only the top margin of the next card visible
                if (expandEndY + FloorHeightConfig.cardMarginTop < FloorHeightConfig.maxHeight) {
                    Logger.d(TAG, "%s next card only show margin top", "HIBOARD_SCENE_ANIMATION")
                    // Example: expandEndY 500, cardMarginTop 16, maxHeight 600. Since 516 < 600,
                    // the end is raised to 584.
                    expandEndY = FloorHeightConfig.maxHeight - FloorHeightConfig.cardMarginTop
                }
            }
            expandEndY
        }
        Logger.d(
            TAG,
            "%s scroll getOpenStartAndEndY startY=%s endY=%s",
            "HIBOARD_SCENE_ANIMATION",
            startY,
            endY
        )
        return Pair2(startY, endY)
    }

    /**
     * Closing animates from the current scroll distance down to 0.
     */
    override fun getCloseStartAndEndY(): Pair2<Int, Int> {
        return Pair2(getCollapseScrollDistance(), 0)
    }

    /**
     * The layout manager's scroll distance truncated to Int, or 0 without a layout manager;
     * getCollapseScrollDistance and getScrollDistance compute the same value.
     */
    private fun getExpandStartY(): Int {
        return getLayoutManager()?.getScrollDistance()?.toInt() ?: 0
    }

    private fun getExpandEndY(): Int {
        return getLayoutManager()?.getExpandEndY() ?: 0
    }

    private fun getCollapseScrollDistance(): Int {
        return getLayoutManager()?.getScrollDistance()?.toInt() ?: 0
    }

    /**
     * Looked up again on each call, so the result follows whatever stack view CardListAdapter
     * currently holds.
     */
    private fun getLayoutManager(): HnStackViewLayoutManager? {
        return CardListAdapter.getStackView()?.layoutManager
    }

    private fun getScrollDistance(): Int {
        return getLayoutManager()?.getScrollDistance()?.toInt() ?: 0
    }

    /**
     * Sets the layout manager's scroll distance to 0; nothing happens when there is no stack view
     * or layout manager.
     */
    fun resetScrollDistance() {
        getLayoutManager()?.setScrollDistance(0f)
    }
}
