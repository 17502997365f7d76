/*
 * Handles an incoming push message by posting its id and content through the ServiceCardHost
 * network. The reply callback receives notification info and push info and shows a notification
 * with the global context. The lambda passed to sendNotification then reports that the push was
 * displayed.
 */
package com.hihonor.intelligent.feature.iconservicecard.push

import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import com.hihonor.servicecore.utils.Logger
import unnamed.ServiceCardHost
import unnamed.NotificationUtil
import unnamed.PushStatusReporter
import unnamed.AppContext.globalContext

/**
 * 描述: 分发桌面服务卡片推送消息
 *
 */
class DispatcherIconServiceCardMessage : INotifyMessageHandle {
    companion object {
        private const val TAG = "DispatcherIconServiceCardMessage"
    }

    /**
     * 处理推送消息
     */
    override fun handlePushMessage(messageId: Long, content: String) {
        ServiceCardHost.getInstance()
            .network.post(messageId, content) { notificationInfo, pushInfo ->
                Logger.d(TAG, "handlePushMessage -> ")
                NotificationUtil.sendNotification(globalContext, notificationInfo, pushInfo) {
                    PushStatusReporter().reportNotifyDisplay(pushInfo)
                }
            }
    }
}
