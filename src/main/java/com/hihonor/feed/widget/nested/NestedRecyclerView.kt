/*
 * A HwRecyclerView that, as a NestedScrollConsumer, takes leftover vertical scroll in onResult and
 * scrolls itself as far as it can, adding the amount to consumed[1]. The remaining distance comes
 * from scanning attached children for decorated edges and adapter positions through a vertical
 * OrientationHelper built in setLayoutManager. While items remain unattached in the scroll
 * direction, the distance is treated as unlimited, so the whole dy is used.
 */
package com.hihonor.feed.widget.nested

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import unnamed.NestedScrollConsumer

class NestedRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HwRecyclerView(context, attrs, defStyleAttr), NestedScrollConsumer {

    /**
     * Null until a layout manager is set; edges then read as 0.
     */
    private var orientationHelper: OrientationHelper? = null

    override fun onResult(dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (childCount <= 0) {
            return
        }
        if (dy > 0) {
            // 嵌套滑动接收NestedScroller的偏移后未消费或部分消费，此时RecyclerView把剩余滑动的距离先消费
            // 取本次滑动的距离与RecyclerView可以偏移距离的较小值
            val targetDistance: Int = dy.coerceAtMost(computeDistanceToBottom())
            scrollBy(dx, targetDistance)
            // 将本次消费的移动距离累加到consumed[1]
            consumed[1] += targetDistance
        } else if (dy < 0) {
            // Example: dy -40 with a distance to top of -25 scrolls and consumes -25.
            val targetDistance: Int = dy.coerceAtLeast(computeDistanceToTop())
            scrollBy(dx, targetDistance)
            consumed[1] += targetDistance
        }
    }

    private fun computeDistanceToBottom(): Int {
        // VERTICAL
        val boundsEnd = orientationHelper?.endAfterPadding ?: 0
        // 遍历屏幕内的子View，找出最大的底部位置及最大的Adapter位置
        var bottom = Int.MIN_VALUE
        var position = Int.MIN_VALUE
        var i = childCount - 1
        while (i >= 0) {
            val view = getChildAt(i)
            if (view != null) {
                val delta = orientationHelper?.getDecoratedEnd(view) ?: 0
                if (delta > bottom) {
                    bottom = delta
                }
                val temp = getChildAdapterPosition(view)
                if (position < temp) position = temp
            }
            i--
        }
        Logger.d(
            "NestedRecyclerView", "distanceToBottom boundsEnd $boundsEnd maxBottom $bottom"
        )
        // Last adapter index, or -1 without an adapter.
        val itemCount = (adapter?.itemCount ?: 0) - 1
        return when {
            // Example: highest attached position 8 of 10 items (last index 9) returns
            // Int.MAX_VALUE, so coerceAtMost leaves dy unchanged.
            position < itemCount -> {
                // 存在未显示完毕的
                Int.MAX_VALUE
            }

            // Example: bottom 1210 and boundsEnd 1200 leave 10 pixels.
            bottom > boundsEnd -> {
                bottom - boundsEnd
            }

            else -> {
                0
            }
        }
    }

    private fun computeDistanceToTop(): Int {
        // VERTICAL
        val boundsStart = orientationHelper?.startAfterPadding ?: 0
        val count = childCount
        // 遍历屏幕内的子View，找出最小的顶部位置及最小的Adapter位置
        var top = Int.MAX_VALUE
        var position = Int.MAX_VALUE
        for (i in 0 until count) {
            val view = getChildAt(i)
            if (view != null) {
                val delta = orientationHelper?.getDecoratedStart(view) ?: 0
                if (delta < top) {
                    top = delta
                }

                val temp = getChildAdapterPosition(view)
                if (position > temp) position = temp
            }
        }
        return when {
            // The first item is not attached; Int.MIN_VALUE makes coerceAtLeast keep dy.
            position > 0 -> {
                // 存在未显示完毕的
                Int.MIN_VALUE
            }

            // Negative to match upward dy: top -30 with boundsStart 0 gives -30.
            top < boundsStart -> {
                top - boundsStart
            }

            else -> {
                0
            }
        }
    }

    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        if (layout != null) {
            // Always built for the vertical axis; a null layout keeps the previous helper.
            orientationHelper = OrientationHelper.createOrientationHelper(layout, VERTICAL)
        }
        super.setLayoutManager(layout)
    }

    override fun stopNestedScroll(type: Int) {
        Logger.d("NestedRecyclerView", "stopNestedScroll type $type")
        super.stopNestedScroll(type)
    }

    companion object
}
