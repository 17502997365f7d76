/*
 * Drives the card stack while the HiBoard panel is closed. Cards are stacked by a
 * StackLayoutHelper, vertical scrolling is refused, and qualifying drags become START_SCROLL
 * events sent to SceneManager. enter() zeroes every progress value, restores the stack view, its
 * parent's height and margins, then clears the card cache and runs a pending card reload. The
 * layout type kept in the helper is written by setLayoutType and read back by layoutItem and
 * onLayoutChildren. Touch and nested-scroll handlers read the card count from the floor manager
 * and skip gesture handling when there is at most one card.
 */
package com.hihonor.intelligent.feature.scene2.presentation.state

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.scene2.presentation.layoutmanager.HiBoardStackViewLayoutManager
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.withContext
import unnamed.CardAnimationEvent
import unnamed.CardExposureManager
import unnamed.DebugLogUtils
import unnamed.DeviceConfig
import unnamed.DispatcherHolder
import unnamed.EventPayload
import unnamed.FoldableState
import unnamed.HiBoardItemView
import unnamed.HiBoardSceneLogger
import unnamed.HiBoardState
import unnamed.Pair2
import unnamed.PanelAction
import unnamed.SceneDiRegistry
import unnamed.SceneManager
import unnamed.StackLayoutHelper
import unnamed.StatusParams2
import unnamed.ViewParams
import unnamed.isAtStart
import unnamed.isMainRecyclerView
import unnamed.isOtherRecyclerView
import unnamed.setViewHeight
import kotlin.math.abs

/**
 * Implementation of the HiBoard scene state when panels are closed.
 */
class SceneCloseState : SceneState(PanelAction.CLOSE) {
    companion object {
        private const val TAG = "SceneCloseState"
    }

    /**
     * Owns the current layoutType; setLayoutType writes it and layoutItem passes the same value
     * back into the helper, so both sides always agree.
     */
    private val layoutHelper: StackLayoutHelper = StackLayoutHelper()

