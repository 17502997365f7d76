/*
 * Implements HiBoardHost from this process's activity stack and popup state. Reading popupFlag has
 * a side effect: it finishes and removes the task of every tracked activity.
 * isHiBoardShowPopupWindow checks the PopupManager3 queue in the main process and FeedDataService
 * in other processes.
 */
package com.hihonor.intelligent.feature

import android.app.Activity
import com.hihonor.feed.service.FeedDataService
import com.hihonor.feed.ui.FeedMainActivity
import com.hihonor.servicecore.utils.ProcessUtils
import unnamed.AppContext
import unnamed.HiBoardHost
import unnamed.LocalActivityManager
import unnamed.PopupManager3

/**
 * 地平线页面、popup检查实现类
 */
class HiBoardActivityChecker : HiBoardHost {

    /**
     * 检查本地是否有新闻二级页面，并关闭本地所有页面
     *
     * @return true:新闻二级页面
     */
    override val popupFlag: Boolean get() {
        // The search runs before the finish loop, so a FeedMainActivity is still reported even
        // though it is closed right after.
        val hoardActivity = LocalActivityManager.activities.firstOrNull { activity ->
            if (activity is FeedMainActivity) {
                true
            } else {
                false
            }
        }
        LocalActivityManager.activities.forEach { activity ->
            activity.finishAndRemoveTask()
        }
        return hoardActivity != null
    }

    /**
     * 本地是否有弹窗
     */
    override fun isHiBoardShowPopupWindow(): Boolean {
        val context = AppContext.globalContext
        // In the main process a popup counts as showing when the queue holds at least one entry,
        // so an empty queue gives false.
        return if (ProcessUtils.isMainProcess(context)) {
            PopupManager3.getPopupQueue().size > 0
        } else {
            FeedDataService.isShowingPopup
        }
    }

    override val activity: Activity?
        get() = LocalActivityManager.topActivity
}
