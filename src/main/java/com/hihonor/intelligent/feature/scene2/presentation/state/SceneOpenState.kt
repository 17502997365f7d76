/*
 * Implements the open state of a scene card stack: it restores and saves the stack's layout
 * position, arbitrates touch and nested scrolling between the stack, the main list and enclosing
 * SpringBackLayouts, and refreshes the adapter. On enter it reapplies the layout-manager state
 * that exit stored in SwipeStateHolder.savedParcelable, then clears it. dispatchTouchEvent records
 * SwipeStateHolder.isBottomWhenOpenTouched, and the nested-scroll handlers read that flag later in
 * the same gesture. Depending on the flag and the scroll target, they either consume the distance
 * and dispatch CardAnimationEvent.START_SCROLL, or damp it through a SpringBackLayout. Card
 * removal runs on a background dispatcher and ends in notifyUI on the main thread.
 */
package com.hihonor.intelligent.feature.scene2.presentation.state

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.scene2.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.scene2.presentation.layoutmanager.HiBoardStackViewLayoutManager
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.HiBoardSceneLogger
import unnamed.HiBoardItemView
import unnamed.DebugLogger
import unnamed.FoldableState2
import unnamed.EventHelper
import unnamed.CardExposureManager
import unnamed.withNonNull
import unnamed.SceneDataViewModel
import unnamed.SceneDiRegistry
import unnamed.SceneDiffHelper
import unnamed.SceneDiffHelper.CardDiffCallback
import unnamed.SceneDiffHelper.NotifyAdapterCallback
import unnamed.EventPayload
import unnamed.CardItemAnimator
import unnamed.ViewParams.cardHeight
import unnamed.ViewParams.cardMarginDp8
import unnamed.ViewParams.paddingDp8
import unnamed.ViewParams.sceneOffset
import unnamed.ViewParams.cardBottom
import unnamed.ViewParams.touchSlop
import unnamed.SceneManager
import unnamed.SceneStatus
import unnamed.SlideState
import unnamed.SwipeStateHolder
import unnamed.CardAnimationEvent
import unnamed.isMainRecyclerView
import unnamed.isOtherRecyclerView
import unnamed.DeviceConfig.isPadOrTablet
import unnamed.isSceneRecyclerView
import unnamed.isScrolledToEnd
import unnamed.isAtStart
import unnamed.setViewHeight
import unnamed.withNonNull

class SceneOpenState : SceneState(SceneStatus.OPEN) {

    /**
     * Holds the list update callback that notifyUI creates on its first diff, and reuses it for
     * every later diff.
     */
    private val adapterHelper by lazy { SceneDiffHelper() }

    /**
     * Change animations are turned off, so items that DiffUtil reports as changed are rebound in
     * place instead of cross-fading.
     */
    private val itemAnimator by lazy {
        CardItemAnimator().apply {
            supportsChangeAnimations = false
        }
    }

    companion object {
        private const val TAG = "SceneOpenState"
    }

