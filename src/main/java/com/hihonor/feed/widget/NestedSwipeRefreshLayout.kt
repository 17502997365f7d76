/*
 * Refresh layout that answers the parent's scroll checks and scroll-to-top requests through its
 * inherited nestedScrollView, and gives a 300 ms default animation delay.
 */
package com.hihonor.feed.widget

import android.content.Context
import android.util.AttributeSet

class NestedSwipeRefreshLayout : HwSwipeRefreshLayout {
    companion object {
        private const val DEFAULT_ANIM_DELAY: Long = 300
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * A negative direction asks whether the view can still scroll up.
     */
    override fun canTargetScrollVertically(direction: Int): Boolean {
        // 判断nestedScrollView是否已经滑到了顶部
        return nestedScrollView.canScrollVertically(direction)
    }

    override fun isNestedScrollViewNull() = nestedScrollView == null
    override fun getDefaultAnimDelay() = DEFAULT_ANIM_DELAY
    override fun scrollTargetToTop() {
        // 让nestedScrollView达到滑动到顶部
        nestedScrollView.scrollTo(0, 0)
    }
}
