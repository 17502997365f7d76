/*
 * No-op swipe-refresh callback that always reports itself enabled and needing to wait; subclasses
 * override only the hooks they need.
 */
package unnamed

import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout

open class DefaultSwipeRefreshCallback : HwSwipeRefreshLayout.Callback {
    override fun onScrollUp() {
    }

    override fun onRefreshStart() {
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun needToWait(): Boolean {
        return true
    }
}
