/*
 * Lays out and scrolls the children of a stack-style RecyclerView layout manager. Each visible
 * view is placed between a start and end offset, in proportion to how far the last view has
 * scrolled. onLayoutChildren and scrollVerticallyBy both lead into fillVertical. fillVertical
 * first rebuilds visibleViews, ranges and ratios when updateNeedExpand or updateNeedCollapse asked
 * for it, derives scrollDistance and fraction from the last view and reports them to the
 * callbacks. It then attaches and positions each view through the shared rect, hands it to
 * CardAnimationHelper and recycles leftover scrap. The three lists are cleared and refilled
 * together and read by the same index, so a pass before any recalculation finds them empty,
 * throws, and is only logged.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hihonor.intelligent.contract.scene.common.listener.ScrollUpdateCallback
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.scene2.presentation.layoutmanager.HiBoardStackViewLayoutManager
import com.hihonor.servicecore.utils.Logger

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 管理滚动状态以及折叠展开布局的辅助类
 */
class ScrollStateLayoutHelper {
    // 记录子View的展示范围
    val ranges = mutableListOf<Pair<Int, Int>>()

    // 记录随滚动增大的子View的缩放比
    val ratios = mutableListOf<Float>()

    // 记录当前页面可见Item
    val visibleViews = mutableListOf<View>()

    // 维护卡片Item滚动距离（主列表容器滚动距离）
    private var scrollDistance = 0f

    // 是否需要重新计算展开态的数据
    private var needCalculateExpandView = false

    // 是否需要重新计算折叠态的数据
    private var needCalculateCollapseView = false

    // 记录第一个卡片是否不可见
    private var hasHiddenFirstCard = false

    // 进度计算
    var fraction = 0f

    // 滚动状态监听回调
    private val scrollCallbacks = mutableListOf<ScrollUpdateCallback>()

    private val cardAnimationHelper: CardAnimationHelper = CardAnimationHelper()

    /**
     * A single Rect is reused for every view: layoutCardRect writes it and fillVertical passes it
     * to layoutDecorated right after, so those two calls must stay paired.
     */
    private val rect by lazy { Rect() }

    /**
     * Created on first use, which only happens when calculateExpandView finds scrollOffset at 0.
     */
    private val config by lazy { SceneDataViewModel.getInstance() }

    // 是否处于锁定状态
    private var isLocked = false

    /**
     * Both integer accessors truncate toward zero, e.g. 12.9f gives 12.
     */
    fun scrollDistanceInt(): Int {
        return scrollDistance.toInt()
    }

    val scrollDistanceIntCopy: Int
        get() = scrollDistance.toInt()

    val scrollDistanceFloat: Float
        get() = scrollDistance

    /**
     * Setting both this flag and the expand flag makes checkCalculateViewParams skip
     * recalculation, and both flags then stay set.
     */
    fun updateNeedCollapse(needCalculateCollapseView: Boolean) {
        this.needCalculateCollapseView = needCalculateCollapseView
    }

    fun updateNeedExpand(needCalculateExpandView: Boolean) {
        this.needCalculateExpandView = needCalculateExpandView
    }

    fun updateLocked(isLocked: Boolean) {
        this.isLocked = isLocked
    }

    /**
     * The value lasts only until the next fillVertical, because calculateFraction overwrites
     * scrollDistance on every call.
     */
    fun updateScrollDistance(scrollDistance: Float) {
        this.scrollDistance = scrollDistance
    }

    /**
     * The end of the last range is the scroll length at which fraction reaches 1; it is 0 before
     * any recalculation.
     */
    val lastRangeEnd: Int
        get() = if (ranges.isNotEmpty()) ranges[ranges.size - 1].second else 0

