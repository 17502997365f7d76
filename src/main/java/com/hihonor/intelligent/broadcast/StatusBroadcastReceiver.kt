/*
 * Receives status-bar click broadcasts and republishes them on the LiveEventBus
 * STATUS_BAR_CLICK_EVENT channel. Dependencies come from the application's Kodein container,
 * resolved lazily on first use. onReceive applies its guards in order: no action or initial sticky
 * broadcast, then a closed overlay, then privacy terms not agreed; only after all three does it
 * post.
 */
package com.hihonor.intelligent.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContextHolder
import unnamed.ClosePolicy

class StatusBroadcastReceiver : BroadcastReceiver(), DIAware {

    /**
     * The application context must implement DIAware, or this cast throws on first access.
     */
    override val di: DI by lazy { (AppContextHolder.getContext() as DIAware).di }
    val workSpaceManager: IWorkSpaceManager? by instance()

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtils.d("onReceive")
        // Skipping the initial sticky broadcast avoids replaying a stale click delivered at
        // registration time.
        if (intent?.action == null || isInitialStickyBroadcast) return
        // Status bar clicks are ignored while the overlay is closed
        if (workSpaceManager?.isOverlayClosed() == true) return
        if (!ClosePolicy.isAgreed()) {
            LogUtils.d("StatusBroadcastReceiver privacyProtocol not agreed, ignore")
            return
        }
        val action = intent.action
        LogUtils.d("StatusBroadcastReceiver.onReceive with action $action")
        // Other actions pass the guards but post nothing; any exception from posting is only
        // logged.
        runCatching {
            if (action == "com.hihonor.intent.action.CLICK_STATUSBAR") {
                LogUtils.d("CLICK_STATUS_BAR_ACTION")
                LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
                    .post("STATUS_BAR_CLICK_EVENT_CONFIRM")
            }
        }.onFailure { LogUtils.e(it) }
    }

    companion object
}
