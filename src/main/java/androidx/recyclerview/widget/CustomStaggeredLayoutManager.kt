/*
 * Extends a staggered grid layout manager with helpers for finding fully visible items, walking
 * cached views and smooth scrolling with progress callbacks. smoothScrollToPosition builds a
 * one-off scroller that reports to the single CanScrollListener registered through
 * setOnCanScrollListener. That scroller reads mFocusSpeed to choose its speed. The layout-param
 * overrides give every child params of the nested LayoutParams type. Failures while recycling
 * scrap are logged with each scrap holder's state and then rethrown. Being in the
 * androidx.recyclerview.widget package lets it reach package-private RecyclerView members such as
 * mRecycler.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.Recycler
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import kotlin.math.max
import kotlin.math.min
import unnamed.DebugLogUtils
import unnamed.Pair2

/**
 * 自定义的交错网格布局管理器
 *
 */
open class CustomStaggeredLayoutManager : HonorStaggeredLayoutManager {
    constructor(
        context: Context?, attrs: AttributeSet?,
        defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Only one listener is held: setOnCanScrollListener replaces it and removeCanScrollListener
     * clears it, after which scrollers skip every callback.
     */
    private var mCanScrollListener: CanScrollListener? = null
    /**
     * When true, scrollers built by smoothScrollToPosition use FOCUS_SLIDE_SPEED instead of the
     * scroller's default speed.
     */
    var mFocusSpeed = false

    constructor(spanCount: Int, orientation: Int) : super(
        spanCount,
        orientation
    ) {
    }

    /**
     * A child counts as fully visible only when part of it is on screen and its visible rect
     * matches its full width and height, so nothing is clipped. That rect must also overlap the
     * RecyclerView's on-screen rect. For example, a 200x300 item with 40 px cut off reports a
     * 200x260 rect and fails.
     */
    private fun isFullyVisible(view: View, recyclerView: RecyclerView): Boolean {
        val itemRect =
            Rect()
        val fullVisible = view.getGlobalVisibleRect(itemRect)
        val recyclerRect =
            Rect()
        recyclerView.getGlobalVisibleRect(recyclerRect)
        return fullVisible && itemRect.width() == view.width
            && itemRect.height() == view.height && Rect.intersects(itemRect, recyclerRect)
    }

    /**
     * Builds one log line with the holder's scrap, parent, detach and ignore flags.
     */
    private fun printVhMsg(vh: ViewHolder): String? {
        return "vh:" + vh + ", isScrap:" + vh.isScrap + ", parent:" + vh.itemView.parent +
            ", isTmpDetached:" + vh.isTmpDetached + ", shouldIgnore:" + vh.shouldIgnore()
    }

    /**
     * Logs each scrap view from the last index down to 0. Any Throwable raised while logging is
     * caught, so it cannot replace the exception that removeAndRecycleScrapInt is reporting.
     */
    private fun printViewHolder(recycler: Recycler) {
        try {
            var i = recycler.scrapCount - 1
            while (-1 < i) {
                val scrap = recycler.getScrapViewAt(i)
                val vh = RecyclerView.getChildViewHolderInt(scrap)
                val msg = printVhMsg(vh)
                Log.e(
                    TAG,
                    "printViewHolder quickRecycleScrapView scrap:$scrap, vh:$msg"
                )
                i--
            }
        } catch (e: Throwable) {
            Log.e(TAG, "printViewHolder", e)
        }
    }

    /**
     * Children fill the cross axis and wrap along the scroll axis: a horizontal layout gets wrap
     * width and full height, and a vertical one gets the reverse.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return if (orientation == RecyclerView.HORIZONTAL) LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ) else LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams {
        return LayoutParams(c, attrs)
    }

    /**
     * Returns the start and end positions with fully visible.
     *
     * @param recyclerView RecyclerView
     * @return Pair(Integer, Integer)
     */
    fun getFirstAndLastVisiblePosition(recyclerView: RecyclerView): Pair2<Int, Int> {
        // Both ends start at NO_POSITION (-1) and stay there when no child is fully visible. Min
        // and max are taken over all children, so child order does not have to match adapter
        // order. For example, fully visible positions 5, 3 and 7 give (3, 7).
        var firstVisiblePosition = RecyclerView.NO_POSITION
        var lastVisiblePosition = RecyclerView.NO_POSITION
        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            var view = recyclerView.getChildAt(i)
            if (view == null) {
                continue
            }
            if (isFullyVisible(view, recyclerView)) {
                val pos = recyclerView.getChildAdapterPosition(view)
                // Children without an adapter position are skipped, so they cannot pull the range
                // back to -1.
                if (pos != RecyclerView.NO_POSITION) {
                    firstVisiblePosition = if (firstVisiblePosition == RecyclerView.NO_POSITION) {
                        pos
                    } else {
                        min(firstVisiblePosition, pos)
                    }
                    // max works from the -1 start because adapter positions are never negative.
                    lastVisiblePosition = max(lastVisiblePosition, pos)
                }
            }
        }
        return Pair2(firstVisiblePosition, lastVisiblePosition)
    }

