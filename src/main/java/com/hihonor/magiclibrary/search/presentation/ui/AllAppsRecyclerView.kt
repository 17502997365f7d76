/*
 * Shows the alphabetical app list as a grid and moves it in response to an alphabet index. A
 * section name is matched against the adapter's extra list. The view then either jumps to that
 * section's first item or animates there in ten equal per-frame steps run by a posted runnable.
 * Scroll offsets come from summing item heights above a position, cached per position in
 * rowOffsets and per view type in viewTypeHeights. notifyDataChanged clears the position cache and
 * forgets the last focused position. Until setAppNumPerRow gets a nonzero value, getCurrentScrollY
 * returns -1 and captureScrollState leaves every field at -1.
 */
package com.hihonor.magiclibrary.search.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation
import unnamed.AppsGridAdapter
import unnamed.AlphaSectionView
import unnamed.AlphabeticalAppsList
import unnamed.AlphabeticalAppsList.AlphabeticalItem
import unnamed.ListUtils

class AllAppsRecyclerView : BaseRecycleView, AlphaSectionView {
    lateinit var mApps: AlphabeticalAppsList
    /**
     * Adapter position of the last section scrolled to; -1 after a data change, so the next
     * request moves again.
     */
    var mPrevFastScrollFocusedPosition = 0
    var mFastScrollFrameIndex = 0
    /**
     * Per-frame scroll distances in pixels, filled by applyScrollState and used one per animation
     * frame by FastScrollRunnable; the array size sets the number of frames.
     */
    val mFastScrollFrames = IntArray(10)
    private var currentSectionName: String? = null
    private var appNumPerRow = 0
    private var isAlphaItemEvent = false
    private var fastScrollRunnable: Runnable = FastScrollRunnable(this)
    private val scrollPosState = ScrollPosState()
    /**
     * Adapter position to summed height of everything above it; cleared on each data change.
     */
    private val rowOffsets = SparseIntArray()
    /**
     * View type to a measured height, filled lazily by computeRowOffset; notifyDataChanged does
     * not clear it.
     */
    private val viewTypeHeights = SparseIntArray()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun notifyDataChanged() {
        val _allAppsRecycleView: AllAppsRecyclerView = this
        // Reports fast-scroll completion 500 ms later on the animation timeline, while the state
        // below is reset at once.
        postOnAnimationDelayed({
            delayedFastScrollCompleted(
                _allAppsRecycleView
            )
        }, 500)
        mPrevFastScrollFocusedPosition = -1
        // Old offsets belong to the previous data, so every position is summed again on its next
        // query.
        rowOffsets.clear()
    }

    override fun getSectionTitle(position: Int): String {
        val list: List<AlphabeticalItem> =
            ListUtils.snapshot((adapter as AppsGridAdapter).dataList)
        // Only items of type 2 or 32 carry a title; the first whose adapterIndex equals position
        // wins, and no match gives an empty string.
        for (i in list.indices) {
            if ((list[i].itemType == 2 || list[i].itemType == 32)
                && position == list[i].adapterIndex
            ) {
                return list[i].sectionName
            }
        }
        return ""
    }

    override fun isSectionVisible(position: Int): Boolean {
        val holder = findViewHolderForAdapterPosition(position)
        // True when nothing is bound at position, or when the bound holder's view type is 2 or 32.
        return (holder == null || holder.itemViewType == 2) || holder.itemViewType == 32
    }

    override fun scrollToSection(sectionName: String) {
        currentSectionName = sectionName
        var lastInfo: AlphabeticalAppsList.Section? = null
        // The first section in a copy of the extra list whose name matches exactly is used; later
        // duplicates are ignored.
        for (section in ListUtils.copyList((adapter as AppsGridAdapter).extraList)) {
            if (section.sectionName == sectionName) {
                lastInfo = section
                val item = section.firstItem?.appResource?.appName()
                Logger.d(
                    "MODULE_SEARCH_TAG",
                    "AllAppsRecyclerView,lastInfo name:" + section.sectionName + ",adapterItem:" + item
                )
                break
            }
        }
        if (lastInfo == null) {
            Logger.e("MODULE_SEARCH_TAG", "AllAppsRecyclerView, lastinfo is null")
            return
        }
        scrollToLastInfo(lastInfo)
    }

