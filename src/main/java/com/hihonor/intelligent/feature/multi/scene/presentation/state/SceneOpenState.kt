/*
 * Drives the multi-scene card panel while it is open, as one SceneState among those switched by
 * the registered transitions. On enter it sizes the stack view to the floor's maximum height and
 * restores the layout state that exit saved into StatusParams.savedState. It then aligns margins,
 * marks cards shown, and triggers expose checks and preloading. The touch and nested-scroll
 * callbacks decide whether the stack view, its SpringBackLayout parent, the home main pager or the
 * main list takes each dy. They send the start-scroll event when a gesture should leave the open
 * state, steered by the shared StatusParams.bottomWhenOpenTouched and mainRvTopWhenTouched flags.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.state

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewLayoutManager

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import unnamed.ExposeController2
import unnamed.CardStateProvider
import unnamed.ClickToAnimationTransition
import unnamed.DeviceConfig
import unnamed.EventHelper2
import unnamed.FloorHeightConfig
import unnamed.FloorRecreateTransition
import unnamed.FoldableState
import unnamed.HiBoardStackItem
import unnamed.PanelAction
import unnamed.SceneServiceLocator
import unnamed.SceneStateController
import unnamed.SceneViewModel
import unnamed.StartScrollTransition
import unnamed.StatusParams
import unnamed.UpdateCardNumberTransition
import unnamed.isAtStart
import unnamed.isMainRecyclerView
import unnamed.isOtherRecyclerView
import unnamed.isSceneRecyclerView
import unnamed.isScrolledToEnd
import unnamed.runIfNonNull

internal class SceneOpenState : SceneState(PanelAction.OPEN) {

    /**
     * Each transition is built with PanelAction.OPEN, matching the code passed to the SceneState
     * constructor.
     */
    init {
        addTransition(ClickToAnimationTransition(PanelAction.OPEN))
        addTransition(StartScrollTransition(PanelAction.OPEN))
        addTransition(UpdateCardNumberTransition(PanelAction.OPEN))
        addTransition(FloorRecreateTransition(PanelAction.OPEN))
    }

    override fun dispatchTouchEvent(
        ev: MotionEvent,
        view: HiBoardStackView
    ): Boolean {
        // The floor counts as scrolled when it is partly collapsed, with the current height above
        // 0 and below the maximum. For example, with a maximum of 1000, a height of 600 gives
        // true, while 0 or 1000 gives false.
        val currentHeight = FloorHeightConfig.getCurrentHeight()
        val scrolled = currentHeight > 0 && FloorHeightConfig.getCurrentHeight() < FloorHeightConfig.getFloorMaxHeight()
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                view.startY = ev.y
                // When the floor is partly collapsed, the gesture is treated as starting from the
                // bottom; otherwise the stack view's scroll position decides.
                StatusParams.bottomWhenOpenTouched = if (scrolled) {
                    true
                } else {
                    view.isScrolledToEnd()
                }
                // A null mainRvTopWhenTouched still allows the gesture; only an explicit false
                // blocks the stack view from keeping it.
                val allowHandDown = if (scrolled) {
                    StatusParams.mainRvTopWhenTouched != false
                } else {
                    true
                }
                if (allowHandDown) {
                    view.requestDisallowInterceptTouchEvent(true)
                } else {
                    Logger.d(TAG, "%s open actionDown but mainRv not top", "HIBOARD_SCENE_STATE")
                }
                // The ancestor three levels up may intercept again at the start of each gesture;
                // ACTION_MOVE takes that back once the finger passes the touch slop.
                view.parent.parent?.parent?.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_MOVE -> {
                // If the flag is still null here, it is filled with the same rule used on
                // ACTION_DOWN, so the nested-scroll callbacks read a value.
                if (StatusParams.bottomWhenOpenTouched == null) {
                    StatusParams.bottomWhenOpenTouched = scrolled || view.isScrolledToEnd()
                }
                val offsetY = abs(ev.y - view.startY)
                val isAllowDisInterceptEvent2Parent = if (scrolled) {
                    StatusParams.mainRvTopWhenTouched != false
                } else {
                    true
                }
                // The distance is measured from the startY stored on ACTION_DOWN. For example,
                // with a slop of 8 and a finger moved 12 px, the ancestor is told not to
                // intercept.
                if (offsetY > FloorHeightConfig.getTouchSlop() && isAllowDisInterceptEvent2Parent) {
                    view.parent.parent.parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                Logger.d(TAG, "%s open dispatchTouchEvent ACTION_UP or ACTION_CANCEL", "HIBOARD_SCENE_STATE")
                // Releasing the parent and clearing startY keeps a later gesture from measuring
                // its offset against this one.
                view.requestDisallowInterceptTouchEvent(false)
                view.startY = 0f
            }
        }
        return view.resetFocusOnTouch(ev)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun enter(lastSceneStateCode: PanelAction) {
        Logger.i(TAG, "HIBOARD_SCENE_STATE enter open state")
        val hiboardView = CardListAdapter.getStackView()
        hiboardView?.run {
            val floorHeight = FloorHeightConfig.getFloorMaxHeight()
            layoutManager?.containerHeight = floorHeight
            Logger.i(TAG, "HIBOARD_SCENE_ANIMATION set HiBoardStackView height=$floorHeight")
            setState(HnStackViewLayoutManager.State.OPEN)
            val savedState = StatusParams.savedState
            if (savedState != null) {
                layoutManager?.onRestoreInstanceState(savedState)
            }
            StatusParams.savedState = null
            if (StatusParams.touchEnabled) {
                hiboardView.refreshCardItems()
            }
            hiboardView.postDelayedAction {
                val currentFloorHeight = FloorHeightConfig.getFloorMaxHeight()
                if (currentFloorHeight != floorHeight && SceneStateController.isOpen()) {
                    Logger.i(TAG, "HIBOARD_SCENE_ANIMATION delayReset HiBoardStackView height=$currentFloorHeight")
                    layoutManager?.containerHeight = currentFloorHeight
                    setState(HnStackViewLayoutManager.State.OPEN)
                }
            }
            resetMarginAndPadding(hiboardView)
            // Only arrivals from SCROLL or HO_SCROLL run the expose check, with the matched text
            // passed as its label; other previous states skip it.
            when (lastSceneStateCode) {
                PanelAction.SCROLL -> "close to open enter()"
                PanelAction.HO_SCROLL -> "hide to open enter()"
                else -> null
            }?.let { checkCardExpose ->
                ExposeController2.checkCardExpose(null, false, checkCardExpose)
            }
        }
        // The stack view's parent clips its children but not its padding area.
        val listParent = hiboardView?.parent as? ViewGroup
        listParent?.run {
            clipChildren = true
            clipToPadding = false
        }
        hiboardView?.run {
            // Only adapter items that are HiBoardStackItem are marked shown; others are skipped.
            adapter?.stackViews?.forEach {
                val item = it as? HiBoardStackItem ?: return@forEach
                item.setCardShown(true)
            }
        }
        SceneViewModel.getInstance().checkSyncData()
        // Preloading is skipped while the view model reports an update in progress.
        if (SceneViewModel.getInstance().isUpdating) {
            Logger.i(TAG, "HIBOARD_SCENE_ADAPTER enter open, but is updating, not preload")
        } else {
            hiboardView?.adapter?.checkAllPreload()
        }
    }

    /**
     * Nothing is done in multi-line mode, or on devices that are neither pad/tablet nor valid
     * foldable configurations. Otherwise the floor (the stack view's parent) gets side margins
     * equal to the horizontal margin minus the main list's padding, and the stack view takes that
     * padding. For example, a margin of 24 with paddingStart 16 gives leftMargin 8 plus padding
     * 16, so the content sits 24 in.
     */
    private fun resetMarginAndPadding(view: View) {
        if (DeviceConfig.isShowMultiLine()) {
            return
        }
        if (DeviceConfig.isPadOrTablet() || FoldableState.isConfigValid()) {
            val floor = view.parent as? ViewGroup
            val mainRv = floor?.parent as? ViewGroup
            // The block hands back the action that aligns the floor with the main list padding.
            runIfNonNull(floor, mainRv) { sc, mrv ->
                {
                    val lp = sc.layoutParams as? ViewGroup.MarginLayoutParams
                    lp?.run {
                        leftMargin = FloorHeightConfig.getHorizontalMargin() - mrv.paddingStart
                        rightMargin = FloorHeightConfig.getHorizontalMargin() - mrv.paddingEnd
                        sc.setLayoutParams(this)
                        view.setPadding(mrv.paddingStart, 0, mrv.paddingEnd, 0)
                    }
                }
            }
        }
    }

    override fun exit() {
        Logger.i(TAG, "HIBOARD_SCENE_STATE exit open state")
        // The state saved here is what enter restores and then clears.
        StatusParams.savedState = getStackView()?.layoutManager?.onSaveInstanceState()
    }

    /**
     * The close animation starts at the absolute top offset of the first visible item and ends at
     * 0. For example, a top of -120 gives (120, 0). Without a layout manager it returns (0, 0),
     * and with no visible item startY is 0.
     */
    override fun getCloseStartAndEndY(): Pair<Int, Int> {
        val layoutManager = CardListAdapter.getStackView()?.layoutManager ?: return Pair(0, 0)
        val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
        val firstVisibleView = if (firstItemPosition >= 0) {
            layoutManager.findViewByPosition(firstItemPosition)
        } else {
            null
        }
        val startY = abs(firstVisibleView?.top ?: 0)
        Logger.d(TAG, "%s open getCloseStartAndEndY startY=%s", "HIBOARD_SCENE_ANIMATION", startY)
        return Pair(startY, 0)
    }

    override fun getHideStartAndEndY(): Pair<Int, Int> {
        Logger.d(TAG, "%s open getHideStartAndEndY lastCardTopY=%s, cardHeight=%s, floorMaxHeight=%s",
            "HIBOARD_SCENE_ANIMATION", FloorHeightConfig.getLastCardTopY(), FloorHeightConfig.getCardHeight(),
            FloorHeightConfig.getFloorMaxHeight())
        // The start is the bottom of the last card plus the hide offset, capped at the floor
        // maximum plus the same offset. For example, lastCardTopY 700, cardHeight 200, offset 50
        // and maximum 800 give min(950, 850) = 850.
        val startY = min(FloorHeightConfig.getLastCardTopY() + FloorHeightConfig.getCardHeight() +
            FloorHeightConfig.getHideOffset(), FloorHeightConfig.getFloorMaxHeight() + FloorHeightConfig.getHideOffset())
        val endY = 0
        Logger.d(TAG, "%s open getHideStartAndEndY start=%s, end=%s", "HIBOARD_SCENE_ANIMATION", startY, endY)
        return Pair(startY, endY)
    }

    override fun handleMotionEvent(
        mainRecyclerView: RecyclerView,
        offset: Float,
        nestedTarget: String?,
        sceneRvScrollToBottomWhenOpened: Boolean
    ) {
        val isBottom = getStackView()?.isScrolledToEnd() ?: false
        Logger.d(TAG, "%s open handleMotionEvent offset=%s nestedTarget=%s sceneRvScrollToBottomWhenOpened=%s " +
            "isBottom=%s", "HIBOARD_SCENE_ANIMATION", offset, nestedTarget, sceneRvScrollToBottomWhenOpened, isBottom)
        // For the scene list, the start-scroll event needs offset at most 0, the stack view at its
        // end, and the opened-at-bottom flag all together. For any other target, any negative
        // offset is enough.
        if (nestedTarget == "TAG_SCENE_RV") {
            if (offset <= 0F && isBottom && sceneRvScrollToBottomWhenOpened) {
                EventHelper2.sendStartScrollEvent()
            }
        } else {
            if (offset < 0F) {
                EventHelper2.sendStartScrollEvent()
            }
        }
    }

    override fun handleNestedPreScroll(
        dy: Int,
        consumed: IntArray,
        homeMainPager: ViewGroup,
        type: Float,
        nestedTarget: String?
    ) {
        Logger.d(TAG, "%s open handleNestedPreScroll nestedTarget=%s dy=%s homeMainPager scrollY=%s",
            "HIBOARD_SCENE_ANIMATION", nestedTarget, dy, homeMainPager.scrollY)
        // When at least two cards exist, upward scrolling from the main list is consumed entirely,
        // so the main list does not move.
        if (nestedTarget == "TAG_MAIN_RV" && dy > 0) {
            if (CardStateProvider.getInstance().getCardNumber() >= 2) {
                consumed[1] = dy
            }
        } else if (nestedTarget == "TAG_SCENE_RV") {
            if (dy > 0) {
                handleScrollUp(dy, consumed, homeMainPager)
            } else if (dy < 0) {
                handleScrollDown(dy, consumed, homeMainPager)
            }
        } else if ((nestedTarget == null || nestedTarget.isBlank()) &&
            Math.abs(dy) > NESTED_SCROLL_DY_THRESH_HOLDER) {
            Logger.w(TAG, "HIBOARD_SCENE_STATE wrong case, dy=$dy")
            consumed[1] = dy
        }
    }

    /**
     * A pager pulled below 0 is brought back first, and only up to 0. For example, scrollY -30
     * with dy 50 scrolls by 30, consumes 30 and leaves 20 to the child. Otherwise, if the stack
     * view is at its end, its SpringBackLayout parent damps and consumes the whole dy.
     */
    private fun handleScrollUp(
        dy: Int,
        consumed: IntArray,
        homeMainPager: ViewGroup
    ) {
        val isBottom = getStackView()?.isScrolledToEnd() ?: false
        if (homeMainPager.scrollY < 0) {
            val fixDy = min(dy, -homeMainPager.scrollY)
            homeMainPager.scrollBy(0, fixDy)
            consumed[1] = fixDy
        } else if (isBottom) {
            (getStackView()?.parent as? SpringBackLayout)?.run {
                dampingTouch(dy)
                consumed[1] = dy
            }
        }
    }

    /**
     * A SpringBackLayout parent scrolled above 0 is brought back to 0 first. For example, scrollY
     * 40 with dy -60 scrolls by -40. Otherwise, when the stack view is at its start, the pager
     * damps the whole dy if it is a SpringBackLayout. Nothing happens if the stack view's parent
     * is not a SpringBackLayout.
     */
    private fun handleScrollDown(
        dy: Int,
        consumed: IntArray,
        homeMainPager: ViewGroup
    ) {
        val stackParent = getStackView()?.parent as? SpringBackLayout
        (stackParent)?.run {
            val isTop = getStackView()?.isAtStart() ?: false
            if (scrollY > 0) {
                val fixDy = max(dy, -scrollY)
                scrollBy(0, fixDy)
                consumed[1] = fixDy
            } else if (isTop) {
                (homeMainPager as? SpringBackLayout)?.run {
                    dampingTouch(dy)
                    consumed[1] = dy
                }
            }
        }
    }

    /**
     * Consumption is added to consumed[1] rather than overwriting it, so earlier consumers are
     * kept. Upward scrolling from the main or other list is taken only when the main list was at
     * its top at touch time, and type 0 (touch) also starts the scroll. Downward scrolling from
     * the scene list first undoes a positive offset on the SpringBackLayout parent.
     */
    override fun onNestedPreScroll(target: View, dy: Int, consumed: IntArray, type: Int) {
        Logger.d(TAG, "%s onNestedPreScroll dy=%s type=%s target=%s isMainRvTopWhenTouched=%s",
            "HIBOARD_SCENE_ANIMATION", dy, type, target.javaClass.simpleName, StatusParams.mainRvTopWhenTouched)
        if (dy > 0) {
            if (target.isMainRecyclerView() || target.isOtherRecyclerView()) {
                if (StatusParams.mainRvTopWhenTouched == true) {
                    consumed[1] += dy
                    if (type == 0) {
                        EventHelper2.sendStartScrollEvent()
                    }
                }
            }
        } else if (dy < 0) {
            if (target.isSceneRecyclerView()) {
                val parent = getStackView()?.parent as? SpringBackLayout
                if (parent?.run { scrollY > 0 } == true) {
                    val scrollDy = max(dy, -parent.scrollY)
                    parent.scrollBy(0, scrollDy)
                    consumed[1] += scrollDy
                }
            }
        }
    }

    /**
     * Routes the leftover dy by sign; a dy of 0 is ignored.
     */
    override fun onNestedScroll(target: View, dxConsumed: Int, dy: Int, type: Int, consumed: IntArray) {
        Logger.d(TAG, "%s onNestedScroll dy=%s type=%s target=%s isBottomWhenOpenTouched=%s " +
            "scrollY=%s", "HIBOARD_SCENE_ANIMATION", dy, type, target.javaClass.simpleName,
            StatusParams.bottomWhenOpenTouched, (getStackView()?.parent as? ViewGroup)?.scrollY)
        if (dy > 0) {
            onNestedScrollUp(target, dy, type, consumed)
        } else if (dy < 0) {
            onNestedScrollDown(target, dy, consumed)
        }
    }

    private fun onNestedScrollUp(
        target: View,
        dy: Int,
        type: Int,
        consumed: IntArray
    ) {
        // For type 0, bottomWhenOpenTouched decides the route. True consumes only scene-list
        // leftovers and starts the scroll. False consumes every leftover and damps the parent.
        // Null falls back to the main-list-top flag. For other types, the leftover is consumed and
        // the parent's fling released when the main list was not known to be off its top, or when
        // the target is the scene list.
        when (type) {
            0 -> {
                if (StatusParams.bottomWhenOpenTouched == true) {
                    if (target.isSceneRecyclerView()) {
                        consumed[1] += dy
                        EventHelper2.sendStartScrollEvent()
                    }
                } else if (StatusParams.bottomWhenOpenTouched == false) {
                    consumed[1] += dy
                    (getStackView()?.parent as? SpringBackLayout)?.run {
                        dampingTouch(dy)
                    }
                } else if (StatusParams.mainRvTopWhenTouched != false) {
                    consumed[1] += dy
                }
            }

            else -> {
                if (StatusParams.mainRvTopWhenTouched != false) {
                    consumed[1] += dy
                    (getStackView()?.parent as? SpringBackLayout)?.run {
                        releaseFling()
                    }
                } else if (target.isSceneRecyclerView()) {
                    consumed[1] += dy
                    (getStackView()?.parent as? SpringBackLayout)?.run {
                        releaseFling()
                    }
                }
            }
        }
    }

    private fun onNestedScrollDown(
        target: View,
        dy: Int,
        consumed: IntArray
    ) {
        // Downward leftovers from the scene list go to the main list only when it was known not to
        // be at its top at touch time.
        if (target.isSceneRecyclerView()) {
            if (StatusParams.mainRvTopWhenTouched == false) {
                Logger.d(TAG, "HIBOARD_SCENE_ANIMATION onNestedScrollDown target stackView and mainRv not top, dy=$dy")
                consumed[1] += dy
                SceneServiceLocator.sceneMainPage.mainRv?.nestedScrollBy(0, dy)
            }
        }
    }

    /**
     * With one card or none, the fling is never intercepted. Otherwise it is intercepted only for
     * a positive velocityX from a target other than the scene list.
     */
    override fun handleNestedPreFling(velocityX: Float, velocityY: Float, nestedTarget: String?): Boolean {
        if (CardStateProvider.getInstance().getCardNumber() <= 1) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA handleNestedPreFling card number less 1")
            return false
        }
        if (velocityX > 0 && nestedTarget != "TAG_SCENE_RV") {
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "SceneOpenState"

        /**
         * Compared against the absolute dy in handleNestedPreScroll for blank targets.
         */
        const val NESTED_SCROLL_DY_THRESH_HOLDER = 800L
    }
}
