/*
 * Base HwSwipeRefreshLayout.Callback that reports enabled and waiting and ignores scroll-up.
 * Subclasses must override onRefreshStart, since this one throws.
 */
package unnamed

import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout

open class SwipeRefreshCallbackAdapter : HwSwipeRefreshLayout.Callback {
    override fun isEnabled(): Boolean {
        return true
    }

    override fun needToWait(): Boolean {
        return true
    }

    override fun onRefreshStart() {
        throw NullPointerException()
    }

    override fun onScrollUp() {
    }
}