    override fun getAllSections(): Array<String> {
        val extra: List<AlphabeticalAppsList.Section> =
            ListUtils.copyList((adapter as AppsGridAdapter).extraList)
        return Array(extra.size) { i -> extra[i].sectionName }
    }

    /**
     * Returns -1 when there is no data, no column count or no attached child; otherwise it returns
     * the height above the first attached child, adjusted by that child's top.
     */
    override fun getCurrentScrollY(): Int {
        if (ListUtils.copyList((adapter as AppsGridAdapter).dataList)
                .isEmpty() || appNumPerRow == 0 || childCount == 0
        ) {
            return -1
        }
        val child = getChildAt(0)
        val pos = getChildAdapterPosition(child)
        if (pos == NO_POSITION) {
            return -1
        }
        // Example: 250 px of items above and a top of -30 as the row slides off gives 250 - (-30)
        // = 280, plus paddingTop.
        val topChild = computeRowOffset(pos, layoutManager?.getDecoratedTop(child) ?: 0)
        return paddingTop + topChild
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // The alpha-item flag is reset at the start of every gesture, before the base class
            // handles the event.
            setIsAlphaItemEvent(false)
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun scrollToLastInfo(lastInfo: AlphabeticalAppsList.Section?) {

        lastInfo?.let { info ->
            captureScrollState(scrollPosState)
            // Asking again for the section already focused only logs, so a repeat does not restart
            // the animation.
            if (mPrevFastScrollFocusedPosition != (info.firstItem?.position ?: -1)) {
                mPrevFastScrollFocusedPosition = info.firstItem?.position ?: -1
                Logger.d(
                    "MODULE_SEARCH_TAG",
                    "AllAppsRecyclerView, scroll position is " + mPrevFastScrollFocusedPosition + ", scrollpostate is " + scrollPosState
                )
                applyScrollState(mPrevFastScrollFocusedPosition, scrollPosState)
            } else {
                Logger.d(
                    "MODULE_SEARCH_TAG",
                    "AllAppsRecyclerView, mPrevFastScrollFocusedPosition is " + mPrevFastScrollFocusedPosition
                            + ", lastinfo position is " + (info.firstItem?.position ?: -1)
                )
            }
        }?:
            kotlin.run {
                Logger.e(
                    "MODULE_SEARCH_TAG",
                    "lastInfo is null"
                )
            }
    }

    fun captureScrollState(stateOut: ScrollPosState) {
        // All three fields start at -1, and rowIndex stays -1 when no row of type 2 or 32 is
        // attached; applyScrollState reads that as jump directly.
        stateOut.rowIndex = -1
        stateOut.rowTopOffset = -1
        stateOut.rowHeight = -1
        val items: List<AlphabeticalItem> =
            ListUtils.copyList((adapter as AppsGridAdapter).dataList)
        if (items.isEmpty() || appNumPerRow == 0) {
            return
        }
        // Children run top to bottom, so the first attached item of type 2 or 32 is recorded.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val pos = getChildAdapterPosition(child)
            if (pos != NO_POSITION) {
                val item = items[pos]
                if (item.itemType == 2 || item.itemType == 32) {
                    stateOut.rowIndex = item.row
                    stateOut.rowTopOffset = layoutManager?.getDecoratedTop(child) ?: 0
                    stateOut.rowHeight = child.height
                    return
                }
            }
        }
    }