    /**
     * 卡片布局尺寸首次计算方法
     */
    fun onLayoutChildren(
        recycler: RecyclerView.Recycler, state: RecyclerView.State,
        layoutManager: HiBoardStackViewLayoutManager, adapter: HiBoardStackViewAdapter
    ) {
        // With no items, every attached view is removed and recycled and nothing is laid out.
        if (state.itemCount == 0) {
            // 清除View
            layoutManager.removeAndRecycleAllViews(recycler)
            return
        }
        val interaction = SceneDiRegistry.sceneInteraction
        // Layout runs only when a scene interaction is registered, no touch is in progress and
        // neither the open/close nor the long-press animation is playing; otherwise views stay
        // where they are. Passing dy 0 places views from the last view's current top.
        if (interaction != null && !interaction.isUnderTouch) {
            if (!SceneAnimationState.isOpenCloseAnimationPlaying && !SceneAnimationState.isLongPressAnimationPlaying) {
                fillVerticalSafely(recycler, 0f, layoutManager, adapter)
            }
        }
    }

    /**
     * 卡片滚动偏移量计算
     */
    fun scrollVerticallyBy(
        dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State,
        layoutManager: HiBoardStackViewLayoutManager, adapter: HiBoardStackViewAdapter
    ): Int {
        // Returning 0 tells RecyclerView nothing was consumed, so a zero or empty scroll does no
        // layout work.
        if (dy == 0 || state.itemCount == 0) {
            return 0
        }
        fillVerticalSafely(recycler, dy.toFloat(), layoutManager, adapter)
        // The full dy is reported as consumed; range limits are applied in calculateFraction and
        // layoutCardRect, not by shortening the scroll.
        return dy
    }