    /**
     * MarginLayoutParams go through the margin-aware constructor so their margins carry over; any
     * other params keep only width and height.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return if (lp is ViewGroup.MarginLayoutParams) {
            LayoutParams(
                lp as ViewGroup.MarginLayoutParams?
            )
        } else {
            LayoutParams(lp)
        }
    }

    /**
     * Only the nested LayoutParams type passes, so other params are converted through
     * generateLayoutParams when a child is added.
     */
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        return lp is LayoutParams
    }

    /**
     * On IllegalArgumentException the current scrap holders are logged first, then the same
     * exception is rethrown so the caller still sees the failure.
     */
    override fun removeAndRecycleScrapInt(recycler: Recycler) {
        try {
            super.removeAndRecycleScrapInt(recycler)
        } catch (e: IllegalArgumentException) {
            printViewHolder(recycler)
            throw e
        }
    }

    override fun removeViewAt(index: Int) {
        DebugLogUtils.logDebug("removeViewAt index : $index")
        super.removeViewAt(index)
    }

    class LayoutParams : HonorStaggeredLayoutManager.LayoutParams {
        constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height) {}
        constructor(source: ViewGroup.MarginLayoutParams?) : super(source) {}
        constructor(source: ViewGroup.LayoutParams?) : super(source) {}

        constructor(source: RecyclerView.LayoutParams?) : super(source) {}
    }

    /**
     * 遍历RecyclerView的所有CacheView, 然后执行对应的回调逻辑
     */
    fun resetCacheViewStatus(recyclerView: RecyclerView, listener: DetectCacheViewListener) {
        // Reads the recycler's package-private cached-view list and passes each holder's itemView
        // to the listener in index order; an empty cache makes no calls. The size is read once
        // before the loop, so the listener must not add or remove cached views.
        var cacheView = recyclerView.mRecycler.mCachedViews
        var size = cacheView.size
        for (i in 0 until size) {
            listener.onDetectCacheView(cacheView[i].itemView)
        }
    }

    /**
     * 使用自定义滚动器滚动到指定Position位置
     */
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView, state: RecyclerView.State,
        position: Int
    ) {
        // A new scroller is built per call, so its isCalculateDtToFit flag starts false for each
        // scroll request.
        val context = recyclerView.context
        val linearSmoothScroller: LinearSmoothScroller =
            object : LinearSmoothScroller(context) {
                var isCalculateDtToFit = false
                override fun calculateDtToFit(
                    viewStart: Int,
                    viewEnd: Int,
                    boxStart: Int,
                    boxEnd: Int,
                    snapPreference: Int
                ): Int {
                    val dtToFit: Int
                    var canScroll = false
                    // Runs when the target view is found. A zero distance means the target already
                    // sits in place, so the listener hears onCanScroll(false); any other distance
                    // sends true.
                    dtToFit = super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
                    Log.i(
                        TAG,
                        "smoothScrollToPosition calculateDtToFit fit = $dtToFit"
                    )
                    // Records that a fit distance was computed, which keeps onStop from also
                    // notifying the listener.
                    isCalculateDtToFit = true
                    if (mCanScrollListener != null) {
                        canScroll = dtToFit != 0
                        mCanScrollListener!!.onCanScroll(canScroll)
                    }
                    return dtToFit
                }

                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    Log.d(
                        TAG,
                        "smoothScrollToPosition mFocusSpeed " + mFocusSpeed
                    )
                    // The result is milliseconds per pixel. With focus speed on a 480 dpi screen
                    // it is 60 / 480 = 0.125 ms, so 800 px take 100 ms.
                    return if (mFocusSpeed) FOCUS_SLIDE_SPEED / displayMetrics.densityDpi else super.calculateSpeedPerPixel(
                        displayMetrics
                    )
                }

                override fun onStop() {
                    Log.d(
                        TAG,
                        "smoothScrollToPosition onStop isCalculateDtToFit $isCalculateDtToFit"
                    )
                    super.onStop()
                    // The listener's onStop fires only when this scroller stopped without ever
                    // computing a fit distance, such as a scroll stopped before its target view
                    // was found.
                    if (null != mCanScrollListener && !isCalculateDtToFit) {
                        mCanScrollListener!!.onStop()
                    }
                }
            }
        // The target must be set before startSmoothScroll, because starting a scroller with no
        // target position fails.
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    /**
     * 移除滚动监听器
     */
    fun removeCanScrollListener() {
        mCanScrollListener = null
    }

    /**
     * Returns the larger of the first and last child positions, whichever end holds it.
     */
    fun getMaxPosition(): Int {
        return max(firstChildPosition, lastChildPosition)
    }

    /**
     * Returns the smaller of the two child positions, whichever end holds it.
     */
    fun getMinPosition(): Int {
        return min(firstChildPosition, lastChildPosition)
    }

    /**
     * 设置监听滚动事件监听器
     */
    fun setOnCanScrollListener(canScrollListener: CanScrollListener) {
        mCanScrollListener = canScrollListener
    }

    companion object {
        private const val TAG = "CustomStaggeredLayoutManager"

        /**
         * Divided by densityDpi in calculateSpeedPerPixel, giving milliseconds per pixel.
         */
        private const val FOCUS_SLIDE_SPEED = 60f
    }
}