    fun computeRowOffset(position: Int, offset: Int): Int {
        val items: List<AlphabeticalItem> =
            ListUtils.copyList((adapter as AppsGridAdapter).dataList)
        val item = if (position < items.size) items[position] else null
        val cachedOffset = rowOffsets[position, -1]
        // A stored total of 0 fails this test and is summed again, so only positive totals are
        // reused.
        if (cachedOffset > 0) {
            return cachedOffset - offset
        }
        var totalHeight = 0
        var i = 0
        // This sums the heights above the position. App-type items count once per row, at column
        // 0, and the loop stops on reaching the target's own row. An app row's height is measured
        // once and kept in viewTypeHeights. Other types use viewTypeHeights, or else the bound
        // view's measured height, or else a fresh measurement. Example: a 50 px
        // header, then two app rows at 100 px each, gives 250 for the first item of the third row,
        // minus offset.
        while (i < position) {
            val info = items[i]
            if (AppsGridAdapter.isAppViewType(info.itemType)) {
                if (item == null || item.itemType != info.itemType || item.row != info.row) {
                    if (info.column == 0) {
                        if (viewTypeHeights[info.itemType, 0] == 0) {
                            viewTypeHeights.put(
                                info.itemType,
                                findViewHolderForAdapterPosition(i)?.itemView?.measuredHeight
                                    ?: measureItemHeight(info, i)
                            )
                        }
                        totalHeight += viewTypeHeights[info.itemType, 0]
                    }
                } else {
                    break
                }
            } else {
                val height = viewTypeHeights[info.itemType, 0]
                totalHeight += height
                if (height == 0) {
                    val holder = findViewHolderForAdapterPosition(i)
                    totalHeight += holder?.itemView?.measuredHeight ?: run {
                        measureItemHeight(info, i)
                    }
                }
            }
            i++
        }
        // The sum is cached before the caller's offset is subtracted, so one entry serves every
        // offset.
        rowOffsets.put(position, totalHeight)
        return totalHeight - offset
    }

    fun getScrollAtPosition(position: Int, rowHeight: Int): Int {
        val items: List<AlphabeticalItem> =
            ListUtils.snapshot((adapter as AppsGridAdapter).dataList)
        // An index outside the snapshot is logged and treated as scroll 0.
        if (position >= items.size || position < 0) {
            Logger.e(
                "MODULE_SEARCH_TAG",
                "AllAppsRecyclerView,getScrollAtPosition : position[$position] is index crossing."
            )
            return 0
        }
        val item = items[position]
        // Example: row 3 with a row height of 120 and paddingTop of 16 gives 3*120 + 16 = 376; row
        // 0 gives 0 with no padding, and other item types give 0.
        return if (item.itemType == 2 || item.itemType == 32) {
            var y = item.row * rowHeight
            if (item.row > 0) {
                y += paddingTop
            }
            y
        } else {
            0
        }
    }

    /**
     * Computes the height of the item at this `position`.
     */
    fun measureItemHeight(item: AlphabeticalItem, position: Int): Int {
        // A throwaway holder is created and bound at position only to measure it, then handed to
        // the recycled pool so it can be reused.
        val holder: RecyclerView.ViewHolder? = adapter?.createViewHolder(this, item.itemType)
        holder?.let {
            adapter?.onBindViewHolder(it, position)
        }
        // UNSPECIFIED in both directions yields the view's natural content height.
        holder?.itemView?.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        recycledViewPool.putRecycledView(holder)
        return holder?.itemView?.measuredHeight ?: 0
    }