    /**
     * Restores the position saved by exit, resets the stack and aligns it with the main list
     * before exposure is checked.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun enter(lastSceneStateCode: SceneStatus) {
        HiBoardSceneLogger.debugState("enter open state")
        getStackView()?.let {
            // The saved state is cleared right after use, so each saved position is applied at
            // most once.
            SwipeStateHolder.savedParcelable?.let { parcelable ->
                it.layoutManager?.onRestoreInstanceState(
                    parcelable
                )
            }
            SwipeStateHolder.savedParcelable = null
            it.recycleStack()
            // Remote views are reloaded only while a highlight is showing.
            if (SwipeStateHolder.isHighlightShowing) {
                it.reloadRemoteViews()
            }
            it.postResetContainerHeight() // 重新设置容器高度
            it.itemAnimator = itemAnimator
            resetMarginAndPadding(it)
            CardExposureManager.checkCardExpose(false, "close to open enter()")
        }
        // Children of the main list are clipped to their own bounds, but they may still draw into
        // its padding area.
        mainRv?.apply {
            clipChildren = true
            clipToPadding = false
        }
        sceneCardManager.clearCache()
    }

    /**
     * 调整场景列表的左右外边距及stackView的左右内边距，使其与主列表的内边距对齐
     */
    private fun resetMarginAndPadding(stackView: View) {
        // Alignment runs only on pad or tablet devices, or when FoldableState2 reports a valid
        // config.
        if (!isPadOrTablet() && !FoldableState2.isConfigValid()) {
            return
        }
        // Expects the hierarchy stackView, then a frame, then the main list; if either cast fails,
        // withNonNull receives null and nothing is adjusted.
        val stackFrameLayout = stackView.parent as? ViewGroup
        val mainRecyclerView = stackFrameLayout?.parent as? ViewGroup
        // 收集左、右内边距
        withNonNull(stackFrameLayout, mainRecyclerView) { sceneRecyclerView, mrv ->
            {
                val layoutParams =
                    sceneRecyclerView.layoutParams as? ViewGroup.MarginLayoutParams
                if (layoutParams != null) {
                    // The frame's margin plus the stack's padding always adds up to cardMarginDp8.
                    // For example, with cardMarginDp8 = 24 and paddingStart = 16, the margin is 8
                    // and the padding is 16, so cards start 24 in. If the main list's padding is
                    // larger than cardMarginDp8, the margin becomes negative.
                    layoutParams.leftMargin = cardMarginDp8 - mrv.paddingStart
                    layoutParams.rightMargin = cardMarginDp8 - mrv.paddingEnd
                    sceneRecyclerView.layoutParams = layoutParams
                    stackView.setPadding(
                        mrv.paddingStart,
                        0,
                        mrv.paddingEnd,
                        0
                    )
                }
            }
        }
    }

    override fun exit() {
        HiBoardSceneLogger.debugState("exit open state")
        // Stores the stack's scroll position so that the next enter can restore it.
        SwipeStateHolder.savedParcelable =
            CardListAdapter.getStackView()?.layoutManager?.onSaveInstanceState()
    }

    override fun dispatchTouchEvent(
        ev: MotionEvent,
        view: HiBoardStackView,
    ): Boolean {
        // True only when cardBottom is strictly between 0 and sceneOffset.
        val isShowing = cardBottom > 0 && cardBottom < sceneOffset
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                view.startY = ev.y
                // A missing floor manager or data module counts as zero cards.
                val cardNumber = SceneDiRegistry.sceneFloorManager?.sceneDataModule()?.cardNumber ?: 0
                HiBoardSceneLogger.debugState("open dispatchTouchEvent ACTION_DOWN cardNumber=$cardNumber")
                // With fewer than two cards, the flag is not sampled here and both interception
                // requests are skipped.
                if (cardNumber >= 2) {
                    SwipeStateHolder.isBottomWhenOpenTouched = isShowing || view.isScrolledToEnd()
                    // The stack keeps the gesture from its direct parent, while the ancestor three
                    // levels up is still allowed to intercept until the finger moves past
                    // touchSlop.
                    view.requestDisallowInterceptTouchEvent(true)
                    view.parent.parent?.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Covers gestures where ACTION_DOWN did not set the flag, for example with fewer
                // than two cards.
                if (SwipeStateHolder.isBottomWhenOpenTouched == null) {
                    SwipeStateHolder.isBottomWhenOpenTouched = isShowing || view.isScrolledToEnd()
                }
                // Once vertical travel from startY exceeds touchSlop, that same ancestor is also
                // blocked from intercepting.
                if (abs(ev.y - view.startY) > touchSlop) {
                    view.parent.parent.parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                HiBoardSceneLogger.debugState("open dispatchTouchEvent ACTION_UP or ACTION_CANCEL")
                view.requestDisallowInterceptTouchEvent(false)
                view.startY = 0f
            }
        }
        // The result of this method comes from resetFocusOnTouchUp, whatever the branches above
        // did.
        return view.resetFocusOnTouchUp(ev)
    }

    override fun getOpenStartAndEndY(recyclerView: RecyclerView, lastStateCode: SceneStatus): Pair<Int, Int> {
        // The stack is already open, so the opening animation has no distance to travel.
        return Pair(0, 0)
    }

