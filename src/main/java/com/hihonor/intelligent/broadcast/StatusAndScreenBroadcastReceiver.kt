/*
 * Handles screen-off, user-present and status-bar-click broadcasts unless the workspace reports
 * the overlay closed or the privacy protocol is unsigned. Screen events set the shared
 * AppContext.isScreenOff flag and report status "1" or "0" through the tracker, but only when an
 * activity is on top or the main page content is open. A status-bar click is relayed as a
 * confirmation message on the LiveEventBus. Dependencies resolve lazily from the application's DI
 * containers.
 */
package com.hihonor.intelligent.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.maipage.IMainPage
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils
import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DITrigger
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import unnamed.LocalActivityManager

class StatusAndScreenBroadcastReceiver : BroadcastReceiver(), DIAwareEx {

    /**
     * The application object must implement DIAwareEx; the cast runs on first access and throws if
     * it does not.
     */
    override val di: DI by lazy { (AppContext.getApplication() as DIAwareEx).di }

    override val diCore: DI by lazy { (AppContext.getApplication() as DIAwareEx).diCore }

    override val diFloor: DI by lazy { (AppContext.getApplication() as DIAwareEx).diFloor }

    override val diTrigger: DITrigger?
        get() = null

    /**
     * These delegates resolve from di on first read, so the lookups happen inside onReceive rather
     * than at construction.
     */
    private val privacyProtocol: IPrivacyProtocol by instance()
    private val workSpaceManager: IWorkSpaceManager? by instance()
    private val mainPageInflater: IMainPage? by instanceOrNull()
    private val trackerManager: ITrackerManager by instance()

    companion object {
        const val CLICK_STATUS_BAR_ACTION = "com.hihonor.intent.action.CLICK_STATUSBAR"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        LogUtils.d("onReceive")
        // Sticky broadcasts replayed at registration time are dropped, so only freshly sent events
        // are handled.
        if (intent?.action == null || isInitialStickyBroadcast) {
            return
        }

        if (workSpaceManager?.isOverlayClosed() == true) {
            return
        }

        if (!privacyProtocol.querySignStatus()) {
            LogUtils.d("StatusBroadcastReceiver privacyProtocol not agreed, ignore")
            return
        }
        val action = intent.action
        LogUtils.d("StatusBroadcastReceiver.onReceive with action $action")
        // Any Throwable raised while handling an action is logged and swallowed, so it does not
        // escape onReceive.
        try {
            when (action) {
                Intent.ACTION_SCREEN_OFF -> {
                    AppContext.isScreenOff = true
                    clickPointEvent("1")
                }

                Intent.ACTION_USER_PRESENT -> {
                    AppContext.isScreenOff = false
                    clickPointEvent("0")
                }

                CLICK_STATUS_BAR_ACTION -> {
                    LogUtils.d("CLICK_STATUS_BAR_ACTION")
                    LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
                        .post("STATUS_BAR_CLICK_EVENT_CONFIRM")
                }
            }
        } catch (th: Throwable) {
            LogUtils.e(th)
        }
    }

    private fun clickPointEvent(source: String) {
        // A null main page inflater counts as not opened; if there is also no top activity, no
        // status event is tracked.
        if (LocalActivityManager.topActivity == null && mainPageInflater?.isContentOpened != true) {
            return
        }
        trackerManager.trackEventAppStatus(source)
    }
}
