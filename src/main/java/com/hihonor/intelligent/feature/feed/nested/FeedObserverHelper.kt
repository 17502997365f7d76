/*
 * Scrolls the feed back to the top when a status bar tap is confirmed. Once
 * registerStatusBarObserver hands statusBarClickObserver to StatusBarClickDispatcher, each
 * matching event is checked further. If the service lifecycle owner is RESUMED and the main menu
 * is closed, the nested container is reset to offset 0,0. The feed's RecyclerView is then
 * smooth-scrolled to position 0. Nothing reacts until registerStatusBarObserver has been called.
 */
package com.hihonor.intelligent.feature.feed.nested

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.core.base.dispatch.api.StatusBarClickObserver
import com.hihonor.intelligent.core.base.dispatch.impl.StatusBarClickDispatcher
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import unnamed.DebugLogUtils
import unnamed.FeedViewHelper
import unnamed.InfoContainerHost
import unnamed.CardMenuView
import unnamed.MainMenuManager

class FeedObserverHelper(
    private val container: HiBoardNestedContainer?,
    feedViewHelper: FeedViewHelper
) {
    /**
     * Resolved on first use, which only happens after an event passes the string and lifecycle
     * checks.
     */
    private val viewModel: CardMenuView by lazy { MainMenuManager.getInstance() }

    private val statusBarClickObserver = object : StatusBarClickObserver() {
        override fun statusBarClick(event: String) {
            // Every other event string is ignored.
            if (event != "STATUS_BAR_CLICK_EVENT_CONFIRM") {
                return
            }
            with(Logger) {
                val serviceLifecycleOwner = InfoContainerHost.getServiceLifecycleOwner()
                if (serviceLifecycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) {
                    d(LOG_TAG, "HiBoard is not resume,return")
                    return
                }
                if (viewModel.isMenuOpen) {
                    d(LOG_TAG, "MainMenu is shown,return")
                    return
                }
            }
            container?.scrollTo(0, 0)
            // If getRecyclerView does not return a RecyclerView, the cast gives null and only the
            // container scroll happens.
            smoothScrollToTop(feedViewHelper.getRecyclerView() as? RecyclerView)
        }
    }

    /**
     * 限制起始位置再滚动
     */
    private fun smoothScrollToTop(recyclerView: RecyclerView?) {
        recyclerView?.let {
            // Scans attached children for the smallest adapter position, meaning the topmost
            // visible item. With no children it stays Int.MAX_VALUE and counts as far from the
            // top.
            var topMaxPosition = Int.MAX_VALUE
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                if (child != null) {
                    val position = it.getChildAdapterPosition(child)
                    if (topMaxPosition > position) {
                        topMaxPosition = position
                    }
                }
            }
            // Far from the top, for example first visible at 40, it jumps to item 5 so the smooth
            // scroll animates only five items. At 3, it animates straight from there.
            if (topMaxPosition >= 5) {
                DebugLogUtils.logDebug("smoothScrollToTop topMaxPosition : 5")
                it.scrollToPosition(5)
                it.smoothScrollToPosition(0)
            } else {
                DebugLogUtils.logDebug("smoothScrollToTop smoothScrollToPosition")
                it.smoothScrollToPosition(0)
            }
        }
    }

    fun registerStatusBarObserver() {
        StatusBarClickDispatcher.registerObserver(statusBarClickObserver)
    }

    companion object {
        private const val LOG_TAG = "FeedObserverHelper"
    }
}
