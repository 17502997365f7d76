/*
 * Relays app foreground and background changes to other processes. On START or STOP, onInvoked
 * logs the change and posts a fixed string on the shared info_flow_activity_event channel. All
 * other lifecycle states are ignored.
 */
package com.hihonor.intelligent.feature

import com.hihonor.intelligent.core.base.dispatch.api.ApplicationLifecycleObserver
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import unnamed.ApplicationLifecycle

/**
 * 应用进出前后台时跨进程发送信息流页面事件
 */
class AppLifecycleStatusObserver : ApplicationLifecycleObserver() {
    /**
     * 应用生命周期状态变化回调
     *
     * @param lifecycle 生命周期状态 [ApplicationLifecycle]
     */
    override fun onInvoked(lifecycle: ApplicationLifecycle) {
        when (lifecycle) {
            ApplicationLifecycle.START -> {
                Logger.i(TAG, "onFeedAppStatusChange onActivityStarted")
                // Both branches post on the same channel with the String type, so receivers tell
                // start from stop only by the posted value.
                LiveEventBus.get("info_flow_activity_event", String::class.java)
                    .postAcrossProcess("detail_activity_start")
            }
            ApplicationLifecycle.STOP -> {
                Logger.i(TAG, "onFeedAppStatusChange onActivityStopped")
                LiveEventBus.get("info_flow_activity_event", String::class.java)
                    .postAcrossProcess("detail_activity_stop")
            }
            else -> {
            }
        }
    }

    private companion object {
        private const val TAG = "InfoCardInitializer"
    }
}