    /**
     * 卡片布局尺寸及滚动偏移量计算业务
     */
    internal fun fillVerticalSafely(
        recycler: RecyclerView.Recycler, dy: Float,
        manager: HiBoardStackViewLayoutManager, adapter: HiBoardStackViewAdapter
    ) {
        // Any exception in a pass, such as indexing visibleViews while ranges is empty, is logged
        // and the pass abandoned.
        try {
            fillVertical(recycler, dy, manager, adapter)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun fillVertical(
        recycler: RecyclerView.Recycler, dy: Float,
        manager: HiBoardStackViewLayoutManager, adapter: HiBoardStackViewAdapter
    ) {
        // Runs first so the lists reflect a requested expand or collapse before they are read
        // below.
        checkCalculateViewParams(recycler, manager, adapter)
        //设置子View起始Y点及滚动终点位置
        val visibleViewCount = ranges.size
        DebugLogUtils.logDebug(
            "%s fillVertical visibleViewCount=%s, view size=%s",
            HI_BOARD_SCENE_LAYOUT, visibleViewCount, visibleViews.size
        )
        // The last entry drives the whole stack: its top decides fraction and how far every other
        // view moves.
        val lastVisibleView = visibleViews[visibleViewCount - 1]
        // calculateFraction also rewrites scrollDistance, so the distances below already include
        // this dy.
        fraction = calculateFraction(visibleViewCount - 1, dy)

        val distanceToClose = scrollDistance.toInt()
        // Example: last range end 600 and scrollDistance 200 give distanceToClose 200 and
        // distanceToOpen 400.
        val distanceToOpen = ranges[visibleViewCount - 1].second - scrollDistance.toInt()
        DebugLogUtils.logDebug(
            "%s fillVertical distanceToClose=%s distanceToOpen=%s",
            HI_BOARD_SCENE_LAYOUT, distanceToClose, distanceToOpen
        )
        for (callback in scrollCallbacks) {
            callback.onUpdate(fraction, distanceToClose, distanceToOpen)
        }

        //绘制StackView子View内容，执行视图布局
        var skippedViewCount = 0
        for (i in 0 until visibleViewCount) {
            val currView = visibleViews[i]
            try {
                // A view that fails to attach is logged and skipped for the rest of the pass: no
                // layout, no animation, and it is not counted as a title.
                manager.addView(currView)
            } catch (e: Exception) {
                Logger.e(
                    TAG,
                    "add view error, hashCode=" + currView.parent.hashCode() + ", " + e.message
                )
                continue
            }
            layoutCardRect(
                currView, lastVisibleView, visibleViewCount, dy, i, adapter
            )

            //布局
            manager.layoutDecorated(currView, rect.left, rect.top, rect.right, rect.bottom)
            val tag = currView.tag
            // An item-view tag whose entity is null marks a title; any other tag, or no tag, marks
            // a card.
            val isTitle = if (tag is HiBoardItemView) tag.isEntityNull() else false
            if (isTitle) {
                skippedViewCount++
            }

            if (isTitle) {
                cardAnimationHelper.handleTitleView(currView, fraction, i)
            } else {
                // Cards get an index that skips earlier titles, e.g. title, card, card gives card
                // indices 0 and 1, while titles keep their raw index i.
                cardAnimationHelper.handleCardView(
                    currView, i - skippedViewCount,
                    fraction, visibleViewCount
                )
            }
        }
        // Whatever is still in the recycler's scrap list after the loop is removed and recycled.
        recycleScrapViews(recycler, manager)
    }

    /**
     * Horizontal bounds come from the stack view padding and the view margins; the vertical
     * position is interpolated inside the view's range by its ratio.
     */
    private fun layoutCardRect(
        currView: View, lastVisibleView: View, visibleViewCount: Int, dy: Float,
        index: Int, adapter: HiBoardStackViewAdapter
    ) {
        val layoutParams = currView.layoutParams as ViewGroup.MarginLayoutParams
        val left = (adapter.stackView?.paddingStart ?: 0) + layoutParams.marginStart
        val right = ((adapter.stackView?.paddingEnd ?: 0) + currView.measuredWidth
                + layoutParams.marginEnd)
        var lastViewTop: Int = lastVisibleView.top
        // A top of 0 counts as not yet laid out, as right after calculateExpandView resets tops,
        // and the last range start is used instead.
        if (lastVisibleView.top == 0) {
            lastViewTop = (ranges[visibleViewCount - 1].first)
        }
        DebugLogUtils.logDebug(
            "%s fillVertical lastViewTop=%s",
            HI_BOARD_SCENE_LAYOUT, lastViewTop
        )
        val startPosition = ranges[index].first
        val endPosition = ranges[index].second
        DebugLogUtils.logDebug(
            "%s fillVertical startPosition=%s endPosition=%s",
            HI_BOARD_SCENE_LAYOUT, startPosition, endPosition
        )
        // distance is how far the last view sits past its range start once dy is applied. Example:
        // expanded ranges ending at 0, 300 and 600, ratios 0, 0.5 and 1, last top 400 and dy 100
        // give distance 300, placing the middle view at 150 and the last at 300.
        val distance = (lastViewTop - dy) - ranges[visibleViewCount - 1].first
        // A negative start marks a view above the top in the collapse data; it moves up from its
        // range end instead of down from its start.
        val currTop = if (startPosition < 0) {
            endPosition - ratios[index] * distance
        } else {
            startPosition + ratios[index] * distance
        }
        // Clamping keeps every view inside its own range however far dy overshoots.
        val top = max(startPosition, min(currTop.toInt(), endPosition))
        val bottom = top + currView.measuredHeight
        DebugLogUtils.logDebug(
            "%s fillVertical i=%s currTop=%s bottom=%s left=%s right=%s",
            HI_BOARD_SCENE_LAYOUT, index, top, bottom, left, right
        )
        // Kotlin's indexed assignment turns this into rect.set(left, top, right, bottom).
        rect[left, top, right] = bottom
    }

    private fun recycleScrapViews(
        recycler: RecyclerView.Recycler,
        manager: HiBoardStackViewLayoutManager
    ) {
        // 回收缓存中的视图
        if (recycler.scrapList.isEmpty()) {
            return
        }
        HiBoardSceneLogger.debugLayout("recycle " + recycler.scrapList.size + " itemViews")
        var i = 0
        //无法循环使用for循环，因为scrapList会接受处理移除的视图并改变大小
        while (recycler.scrapList.isNotEmpty()) {
            HiBoardSceneLogger.debugLayout("try to recycle $i itemView")
            i += 1
            // removeAndRecycleView takes the holder out of scrapList, so index 0 always holds the
            // next one and the loop ends once the list is empty.
            manager.removeAndRecycleView(recycler.scrapList[0].itemView, recycler)
        }
    }

    private fun checkCalculateViewParams(
        recycler: RecyclerView.Recycler,
        manager: HiBoardStackViewLayoutManager, adapter: HiBoardStackViewAdapter
    ) {
        DebugLogUtils.logDebug(
            "%s checkCalculateViewParams needCalculateExpandView=%s needCalculateCollapseView=%s",
            HI_BOARD_SCENE_LAYOUT, needCalculateExpandView, needCalculateCollapseView
        )
        // At most one recalculation runs per pass. When both flags are set neither runs; when
        // neither is set, the previous lists are reused.
        if (needCalculateExpandView && !needCalculateCollapseView) {
            //重新计算展开态数据
            calculateExpandView(recycler, manager, adapter)
            // Cleared after the rebuild so later scroll passes reuse the data instead of scrapping
            // all views again.
            needCalculateExpandView = false
        } else if (needCalculateCollapseView && !needCalculateExpandView) {
            //重新计算折叠态数据
            calculateCollapseView(recycler, manager, adapter)
            needCalculateCollapseView = false
        }
    }

    /**
     * Rebuilds the lists from what is on screen: each view from the first to the last visible
     * position gets a range between its current top and 0, and a ratio scaled by the last visible
     * view's offset.
     */
    private fun calculateCollapseView(
        recycler: RecyclerView.Recycler,
        manager: HiBoardStackViewLayoutManager, adapter: HiBoardStackViewAdapter
    ) {
        //重新计算折叠态数据
        var firstVisiblePosition = manager.findFirstVisibleItemPosition()
        val lastVisiblePosition = manager.findLastVisibleItemPosition()
        HiBoardSceneLogger.debugLayout(
            "calculateCollapseView firstVisiblePosition=" + firstVisiblePosition +
                    " lastVisiblePosition=" + lastVisiblePosition
        )
        visibleViews.clear()
        ranges.clear()
        ratios.clear()
        val lastVisibleView = manager.findViewByPosition(lastVisiblePosition)
        // The divisor for every ratio, read before the views are scrapped; it is 1 when the last
        // visible view cannot be found.
        val lastViewSlideY =
            if (lastVisibleView != null) abs(lastVisibleView.top) else 1
        HiBoardSceneLogger.debugLayout(
            "calculateCollapseView lastViewSlideY=" + lastViewSlideY
        )
        // Adapter position of the first card, skipping a leading title item.
        val firsPosition = if (adapter.isFirstItemTitle) 1 else 0
        try {
            // Positions and the last view's top are read before this call; if detaching throws,
            // the method returns with the three lists empty.
            manager.detachAndScrapAttachedViews(recycler)
        } catch (e: Exception) {
            Logger.e(TAG, e)
            return
        }
        hasHiddenFirstCard = false
        // A first card that has scrolled out of view is still fetched and measured and given the
        // range (-height, 0), so layoutCardRect can place it above the top.
        if (firstVisiblePosition > firsPosition) {
            hasHiddenFirstCard = true
            //第一个不可见的卡片
            val firstInVisibleView = recycler.getViewForPosition(firsPosition)
            //测量
            manager.measureChildWithMargins(firstInVisibleView, 0, 0)
            visibleViews.add(firstInVisibleView)
            val start = -firstInVisibleView.measuredHeight
            HiBoardSceneLogger.debugLayout(
                "calculateCollapseView first not show but added, start position=" + start
            )
            ranges.add(Pair(start, 0))
            // Example: a hidden card 400 high with lastViewSlideY 800 gets ratio 0.5.
            ratios.add(1.0f * firstInVisibleView.measuredHeight / lastViewSlideY)
        }
        while (firstVisiblePosition <= lastVisiblePosition) {
            val view = recycler.getViewForPosition(firstVisiblePosition)
            visibleViews.add(view)
            // Views returned from scrap keep their previous top, so a view at -120 gets range
            // (-120, 0) and one at 300 gets (0, 300).
            val start = min(view.top, 0)
            val end = max(view.top, 0)
            HiBoardSceneLogger.debugLayout(
                "calculateCollapseView start position=$start, end position=$end"
            )
            ranges.add(Pair(start, end))
            // Example: with the last visible view at 800, a view at 400 gets ratio 0.5 and the
            // last view gets 1.
            ratios.add(1.0f * abs(view.top) / lastViewSlideY)
            if (firstVisiblePosition == lastVisiblePosition) {
                break
            }
            firstVisiblePosition++
        }
    }

    /**
     * Rebuilds the lists for the fully expanded stack: scrollOffset items from position 0 each get
     * the range (0, sumViewTop), plus a ratio relative to the last end.
     */
    private fun calculateExpandView(
        recycler: RecyclerView.Recycler,
        manager: HiBoardStackViewLayoutManager, adapter: HiBoardStackViewAdapter

    ) {
        visibleViews.clear()
        ranges.clear()
        ratios.clear()

        val viewParams: ViewParams = ViewParams.getInstance()
        //重新计算展开态数据
        HiBoardSceneLogger.debugLayout(
            "calculateExpandView before expandMaxCount=" + viewParams.scrollOffset
        )
        // scrollOffset serves as the item count; when it is 0, config.updateExpandMaxCount() runs
        // before it is read again after detaching.
        if (viewParams.scrollOffset == 0) {
            config.updateExpandMaxCount()
        }
        try {
            manager.detachAndScrapAttachedViews(recycler)
        } catch (e: Exception) {
            Logger.e(TAG, e)
            return
        }
        HiBoardSceneLogger.debugLayout(
            "calculateExpandView after expandMaxCount=" + viewParams.scrollOffset
        )
        for (i in 0 until viewParams.scrollOffset) {
            // getViewForPosition is called for each index, so scrollOffset must not exceed the
            // adapter's item count.
            val view = recycler.getViewForPosition(i)

            //设置初始位置为顶部
            view.top = 0
            //测量
            manager.measureChildWithMargins(view, 0, 0)
            // Added before sumViewTop(i), which reads visibleViews up to index i.
            visibleViews.add(view)
            val start = 0
            val end = sumViewTop(i)
            HiBoardSceneLogger.debugLayout(
                "calculateExpandView visible card location i=" + i + " viewTop=" + end
            )
            ranges.add(Pair(start, end))
        }
        // Each end is divided by the last end; with zero margins and 300 px card heights the ends
        // are 0, 300 and 600, giving ratios 0, 0.5 and 1.
        val viewTop = ranges[viewParams.scrollOffset - 1].second
        for (i in 0 until viewParams.scrollOffset) {
            ratios.add(1.0f * ranges[i].second / viewTop)
        }
    }

    /**
     * Stacked top offset of the view at visibleViewIndex: the height and both vertical margins of
     * every earlier view, plus its own top margin. Example: cards 300 high with margins of 10 give
     * 10, 330 and 650 for indices 0 to 2.
     */
    fun sumViewTop(visibleViewIndex: Int): Int {
        val viewParams: ViewParams = ViewParams.getInstance()
        var top: Int = 0
        // A negative index gives 0; an index past the end of visibleViews throws.
        if (visibleViewIndex < 0) {
            return top
        }
        for (i in 0..visibleViewIndex) {
            val view = visibleViews[i]
            val params = view.layoutParams
            val marginLayoutParams =
                if (params is ViewGroup.MarginLayoutParams) params else null
            // A view without MarginLayoutParams adds nothing, not even its height.
            if (marginLayoutParams != null) {
                top += if (i < visibleViewIndex) {
                    DebugLogUtils.logDebug(
                        "%s sumViewTop measuredHeight=%s titleHeight=%s cardHeight=%s",
                        HI_BOARD_SCENE_LAYOUT, view.measuredHeight, viewParams.titleHeight,
                        viewParams.cardHeight
                    )
                    val tag = view.tag
                    // Item views use the shared title or card height rather than their own
                    // measurement, after titleHeight is refreshed from the measured title view.
                    var viewHeight = if (tag is HiBoardItemView) {
                        updateTitleHeight(tag)
                        if (tag.isEntityNull()) viewParams.titleHeight else viewParams.cardHeight
                    } else {
                        view.measuredHeight
                    }
                    viewHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin
                } else {
                    marginLayoutParams.topMargin
                }
            }
            if (i == visibleViewIndex) {
                break
            }
        }
        return top
    }

    /**
     * Copies a measured title view's height into the shared ViewParams; a title measuring 0 and
     * non-title items leave it unchanged.
     */
    private fun updateTitleHeight(itemView: HiBoardItemView) {
        if (itemView.isEntityNull()) {
            val titleView = itemView.getTitleView()
            if (titleView != null && titleView.measuredHeight != 0) {
                val viewParams: ViewParams = ViewParams.getInstance()
                if (viewParams.titleHeight != titleView.measuredHeight) {
                    viewParams.titleHeight = titleView.measuredHeight
                }
            }
        }
    }

    private fun calculateFraction(lastVisibleCardIndex: Int, dy: Float): Float {
        // A range whose start equals its end leaves nothing to scroll, so fraction is 1 and
        // scrollDistance is reset to 0.
        if (ranges[lastVisibleCardIndex].second == ranges[lastVisibleCardIndex].first) {
            scrollDistance = 0f
            return 1f
        }
        val lastVisibleCardLocation = ranges[lastVisibleCardIndex].second
        // Writes the field that fillVertical's distances read; e.g. last top 400 and dy 100 give
        // 300.
        scrollDistance = visibleViews[lastVisibleCardIndex].top - dy
        DebugLogUtils.logDebug(
            "%s calculateFraction scrollDistance=%s lastVisibleCardLocation=%s",
            HI_BOARD_SCENE_LAYOUT,
            scrollDistance,
            lastVisibleCardLocation
        )
        // Clamped to between 0 and the last range end; with end 600, -50 becomes 0 and 700 becomes
        // 600.
        scrollDistance = max(
            0.0,
            min(
                lastVisibleCardLocation.toDouble(),
                scrollDistance.toDouble()
            )
        ).toFloat()

        var fraction = 0f
        // After the clamp, a nonzero scrollDistance implies a positive end, so the division is
        // never by zero; 300 of 600 gives 0.5.
        if (scrollDistance != 0f) {
            fraction = scrollDistance / lastVisibleCardLocation.toFloat()
        }
        fraction = max(0.0, min(1.0, fraction.toDouble())).toFloat()
        DebugLogUtils.logDebug(
            "%s calculateFraction scrollDistance=%s fraction=%s",
            HI_BOARD_SCENE_LAYOUT,
            scrollDistance,
            fraction
        )
        return fraction
    }

    /**
     * 添加滚动回调
     */
    fun addScrollCallback(callback: ScrollUpdateCallback?) {
        // Null is ignored; a callback added twice is stored twice and gets two onUpdate calls per
        // pass.
        if (callback != null) {
            scrollCallbacks.add(callback)
        }
    }

    /**
     * 清除滚动回调
     */
    fun clearScrollCallbacks() {
        scrollCallbacks.clear()
    }

    companion object {
        private const val TAG = "ScrollStateLayoutHelper"
        private const val HI_BOARD_SCENE_LAYOUT = "HIBOARD_SCENE_LAYOUT"
    }
}
