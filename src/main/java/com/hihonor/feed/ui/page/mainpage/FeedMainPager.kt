package com.hihonor.feed.ui.page.mainpage

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import com.hihonor.feed.R
import com.hihonor.feed.widget.tabwidget.CustomSubTabWidget
import com.hihonor.uikit.hwsubtab.widget.HwSubTab
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import kotlinx.coroutines.CoroutineScope
import unnamed.AppSettings
import unnamed.ChannelCategory

class FeedMainPager {
    /**
     * Holds a strong reference to the pager for as long as the callback is registered.
     */
    private class AppUpdateCallback(
        private val pager: FeedMainPager
    ) : (String) -> Unit {
        override fun invoke(packageName: String) {
            Logger.d("FeedMainPager", "AppUpdateBroadcastReceiver callback $packageName")
            pager.onPackageUpdated(packageName)
        }
    }

    /**
     * Each supplier reads the resource on every call, so the value follows the current
     * configuration.
     */
    object TransparentColorSupplier : () -> Int {
        override fun invoke(): Int {
            return ResourceUtils.getColorSafely(getServiceCoreGlobalContext(), R.color.transparent)
        }
    }
    object BlackColorSupplier : () -> Int {
        override fun invoke(): Int {
            return ResourceUtils.getColorSafely(getServiceCoreGlobalContext(), R.color.black)
        }
    }
    object BlackDrawableSupplier : () -> Drawable? {
        override fun invoke(): Drawable? {
            // Builds the drawable from a color resource. The result may be null.
            return ResourceUtils.getDrawableSafely(getServiceCoreGlobalContext(), R.color.black)
        }
    }
    object WhiteColorSupplier : () -> Int {
        override fun invoke(): Int {
            return ResourceUtils.getColorSafely(getServiceCoreGlobalContext(), R.color.white)
        }
    }
    object WhiteAlpha13ColorSupplier : () -> Int {
        override fun invoke(): Int {
            return ResourceUtils.getColorSafely(getServiceCoreGlobalContext(), R.color.color_white_13)
        }
    }
    object SubTabColorStateSupplier : () -> ColorStateList {
        override fun invoke(): ColorStateList {
            return getServiceCoreGlobalContext().getColorStateList(R.color.sub_tab_selector_title)
        }
    }
    private class SubTabUpdateAction(
        private val defaultIndex: Int,
        private val topTab: CustomSubTabWidget,
        private val subTabInfo: HwSubTab,
        private val channelCategory: ChannelCategory
    ) : ()->Unit {
        override fun invoke() {
            // Adds a tab only when defaultIndex is beyond the existing tabs. The new tab is
            // appended at the end, not at defaultIndex, and at most one is added per call.
            if (defaultIndex >= topTab.subTabCount) {
                topTab.addSubTab(subTabInfo, false, channelCategory.categoryId)
            }
        }
    }

    /**
     * Runs the same long task the bubble activity starts after showing its bubble.
     */
    private class BubbleWaitCoroutine : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            AppSettings.mainManager.performLongRunningTask()
        }
    }

    /**
     * 从后往前移除多余的二级分类Tab
     */

    private class HideSubTabsAction(
        private val presentTabNum: Int,
        private val targetTabNum: Int,
        private val topTab: CustomSubTabWidget
    ) : ()->Unit {
        override fun invoke() {
            // Counts down so each removal leaves the lower indexes still to be removed unchanged.
            // For example, 5 present and 3 target removes 4, then 3. If targetTabNum ≥
            // presentTabNum, nothing is removed.
            for (hideIndex in presentTabNum - 1 downTo targetTabNum) {
                topTab.removeSubTab(hideIndex)
            }
        }
    }

    /**
     * Only logs. Unlike the activity's dismiss listener, it finishes nothing.
     */
    private object BubbleDismissLogAction : ()->Unit {
        override fun invoke() {
            Logger.d("FeedMainPager", "bubbleViewVisibilityState dismissListener  ")
        }
    }
}
