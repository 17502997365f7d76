/*
 * Adds a "load more" footer and paging triggers to a list adapter whose rows come from
 * ListAdapter. The adapter registers its own scroll listener when attached to a RecyclerView and
 * keeps a reference to it until detached. Loading is requested in three ways: when the list is too
 * short to fill the screen, when the list stops scrolling at its end, and when exactly three items
 * remain past the last visible one. Each of these checks mHasMoreData and the current load status.
 * The adapter switches the status to LOADING and then calls onLoadMoreListener, so further
 * requests stay blocked until a caller reports a new status through updateLoadMoreStatus.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseLoadMoreAdapter<T>(
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        private const val TAG = "BaseAdapter"
    }

    /**
     * Called by updateLoadMoreFooter, triggerLoadMoreIfNeeded and the scroll listener. The last
     * two set mLoadMoreStatus to LOADING before calling it.
     */
    var onLoadMoreListener: (() -> Unit)? = null

    // 是否显示footer
    var hasLoadMoreFooter = false
        /**
         * Only updateLoadMoreFooter changes this, and it sends the matching insert or remove
         * notification at the same time.
         */
        private set

    /**
     * Rewritten on every onScrolled event; true only when the last scroll moved toward the end of
     * the list.
     */
    var scrollingDown = false

    /**
     * Every load trigger in this class requires this to be true. The adapter never sets it, so
     * owners must.
     */
    var mHasMoreData = false

    var mLoadMoreStatus = LoadMoreStatus.NONE

    /**
     * Set while the adapter is attached and null otherwise, so every method that uses it does
     * nothing when detached.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * A single lazily created instance means onDetachedFromRecyclerView removes the same listener
     * object that onAttachedToRecyclerView added.
     */
    private val scrollListener by lazy(LazyThreadSafetyMode.NONE) {
        LoadMoreScrollListener(this)
    }
    var onRefreshListener: (() -> Unit)? = null

    /**
     * Shows the footer whenever the list overflows the screen. When the list fits, it shows the
     * footer only while more data exists and hides it otherwise.
     */
    fun updateLoadMoreFooter() {
        val isFullScreen = isFullScreen()
        Logger.d(TAG, "fullScreen = $isFullScreen; hasLoadMoreFooter = $hasLoadMoreFooter;  " +
            "mHasMoreData = $mHasMoreData")
        if (isFullScreen) {
            if (!hasLoadMoreFooter) {
                hasLoadMoreFooter = true
                // The footer sits at index currentList.size, directly after the last data row.
                notifyItemInserted(currentList.size)
            }
        } else {
            if (!mHasMoreData) {
                if (hasLoadMoreFooter) {
                    hasLoadMoreFooter = false
                    notifyItemRemoved(currentList.size)
                }
            } else {
                if (!hasLoadMoreFooter) {
                    hasLoadMoreFooter = true
                    notifyItemInserted(currentList.size)
                    // A list that fits on screen cannot scroll, so no scroll event would ever ask
                    // for more; the load is requested right here instead. This path does not set
                    // LOADING.
                    onLoadMoreListener?.invoke()
                }
                Logger.d(TAG, "no fullScreen,but hasMore invoke onLoadMoreListener")
                Logger.d(TAG, "load_more_log:%s", "no fullScreen")
            }
        }
    }

    /**
     * Returns true when there is no RecyclerView or layout manager, or when a non-linear layout
     * manager is used. Returns false when the list is empty. Example: 10 rows with positions 0 to
     * 9 all fully visible gives 9 + 1 < 10 false and first 0 > 0 false, so false; if the last
     * fully visible row is 7, the result is true.
     */
    fun isFullScreen(): Boolean {
        return recyclerView?.let { recyclerView ->
            recyclerView.layoutManager?.let { layoutManager ->
                if (currentList.isEmpty()) {
                    return@let false // 数据为空时视为非全屏状态
                }
                when (layoutManager) {
                    is LinearLayoutManager -> {
                        val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        Logger.d(TAG, "lastVisiblePosition = $lastVisiblePosition")
                        Logger.d(TAG, "it.findFirstCompletelyVisibleItemPosition() = ${layoutManager.findFirstCompletelyVisibleItemPosition()}")
                        Logger.d(TAG, "data.size = ${currentList.size}")
                        // 最后一项或第一项未完全可见时视为全屏
                        lastVisiblePosition + 1 < currentList.size ||
                            layoutManager.findFirstCompletelyVisibleItemPosition() > 0
                    }
                    else -> true
                }
            } ?: true
        } ?: true
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
        // The adapter may already be attached to a different RecyclerView, so it forgets only the
        // view being detached.
        if (this.recyclerView === recyclerView) {
            this.recyclerView = null
        }
    }

    /**
     * Rebinds the last adapter position. Removing the item animator for good keeps that rebind
     * from animating. Posting delays the notification until after the current layout pass.
     */
    fun refreshLoadMoreItem() {
        recyclerView?.let { recyclerView ->
            if (recyclerView.itemAnimator != null) {
                recyclerView.itemAnimator = null
            }
            recyclerView.post {
                notifyItemChanged(itemCount - 1)
            }
        }
    }

    /**
     * 触发加载更多
     */
    fun triggerLoadMoreIfNeeded() {
        // 检查是否滚动到了底部
        val layoutManager: RecyclerView.LayoutManager = recyclerView?.layoutManager ?: return
        // Only LinearLayoutManager gives the last visible position this check needs.
        if (layoutManager !is LinearLayoutManager) return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (lastVisible == RecyclerView.NO_POSITION) return
        Logger.d(TAG, "lastVisible = $lastVisible  mLoadMoreStatus = $mLoadMoreStatus")
        // 最后可见项已是列表末尾
        if (lastVisible + 1 < itemCount) return
        // Reached only when the last visible position is the final adapter position, e.g.
        // itemCount 11 and lastVisible 10.
        if (mLoadMoreStatus != LoadMoreStatus.LOADING && mHasMoreData) {
            Logger.d(TAG, "load_more_log:%s", "scroll state change")
            mLoadMoreStatus = LoadMoreStatus.LOADING
            onLoadMoreListener?.invoke()
        }
    }

    /**
     * 如果状态变化则刷新列表项
     */
    open fun refreshLoadMoreFooter() {
        if (!hasLoadMoreFooter) {
            return
        }
        recyclerView?.let {
            // RecyclerView throws if it is notified of changes while it computes a layout, so the
            // refresh is skipped in that case.
            if (it.isComputingLayout) {
                Logger.e(TAG, "updateLoadMoreStatus cannot refresh is scrolling or layout:${it.scrollState}")
                return
            }
        }
        refreshLoadMoreItem()
    }

    /**
     * 更新加载更多状态
     * @param currentState 加载状态
     */
    fun updateLoadMoreStatus(currentState: LoadMoreStatus) {
        Logger.d(TAG, "updateLoadMoreStatus currentState = $currentState")
        // Setting LOADING here keeps every trigger blocked. NONE or LOAD_MORE_FAILURE allows them
        // again.
        mLoadMoreStatus = currentState
        refreshLoadMoreFooter()
    }

    fun checkLoadMoreStatus() {
        // Each call starts a new coroutine on the main thread. The 50 ms delay lets pending list
        // updates and layout finish before the footer refresh, the footer add or remove, and the
        // end-of-list check run in that order.
        MainScope().launch {
            delay(50)
            refreshLoadMoreFooter()
            updateLoadMoreFooter()
            triggerLoadMoreIfNeeded()
        }
    }

    private class LoadMoreScrollListener(private val adapter: BaseLoadMoreAdapter<*>) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only a scroll that has come to rest can trigger the end-of-list load.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (adapter.mHasMoreData) {
                    Logger.d(TAG, "onScrollStateChanged")
                    adapter.triggerLoadMoreIfNeeded()
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            adapter.scrollingDown = dy > 0 // 判断是否向下滚动
            val layoutManager = recyclerView.layoutManager
            if (layoutManager !is LinearLayoutManager) return
            val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()
            val lastVisibleView: View? = layoutManager.findViewByPosition(lastVisibleItemPosition)
            val type = lastVisibleView?.let { layoutManager.getItemViewType(it) } ?: -1

            // Turns off physical fling and overscroll on HwRecyclerView while more data is
            // expected. This happens either when the footer is shown and the user scrolls down, or
            // when the last visible view has view type 1001.
            if ((adapter.hasLoadMoreFooter && adapter.mHasMoreData && adapter.scrollingDown) || (type == 1001 && adapter.mHasMoreData)) {
                if (recyclerView is HwRecyclerView) {
                    recyclerView.enablePhysicalFling(false)
                    recyclerView.enableOverScroll(false)
                }
            }

            // 预加载判断
            val isPreloadPosition = adapter.run {
                // Example: itemCount 20 and last visible position 17 gives 3, which triggers a
                // preload. The test uses equality, so a fast scroll that skips past 3 does not
                // preload.
                val remainingItems = itemCount - lastVisibleItemPosition
                lastVisibleItemPosition != RecyclerView.NO_POSITION && remainingItems == 3
            }
            Logger.d(TAG, "isPreloadPosition = $isPreloadPosition  mLoadMoreStatus = ${adapter.mLoadMoreStatus}  *****${adapter.itemCount - lastVisibleItemPosition}")
            // 如果满足预加载条件、还有更多数据且当前不在加载中，则触发加载更多
            if (isPreloadPosition && adapter.mLoadMoreStatus != LoadMoreStatus.LOADING && adapter.mHasMoreData) {
                Logger.d(TAG, "preload load more")
                adapter.mLoadMoreStatus = LoadMoreStatus.LOADING
                adapter.onLoadMoreListener?.invoke()
            }
        }
    }

    /**
     * 加载状态
     */
    enum class LoadMoreStatus {
        NONE,
        LOADING,
        /**
         * This value is not LOADING, so after a failure scrolling can trigger loading again.
         */
        LOAD_MORE_FAILURE
    }
}