    override fun getCloseStartAndEndY(recyclerView: RecyclerView): Pair<Int, Int> {
        // The closing animation runs from the last visible offset down to 0; an offset of 600
        // gives (600, 0). If the layout manager is not a HiBoardStackViewLayoutManager, the pair
        // is (0, 0).
        val startY = (recyclerView.layoutManager as? HiBoardStackViewLayoutManager)?.getLastVisibleOffset() ?: 0
        HiBoardSceneLogger.debugAnimation("open getCloseStartAndEndY startY=$startY")
        return Pair(startY, 0)
    }

    /**
     * 场景内容由打开转为关闭的动画过程，手指持续触碰场景内容的处理
     * @param mainRecyclerView 桌面主滚动视图
     * @param offset 动画计算的偏移量
     * @param nestedTarget 发生嵌套滑动的对象
     */
    override fun handleMotionEvent(
        mainRecyclerView: RecyclerView,
        offset: Float,
        nestedTarget: String?,
        sceneRvScrollToBottomWhenOpened: Boolean
    ) {
        val isBottom = getStackView()?.isScrolledToEnd() ?: false
        DebugLogger.logDebug("HIBOARD_SCENE_STATE open handleMotionEvent offset=$offset nestedTarget=$nestedTarget sceneRvScrollToBottomWhenOpened=$sceneRvScrollToBottomWhenOpened $isBottom")
        // For the scene list, three things must all hold: offset at or below 0, the stack at its
        // end, and the list at the bottom when the stack opened. Any other target needs only a
        // strictly negative offset.
        if (nestedTarget == "TAG_SCENE_RV") {
            if (offset <= 0 && isBottom && sceneRvScrollToBottomWhenOpened) {
                HiBoardSceneLogger.debugState("open handleMotionEvent execute START_SCROLL event")
                SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.START_SCROLL))
            }
        } else {
            if (offset < 0f) {
                HiBoardSceneLogger.debugState("open handleMotionEvent execute START_SCROLL event")
                SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.START_SCROLL))
            }
        }
    }

    /**
     * 如果需要嵌套滑动流程外部可以及时停止惯性，需要在此方法return true
     */
    override fun handleNestedPreFling(velocityX: Float, velocityY: Float, nestedTarget: String?): Boolean {
        val cardNumber = SceneDataViewModel.getInstance().cardNumber
        // With one card or none, a fling is never intercepted.
        if (cardNumber <= 1) {
            HiBoardSceneLogger.infoData("handleNestedPreFling card number less 1")
            return false
        }
        val isConsumeFlingLtr = velocityX > 0 && nestedTarget != "TAG_SCENE_RV" // mainRv 从左向右滑时，拦截惯性
        return isConsumeFlingLtr
    }

    override fun handleNestedPreScroll(dy: Int, consumed: IntArray, homeMainPager: ViewGroup, offset: Float, nestedTarget: String?) {
        DebugLogger.logDebug("HIBOARD_SCENE_STATE open handleNestedPreScroll nestedTarget=$nestedTarget dy=$dy homeMainPager scrollY=${homeMainPager.scrollY}")
        // Upward scrolls of the main list are fully consumed while two or more cards are shown, so
        // the main list itself does not move.
        if (nestedTarget == "TAG_MAIN_RV" && dy > 0) {
            val cardNumber = SceneDataViewModel.getInstance().cardNumber
            if (cardNumber >= 2) {
                consumed[1] = dy
            }
        } else if (nestedTarget == "TAG_SCENE_RV") {
            if (dy > 0) {
                handleScrollUp(dy, consumed, homeMainPager)
            } else if (dy < 0) {
                handleScrollDown(dy, consumed, homeMainPager)
            }
        }
    }

    private fun handleScrollUp(dy: Int, consumed: IntArray, homeMainPager: ViewGroup) {
        val isBottom = getStackView()?.isScrolledToEnd() ?: false
        // Example: scrollY = -30 and dy = 50 give realDy = 30. The pager returns to 0, and the
        // remaining 20 are left unconsumed.
        if (homeMainPager.scrollY < 0) { // 手指向上滑动，容器页面滚动位置未重置
            val maxY = -homeMainPager.scrollY
            val realDy = min(dy, maxY)
            homeMainPager.scrollBy(0, realDy)
            consumed[1] = realDy
        } else if (isBottom) {
            val springBackLayout = getStackView()?.parent as? SpringBackLayout
            if (springBackLayout != null) {
                springBackLayout.dampingTouch(dy)
                consumed[1] = dy
            }
        }
    }

    private fun handleScrollDown(dy: Int, consumed: IntArray, homeMainPager: ViewGroup) {
        // Without a SpringBackLayout parent, nothing is consumed.
        val springBackLayout = getStackView()?.parent as? SpringBackLayout ?: return
        var isTop = getStackView()?.isAtStart() ?: false
        // Unwinds a positive spring offset first. Example: scrollY = 40 and dy = -60 give realDy =
        // -40, and -20 remains.
        if (springBackLayout.scrollY > 0) {
            val maxY = -springBackLayout.scrollY
            val realDy = max(dy, maxY)
            springBackLayout.scrollBy(0, realDy)
            consumed[1] = realDy
        } else if (isTop) {
            // A missing main list counts as being at its top, so the pager damps instead.
            var isListTop = mainRv?.isAtStart() ?: true
            if (!isListTop) {
                mainRv?.scrollBy(0, dy)
                consumed[1] = dy
            } else {
                val springBackLayout = homeMainPager as? SpringBackLayout
                if (springBackLayout != null) {
                    springBackLayout.dampingTouch(dy)
                    consumed[1] = dy
                }
            }
        }
    }

    override fun notifyRefreshUI(adapter: HiBoardStackViewAdapter) {
        HiBoardSceneLogger.debugData("open notifyRefreshUI")
        notifyUI(adapter)
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun notifyUI(adapter: HiBoardStackViewAdapter) {
        // Outside STATE_SLIDE_IN, the whole list is rebound without diffing.
        if (SwipeStateHolder.slideStatus != SlideState.STATE_SLIDE_IN) {
            HiBoardSceneLogger.infoAdapter("hiboard is not slide in, notifyDataSetChanged!!!")
            adapter.notifyDataSetChanged()
            val cardNumber = SceneDataViewModel.getInstance().cardNumber
            // With at most one card, the container is sized to one card plus padding, and the new
            // count is broadcast.
            if (cardNumber <= 1) {
                setViewHeight(getStackView()?.parent as? ViewGroup, cardHeight + paddingDp8)
                EventHelper.sendUpdateCardNumberEvent(cardNumber)
            }
            return
        }

        // The callback is bound to the adapter from the first call; later calls reuse it, even if
        // a different adapter is passed.
        if (adapterHelper.listUpdateCallback == null) {
            adapterHelper.listUpdateCallback = NotifyAdapterCallback(adapter)
        }
        try {
            HiBoardSceneLogger.debugAdapter("oldList size= ${oldList.size}, newList size= ${itemList.size}")
            // The diff is computed on the calling thread between the base state's oldList and
            // itemList. Any exception is logged, and no update is dispatched.
            val result = DiffUtil.calculateDiff(
                CardDiffCallback(
                    oldList,
                    itemList,
                )
            )
            adapterHelper.listUpdateCallback?.let {
                result.dispatchUpdatesTo(it)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override suspend fun handleRemoveCard(
        cardItemView: HiBoardItemView,
        adapter: HiBoardStackViewAdapter,
    ): Boolean {
        // List work runs on Dispatchers.Default. Only the adapter notification switches back to
        // the main thread.
        return withContext(Dispatchers.Default) {
            HiBoardSceneLogger.debugData("open handleRemoveCard")
            // Snapshot taken before removal, so that the diff in notifyUI can compare the previous
            // list with the current one.
            val oldList = ArrayList<HiBoardItemView>(itemList)
            // If removeItem fails, the method returns false, and neither the list snapshot nor the
            // UI is touched.
            if (!removeItem(cardItemView)) {
                HiBoardSceneLogger.debugData("open handleRemoveCard_false")
                return@withContext false
            }
            refreshOldList(oldList)
            HiBoardSceneLogger.debugData("open handleRemoveCard_1")
            viewModel.updateCardNumber(viewModel.getCardCount(), false)
            viewModel.refresh()
            withContext(Dispatchers.Main) {
                HiBoardSceneLogger.debugData("open handleRemoveCard_notifyUI")
                notifyUI(adapter)
            }
            HiBoardSceneLogger.debugData("open handleRemoveCard_true")
            return@withContext true
        }
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        layoutManager: HiBoardStackViewLayoutManager,
        adapter: HiBoardStackViewAdapter,
    ): Int {
        // The open state adds no scroll behavior of its own and uses the layout manager's default
        // scrolling.
        return layoutManager.scrollVerticallyDefault(dy, recycler, state)
    }

    override fun onNestedPreScroll(target: View, dy: Int, consumed: IntArray, type: Int) {
        Logger.d(TAG,"%s onNestedPreScroll dy=%s type=%s target=%s isMainRvTopWhenTouched=%s", "HIBOARD_SCENE_ANIMATION", dy, type, target.javaClass.simpleName, SwipeStateHolder.isMainRvTopWhenTouched)
        if (dy > 0) {
            // Only `== true` counts here; a null flag leaves the scroll to the target. The
            // START_SCROLL event is sent only for touch scrolls, never for flings.
            if ((target.isMainRecyclerView() || target.isOtherRecyclerView()) && SwipeStateHolder.isMainRvTopWhenTouched == true) {
                consumed[1] += dy
                if (type == ViewCompat.TYPE_TOUCH) {
                    SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.START_SCROLL))
                }
            }
        } else if (dy < 0) {
            // Downward scrolls of the scene list first pull back a positive spring offset.
            // Example: scrollY = 25 and dy = -40 consume -25. Values are added to consumed rather
            // than overwriting it.
            if (target.isSceneRecyclerView()) {
                val centerSpringBackLayout = getStackView()?.parent as? SpringBackLayout
                val yHomeMain = centerSpringBackLayout?.scrollY ?: 0
                if (yHomeMain > 0) { // 手指向下滑动，容器页面滚动位置未重置
                    val realDy = max(dy, -yHomeMain)
                    centerSpringBackLayout?.scrollBy(0, realDy)
                    consumed[1] += realDy
                }
            }
        }
    }

    override fun onNestedScroll(target: View, dx: Int, dy: Int, type: Int, consumed: IntArray) {
        val scrollY = (getStackView()?.parent as? ViewGroup)?.scrollY
        Logger.d(TAG,"%s onNestedScroll dy=%s type=%s target=%s isBottomWhenOpenTouched=%s scrollY=%s", "HIBOARD_SCENE_ANIMATION", dy, type, target.javaClass.simpleName,
            SwipeStateHolder.isBottomWhenOpenTouched, scrollY)
        // Only upward leftovers are handled; downward leftover scroll is ignored in the open
        // state.
        when {
            dy > 0 -> onNestedScrollUp(target, dy, type, consumed)
        }
    }

    private fun onNestedScrollUp(target: View, dy: Int, type: Int, consumed: IntArray) {
        // For touch, a true flag on the scene list consumes the distance and starts the closing
        // scroll. A false flag consumes it and damps it from any target. A null flag consumes
        // nothing.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (SwipeStateHolder.isBottomWhenOpenTouched == true) {
                if (target.isSceneRecyclerView()) {
                    consumed[1] += dy
                    SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.START_SCROLL))
                }
            } else if (SwipeStateHolder.isBottomWhenOpenTouched == false) {
                consumed[1] += dy
                val centerSpringBackLayout = getStackView()?.parent as? SpringBackLayout
                centerSpringBackLayout?.dampingTouch(dy)
            }
        } else {
            // Non-touch (fling) leftovers are always consumed, and the spring layout is told to
            // release the fling.
            consumed[1] += dy
            (getStackView()?.parent as? SpringBackLayout)?.releaseFling()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Clears any alpha, scale or top offset left from animations, so that a reused holder
        // starts from a neutral state.
        holder.itemView.apply {
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
            top = 0
        }
        (holder.itemView as? FrameLayout)?.removeAllViews()
        (holder as? HiBoardStackViewAdapter.ViewHolder)?.viewSet = false
    }

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        layoutManager: HiBoardStackViewLayoutManager,
        adapter: HiBoardStackViewAdapter,
    ) {
        DebugLogger.logDebug("HIBOARD_SCENE_LAYOUT onLayoutChildren ${sceneStateCode}")
        // Layout is entirely delegated to the layout manager's default child layout.
        layoutManager.layoutChildrenDefault(recycler, state)
    }
}