    /**
     * Layout children using the [StackLayoutHelper] to arrange cards in a stack.
     */
    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        layoutManager: HiBoardStackViewLayoutManager,
        adapter: HiBoardStackViewAdapter,
    ) {
        DebugLogUtils.logDebug("HIBOARD_SCENE_LAYOUT onLayoutChildren $sceneStateCode")
        layoutHelper.layoutChildren(recycler, layoutManager, adapter)
    }

    /**
     * Enter the CLOSE state.
     * This resets the scroll callbacks, the stack view and the layout parameters.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun enter(lastSceneStateCode: PanelAction) {
        HiBoardSceneLogger.debugState("enter close state")
        StatusParams2.savedParcelable = null
        // Layout type 0 is set both on enter and on exit, so the helper starts and leaves the
        // CLOSE state with the same type.
        setLayoutType(0)

        // Reset UI components and listeners
        SceneDiRegistry.sceneInteraction?.setFraction(0f)
        // Fraction, touch bar callback, card list callback and scene offset are all pushed to 0 so
        // every listener reflects a fully closed panel.
        touchBarAdapter.getScrollUpdateCallback().onUpdate(0f)
        cardListAdapter.getScrollCallback().onUpdate(0f)
        ViewParams.sceneOffset = 0
        // Turning off clipping lets the main RecyclerView's children draw outside its bounds and
        // padding.
        mainRv?.apply {
            clipChildren = false
            clipToPadding = false
        }
        getStackView()?.apply {
            resetStack()
            setChildrenBackgroundAlpha(0f)
            if (StatusParams2.isHighlightShowing) {
                reloadRemoteViews()
            }
            // With no item animator, RecyclerView adds no default animation; removals and inserts
            // here go through adapter.animateDelete and animateInsert instead.
            itemAnimator = null
            resetMarginAndPadding(this)
            // The parent is cast safely, so a parent that is not a ViewGroup passes null rather
            // than throwing.
            setViewHeight(parent as? ViewGroup, ViewParams.containerHeight)
            if (StatusParams2.isGuideShowing) {
                HiBoardSceneLogger.debugSize("reset container height when enter CLOSE state")
                postResetContainerHeight()
            }
            HiBoardSceneLogger.debugExposure("close enter isShowHiBoardMain=${HiBoardState.hiBoardMainLive.value}")
            // report exposure when open -> close
            if (HiBoardState.hiBoardMainLive.value == true) {
                CardExposureManager.checkCardExpose(false, "open to close enter()")
            }
        }

        // Reset card manager state
        sceneCardManager.clearCache()
        // Runs after clearCache, so a requested reload fetches into an emptied cache.
        checkGetCardInfo()
    }

    /**
     * Exit the CLOSE state.
     * Resets layout type and the translations of the stacked views.
     */
    override fun exit() {
        HiBoardSceneLogger.debugState("exit close state")
        setLayoutType(0)
        // Every stacked child has its translationY zeroed, removing any offset applied while
        // another state was active.
        getStackView()?.children?.forEach { view ->
            view.translationY = 0f
        }
    }

    override fun handleMotionEvent(
        mainRecyclerView: RecyclerView,
        offset: Float,
        source: String?,
        flag: Boolean,
    ) {
        DebugLogUtils.logDebug("HIBOARD_SCENE_STATE close motionEvent offset=$offset scrollToTop=${mainRecyclerView.isAtStart()}")
        // Only a positive offset with the main list already at its start dispatches START_SCROLL;
        // any other input is just logged.
        if (offset > 0 && mainRecyclerView.isAtStart()) {
            HiBoardSceneLogger.debugState("close handleMotionEvent execute START_SCROLL event")
            SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.START_SCROLL))
        }
    }

    override fun dispatchTouchEvent(
        ev: MotionEvent,
        view: HiBoardStackView,
    ): Boolean {
        // A missing floor manager or data module gives a count of 0, which takes the single-card
        // path below.
        val realNum = SceneDiRegistry.sceneFloorManager?.sceneDataModule()?.cardNumber ?: 0
        if (realNum <= 1) {
            DebugLogUtils.logDebug("HIBOARD_SCENE_STATE parent dispatchTouchEvent")
            // With one card or none, no stack gesture tracking is done and the view's own handling
            // decides the result.
            return view.resetFocusOnTouchUp(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                HiBoardSceneLogger.debugState("close dispatchTouchEvent ACTION_DOWN")
                view.startY = ev.y
                view.moveEventSend = false
                // Requires the view to sit at least three ancestor levels deep: the grandparent is
                // asked not to intercept while the great-grandparent is allowed to.
                view.parent.parent.requestDisallowInterceptTouchEvent(true)
                view.parent.parent.parent.requestDisallowInterceptTouchEvent(false)
                SceneDiRegistry.sceneFloorManager?.sceneStatusParamsModule()?.setHiBoardStackViewFocus(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // moveEventSend is cleared on ACTION_DOWN, so move_vertical is posted at most once
                // per gesture; with touchSlop 8 and startY 100, a move to y 109 gives 9 > 8 and
                // posts.
                if (abs(ev.y - view.startY) > ViewParams.touchSlop && !view.moveEventSend) {
                    LiveEventBus
                        .get("move_event", String::class.java)
                        .post("move_vertical")
                    view.moveEventSend = true
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                HiBoardSceneLogger.debugState("close dispatchTouchEvent ACTION_UP or ACTION_CANCEL")
                view.startY = 0f
                // ViewGroup passes this request on up the ancestor chain, so clearing it on the
                // direct parent releases the block set on ACTION_DOWN.
                view.parent.requestDisallowInterceptTouchEvent(false)
                SceneDiRegistry.sceneFloorManager?.sceneStatusParamsModule()?.setHiBoardStackViewFocus(false)
            }
        }
        // Every action path ends by returning the result of resetFocusOnTouchUp.
        return view.resetFocusOnTouchUp(ev)
    }

    /**
     * Layout a single item view.
     * Delegates to the stack layout helper.
     */
    override fun layoutItem(
        itemView: View,
        position: Int,
    ) {
        layoutHelper.layoutItem(itemView, position, layoutHelper.layoutType)
    }

    /**
     * Vertical scrolling logic in CLOSE state.
     * Always returns 0, nothing is scrolled.
     */
    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        layoutManager: HiBoardStackViewLayoutManager,
        adapter: HiBoardStackViewAdapter,
    ): Int = 0

    /**
     * Intercept nested scrolling to detect upward swipes that might trigger card opening.
     */
    override fun onNestedPreScroll(
        target: View,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        val realNum = SceneDiRegistry.sceneFloorManager?.sceneDataModule()?.cardNumber ?: 0
        Logger.d("SceneCloseState", "%s onNestedPreScroll dy=%s type=%s target=%s cardNum=%s", "HIBOARD_SCENE_ANIMATION", dy, type, target.javaClass.simpleName, realNum)
        // Only touch-driven scrolls with negative dy, more than one card and a target that
        // isOtherRecyclerView qualify. Adding dy to consumed[1] reports the whole vertical delta
        // as used, so the target does not scroll it; for example dy -30 leaves consumed[1] at -30.
        if (dy < 0 && realNum > 1 && target.isOtherRecyclerView() && type == ViewCompat.TYPE_TOUCH) {
            HiBoardSceneLogger.debugState("close onNestedPreScroll execute START_SCROLL event")
            consumed[1] += dy
            SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.START_SCROLL))
        }
    }

    /**
     * Handle nested scrolling from child RecyclerViews.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dy: Int,
        type: Int,
        consumed: IntArray,
    ) {
        val realNum = SceneDiRegistry.sceneFloorManager?.sceneDataModule()?.cardNumber ?: 0
        Logger.d("SceneCloseState", "%s onNestedScroll dy=%s type=%s target=%s cardNum=%s", "HIBOARD_SCENE_ANIMATION", dy, type, target.javaClass.simpleName, realNum)
        // Same rule as onNestedPreScroll, except the main RecyclerView also qualifies as a target
        // here.
        if (dy < 0 && realNum > 1 && (target.isMainRecyclerView() || target.isOtherRecyclerView()) &&
            type == ViewCompat.TYPE_TOUCH
        ) {
            HiBoardSceneLogger.debugState("close onNestedScroll execute START_SCROLL event")
            consumed[1] += dy
            SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.START_SCROLL))
        }
    }

    /**
     * Handle removal requests and ensure UI is synchronized with repository state.
     * Notifies the adapter only when the removal succeeded.
     */
    override suspend fun handleRemoveCard(
        hiBoardItemView: HiBoardItemView,
        adapter: HiBoardStackViewAdapter,
    ): Boolean {
        HiBoardSceneLogger.debugData("close handleRemoveCard")
        // removeItem runs on the default dispatcher and its result is returned. animateDelete runs
        // on the delay dispatcher and only when the removal succeeded.
        return withContext(DispatcherHolder.defaultDispatcher) {
            removeItem(hiBoardItemView).also { removed ->
                if (!removed) {
                    HiBoardSceneLogger.debugData("close handleRemoveCard_false")
                } else {
                    // Notify the adapter of the removal
                    withContext(DispatcherHolder.delayDispatcher) {
                        HiBoardSceneLogger.debugData("close handleRemoveCard_notify")
                        adapter.animateDelete(hiBoardItemView)
                    }
                    HiBoardSceneLogger.debugData("close handleRemoveCard_true")
                }
            }
        }
    }

    /**
     * Reset view items to their default state when recycled.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Alpha and scale are restored because the holder may be reused for a different card.
        holder.itemView.apply {
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
        }
        (holder.itemView as? FrameLayout)?.removeAllViews()
        (holder as? HiBoardStackViewAdapter.ViewHolder)?.viewSet = false
    }

    override fun notifyRefreshUI(adapter: HiBoardStackViewAdapter) {
        Logger.d(TAG, "%s close refreshData listSize=%s viewSize=%s", "HIBOARD_SCENE_ADAPTER", oldList.size, adapter.stackView?.children?.count())
        // Re-inserts the whole oldList through the adapter's insert animation instead of a plain
        // data-set notification.
        adapter.animateInsert(newList = oldList)
    }

    override fun setLayoutType(layoutType: Int) {
        HiBoardSceneLogger.debugLayout("close setLayoutType set layout type to: $layoutType")
        layoutHelper.layoutType = layoutType
    }

    /**
     * The closed state defines no close travel, so both ends are 0.
     */
    override fun getCloseStartAndEndY(recyclerView: RecyclerView): Pair2<Int, Int> = Pair2(0, 0)

    /**
     * Opening starts at 0 and ends at the current bottomSpace.
     */
    override fun getOpenStartAndEndY(
        recyclerView: RecyclerView,
        lastStateCode: PanelAction,
    ): Pair2<Int, Int> {
        HiBoardSceneLogger.debugAnimation("close getOpenStartAndEndY lastCardTopY=${ViewParams.bottomSpace}")
        // A bottomSpace of 0 triggers a viewModel refresh, but this call still returns (0, 0),
        // since the new value is only read on a later call.
        if (ViewParams.bottomSpace == 0) {
            viewModel.refresh()
        }

        return Pair2(0, ViewParams.bottomSpace)
    }

    /**
     * Reset the parent margins and the view padding on pads or with a valid foldable config.
     */
    private fun resetMarginAndPadding(view: View) {
        // Margins and padding are changed only on pads and tablets or when the foldable config is
        // valid; other devices keep their current values.
        if (DeviceConfig.isPadOrTablet() || FoldableState.isConfigValid()) {
            val parent =
                view.parent as? ViewGroup
                    ?: return
            (parent.layoutParams as? ViewGroup.MarginLayoutParams)
                ?.also { marginParams ->
                    marginParams.leftMargin = ViewParams.cardMarginDp8
                    marginParams.rightMargin = ViewParams.cardMarginDp8
                    parent.layoutParams = marginParams
                    view.setPadding(0, 0, 0, 0)
                }
        }
    }

    /**
     * Reload the card info once when a reload was requested.
     */
    private fun checkGetCardInfo() {
        // reloadLock works as a one-shot flag: when true, card info is fetched once and the flag
        // is cleared, so the next enter() skips the fetch unless it is set again.
        if (StatusParams2.reloadLock.get()) {
            sceneCardManager.getCardInfo(false)
            StatusParams2.reloadLock.set(false)
        }
    }
}
