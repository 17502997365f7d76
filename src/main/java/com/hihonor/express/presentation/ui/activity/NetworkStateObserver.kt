/*
 * Watches network availability for QuickBindPhoneActivity. When the network returns, it
 * unregisters itself, switches the notice view to state 1 and retries the step that failed, chosen
 * from the view model's noticeViewState.
 */
package com.hihonor.express.presentation.ui.activity

import com.hihonor.express.presentation.utils.ContentChangeObserver

import unnamed.AppLogger
import unnamed.NetworkStateManager2

class NetworkStateObserver(
    private val activity: QuickBindPhoneActivity
) : ContentChangeObserver<Boolean>() {

    public override fun isContentChange(isNetAvailable: Boolean): Boolean {
        // A change means the reported availability differs from curData, which the base class
        // holds.
        val isContentChange = curData != isNetAvailable
        AppLogger.debug("ContentChangeObserver->isContentChange->network:%s", isContentChange)
        return isContentChange
    }

    override fun onContentChange(isNetAvailable: Boolean) {
        AppLogger.info("ContentChangeObserver->onContentChange->network:%s", isNetAvailable)
        if (isNetAvailable) {
            //网络一旦可用，就认为是有效点击
            NetworkStateManager2.removeNetworkObserver(this)
            activity.dataBinding.nvQuickBind.setState(1)

            val network = activity.baseViewModel.noticeViewState.value

            // Code 2 reloads the phone list and code 4 restarts initFromWindow; any other code
            // only resets the notice view.
            when (network) {
                2 -> {
                    activity.baseViewModel.getPhoneList()
                }
                4 -> {
                    activity.baseViewModel.initFromWindow(activity)
                }
            }
        }
    }
}