    fun isFirstItemAtTop(): Boolean {
        return isTopPosition((layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition())
    }

    fun isTopPosition(position: Int): Boolean {
        // NO_POSITION (-1) also goes to the else branch and yields false; only exactly 0 counts as
        // top.
        return if (position > 0) {
            Logger.d("MODULE_SEARCH_TAG", "AllAppsRecyclerView, detail not top")
            false
        } else {
            Logger.d(
                "MODULE_SEARCH_TAG",
                "AllAppsRecyclerView, detail top " + (position == 0)
            )
            position == 0
        }
    }

    override fun clearSelection() {
        scrollAtBottom()
    }

    /**
     * Scrolls only when at least one child is attached and itemCount is at least childCount.
     */
    fun scrollAtBottom() {
        Logger.d("AllAppsRecyclerView", "scrollAtBottom itemCount=" + adapter?.itemCount + ",childCount=" + childCount)
        try {
            // The target is the last adapter index. Exceptions are
            // logged and swallowed.
            if ((adapter?.itemCount ?: 0) > childCount - 1 && childCount > 0) {
                smoothScrollToPosition((adapter?.itemCount ?: 0) - 1)
            }
        } catch (e: Exception) {
            Logger.e("AllAppsRecyclerView", "scrollAtBottom exception:" + e.message)
        }
    }

    fun scrollAtTop() {
        Logger.d("AllAppsRecyclerView", "scrollAtTop itemCount=" + adapter?.itemCount)
        // An empty adapter leaves the view where it is.
        if ((adapter?.itemCount ?: 0) > 0) {
            smoothScrollToPosition(0)
        }
    }

    fun applyScrollState(position: Int, scrollPosState: ScrollPosState?) {
        if (scrollPosState == null) {
            Logger.e("MODULE_SEARCH_TAG", "AllAppsRecyclerView, scrollPosState is null")
            return
        }
        // Any animation still running stops here, before the frame table it reads is overwritten.
        removeCallbacks(fastScrollRunnable)
        if (scrollPosState.rowIndex < 0) {
            (layoutManager as GridLayoutManager).scrollToPositionWithOffset(position, 0)
            return
        }
        // Estimated current scroll; example: paddingTop 16, rowIndex 2, rowHeight 120,
        // rowTopOffset -40 gives 16 + 240 + 40 = 296.
        val scrollY =
            paddingTop + scrollPosState.rowIndex * scrollPosState.rowHeight - scrollPosState.rowTopOffset
        val newScrollY = getScrollAtPosition(position, scrollPosState.rowHeight)
        Logger.d(
            "MODULE_SEARCH_TAG",
            "AllAppsRecyclerView,paddingTop:" + paddingTop + ",rowIndex:" + scrollPosState.rowIndex
                    + ",rowHeight:" + scrollPosState.rowHeight + ", rowTopOffset:" + scrollPosState.rowTopOffset + ",newScrollY:" + newScrollY
        )
        // Fast scrolling to the destination.
        val frameCount = mFastScrollFrames.size
        for (i in 0 until frameCount) {
            // Integer division spreads the distance evenly; example: a target of 616 from 296
            // gives 320, so each of 10 frames scrolls 32 px.
            mFastScrollFrames[i] = (newScrollY - scrollY) / frameCount
        }
        // Restarting at frame 0 lets the runnable replay the new table from the start.
        mFastScrollFrameIndex = 0
        postOnAnimation(fastScrollRunnable)
    }

    @NBSInstrumented
    private class FastScrollRunnable(private val recyclerView: AllAppsRecyclerView) : Runnable {
        @Transient
        private var nbsHandler = NBSRunnableInspect()
        override fun run() {
            NBSRunnableInstrumentation.preRunMethod(this)
            // Each run scrolls by the next frame's distance and reposts itself until the table is
            // used up; the instrumentation hooks wrap the body.
            if (recyclerView.mFastScrollFrameIndex < recyclerView.mFastScrollFrames.size) {
                recyclerView.scrollBy(0, recyclerView.mFastScrollFrames[recyclerView.mFastScrollFrameIndex])
                recyclerView.mFastScrollFrameIndex++
                recyclerView.postOnAnimation(this)
            }
            NBSRunnableInstrumentation.sufRunMethod(this)
        }
    }

    override fun onAlphaScrollEnd() {
        super.dismissOnTouch()
    }

    /**
     * The view never reports that it is fast scrolling, whatever the runnable is doing.
     */
    override fun isFastScrolling(): Boolean = false

    override fun getIsAlphaItemEvent(): Boolean {
        return isAlphaItemEvent
    }

    override fun setIsAlphaItemEvent(isAlphaItemEvent: Boolean) {
        this.isAlphaItemEvent = isAlphaItemEvent
    }

    fun setAppNumPerRow(appNumPerRow: Int) {
        this.appNumPerRow = appNumPerRow
    }

    fun setApps(apps: AlphabeticalAppsList) {
        mApps = apps
    }

    override fun scrollToTop() {
        scrollAtTop()
    }

    companion object {
        private fun delayedFastScrollCompleted(v: AllAppsRecyclerView) {
            // Only logs, through the base class.
            v.onFastScrollCompleted()
        }
    }
}
