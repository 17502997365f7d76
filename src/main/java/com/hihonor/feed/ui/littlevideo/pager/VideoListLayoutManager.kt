/*
 * Pages a vertical list of videos one item at a time, using a snap helper to pick the item a
 * scroll settles on. It tracks the current page and tells a pager listener about drags, settling,
 * releases and selections. When scrolling goes idle, or when the snap helper reports a target,
 * changePage runs first and onPageSelected second, so the previous page is still known while it is
 * released. A child-attach listener limits vertical scrolling to the current page's neighbours.
 * The recycler view reference is only set in onAttachedToWindow, and the adapter-dependent steps
 * need it.
 */
package com.hihonor.feed.ui.littlevideo.pager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import unnamed.LittleVideoAdapter
import unnamed.LittleVideoDetailAdapter
import unnamed.VideoPagerListener
import unnamed.TargetSnapPositionFinder
import unnamed.VideoSnapHelper

class VideoListLayoutManager(
        context: Context?,
        orientation: Int,
        reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout), TargetSnapPositionFinder {
    /**
     * Created and bound in init, but only attached to a RecyclerView in onAttachedToWindow.
     */
    private var snapHelper: VideoSnapHelper? = null
    private var pageListener: VideoPagerListener? = null

    private var recyclerView: RecyclerView? = null
    /**
     * -1 means no page has been selected yet, and currentPosition then falls back to detachedView.
     */
    private var mCurPos = -1
    private var detachedView: View? = null
    /**
     * When true, onPageSelected notifies even if the position is unchanged. It is cleared on every
     * notification.
     */
    private var pendingSelect = false
    private var mIsScrollVerticallyEnabled = true

    /**
     * Never negative. For example, with mCurPos -1 and the last detached child at adapter position
     * 3, this gives 3; with no detached child it gives 0.
     */
    val currentPosition: Int
        get() {
            var position = mCurPos
            if (position < 0) {
                val view = detachedView
                if (view != null) {
                    position = getPosition(view)
                }
            }
            return Math.max(position, 0)
        }

    init {
        initSnapHelper()
    }

    fun setScrollVerticallyEnabled(scrollVerticallyEnabled: Boolean) {
        mIsScrollVerticallyEnabled = scrollVerticallyEnabled
        Logger.d(TAG, "mIsScrollVerticallyEnabled setScrollVerticallyEnabled %s", scrollVerticallyEnabled)
    }

    /**
     * Scrolling stays enabled only within one page of the current one. With mCurPos 5, positions 4
     * to 6 enable it and position 8 disables it.
     */
    fun updateScrollEnabled(draggingPosition: Int) {
        mIsScrollVerticallyEnabled =
                draggingPosition <= mCurPos + 1 && draggingPosition >= mCurPos - 1
        Logger.d(TAG, "mIsScrollVerticallyEnabled slideSlowlyWithoutLettingGo mCurPos：%s,draggingPos:%s " +
                "mIsScrollVerticallyEnabled:%s", mCurPos, draggingPosition, mIsScrollVerticallyEnabled)
    }

    /**
     * Any other adapter type, or no recycler view, counts as size 0, so every position is
     * rejected.
     */
    override fun onTargetSnapPositionFind(pos: Int) {
        val recyclerView = this.recyclerView
        val adapter = recyclerView?.adapter
        val listSize = when (adapter) {
            is LittleVideoAdapter -> adapter.currentList.size
            is LittleVideoDetailAdapter -> adapter.currentList.size
            else -> 0
        }
        Logger.d(TAG, "onTargetSnapPositionFind $pos,size $listSize")
        if (pos >= listSize || pos < 0) {
            return
        }
        // Must come before onPageSelected, because changePage reads currentPosition as the
        // previous page. Afterwards mCurPos would already equal pos and nothing would be released.
        changePage(pos)
        val view = findViewByPosition(pos)
        if (view != null) {
            onPageSelected(pos, view)
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // Reuses the helper built in init and only creates a new one if none exists.
        snapHelper = snapHelper ?: VideoSnapHelper()
        recyclerView = view
        snapHelper?.attachToRecyclerView(recyclerView)
        // Removed again in onDetachedFromWindow.
        recyclerView?.addOnChildAttachStateChangeListener(attachStateListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView?.removeOnChildAttachStateChangeListener(attachStateListener)
    }

    /**
     * Attaching children narrow the scroll range around mCurPos. Detaching children are remembered
     * for the currentPosition fallback.
     */
    private val attachStateListener: RecyclerView.OnChildAttachStateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            val position = getPosition(view)
            updateScrollEnabled(position)
            pageListener?.onNewPageAttached(position)
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            detachedView = view
        }
    }

    /**
     * Any exception from the layout pass is logged and not rethrown.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (exception: Exception) {
            Logger.e(TAG, exception.message)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        // The snapped child decides the page; curPos is -1 when there is none.
        val view = snapHelper?.findSnapView(this)
        val curPos = if (view != null) getPosition(view) else -1
        Logger.d(TAG, "onScrollStateChanged $state,pos $curPos")
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // Re-enabled on every idle state, so the neighbour limit only applies during a
                // gesture.
                mIsScrollVerticallyEnabled = true
                if (curPos == -1) {
                    return
                }
                changePage(curPos)
                if (view != null) {
                    onPageSelected(curPos, view)
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> pageListener?.onDragging()
            RecyclerView.SCROLL_STATE_SETTLING -> pageListener?.onSettling()
        }
    }

    private fun initSnapHelper() {
        // Forces vertical layout whatever orientation the constructor was given.
        this.orientation = VERTICAL
        val helper = VideoSnapHelper()
        helper.bindLayoutManager(this)
        this.snapHelper = helper
    }

    fun onPageSelected(position: Int, view: View) {
        // Read before mCurPos changes, so the listener gets both the old and the new page.
        val pre = currentPosition
        if (mCurPos != position || pendingSelect) {
            mCurPos = position
            pendingSelect = false
            pageListener?.onPageSelected(pre, mCurPos, view)
        }
    }

    /**
     * For example, moving from page 2 to 3 resets the cover at 2 and releases playback through the
     * adapter, then calls onPageRelease(2, 3, view at 2 or null). If the page is the same, only
     * onPositionChanged is sent.
     */
    fun changePage(currentPosition: Int) {
        val prePosition = this.currentPosition
        Logger.d(TAG, "onPageUnSelected $currentPosition,curPos $prePosition")
        if (prePosition != currentPosition) {
            when (val adapter = recyclerView?.adapter) {
                is LittleVideoAdapter -> {
                    adapter.hideCover(prePosition)
                    adapter.release()
                }
                is LittleVideoDetailAdapter -> {
                    adapter.resetCover(prePosition)
                    adapter.pauseOrRelease()
                }
            }
        }
        pageListener?.let {
            if (prePosition != currentPosition) {
                it.onPageRelease(prePosition, currentPosition, findViewByPosition(prePosition))
            } else {
                it.onPositionChanged(currentPosition)
            }
        }
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        // Both the flag and the base orientation check must allow it.
        return mIsScrollVerticallyEnabled && super.canScrollVertically()
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    /**
     * Sets the page without releasing anything or notifying the listener.
     */
    fun setCurrentPosition(position: Int) {
        mCurPos = position
    }

    fun setOnViewPagerListener(pageListener: VideoPagerListener) {
        this.pageListener = pageListener
    }

    companion object {
        private const val TAG = "VideoListLayoutManager"
    }
}
