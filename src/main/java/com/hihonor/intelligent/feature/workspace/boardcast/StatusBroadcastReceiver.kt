/*
 * Turns a status bar click broadcast into a confirm event sent through StatusBarClickDispatcher.
 * All handling is posted to the main thread through BackgroundExecutor.runOnMain. It passes these
 * gates in order: a non-null action, not the initial sticky broadcast, the workspace overlay not
 * reported closed, and ClosePolicy agreement. The expected action string is built once from
 * DeviceUtils.EM_VENDOR and can only be reassigned inside this class.
 */
package com.hihonor.intelligent.feature.workspace.boardcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hihonor.intelligent.core.base.dispatch.impl.StatusBarClickDispatcher
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.BackgroundExecutor
import unnamed.IntelligentServiceLocator
import unnamed.ClosePolicy

class StatusBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        BackgroundExecutor.runOnMain {
            Logger.d(TAG, "onReceive")
            if (intent?.action != null && !isInitialStickyBroadcast) {
                val ability = IntelligentServiceLocator.instance.getWorkSpaceManager6()
                // A null ability does not stop handling; only an overlay confirmed closed does.
                if (ability?.isOverlayClosed() == true) return@runOnMain
                if (!ClosePolicy.isAgreed()) {
                    Logger.d(
                        TAG,
                        "StatusBroadcastReceiver privacyProtocol not agreed, ignore"
                    )
                    return@runOnMain
                }
                val action = intent.action
                Logger.d(
                    TAG,
                    "StatusBroadcastReceiver.onReceive with action $action"
                )
                try {
                    if (action == clickAction) {
                        Logger.d(TAG, "CLICK_STATUS_BAR_ACTION")
                        StatusBarClickDispatcher.dispatchStatusBarClickEvent("STATUS_BAR_CLICK_EVENT_CONFIRM")
                    }
                } catch (e: Throwable) {
                    Logger.e(TAG, e)
                }
            }
        }
    }

    companion object {
        private const val TAG = "StatusBroadcastReceiver"
        var clickAction: String =
            "com." + DeviceUtils.EM_VENDOR + ".intent.action.CLICK_STATUSBAR"
            private set
    }

}
