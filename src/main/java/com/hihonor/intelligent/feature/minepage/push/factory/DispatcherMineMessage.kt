/*
 * Receives a push payload as a JSON string, parses it into a PushMessage with MoshiUtils and
 * routes it to one of two handlers by its messageSource. The sources "hiboardMineModulePush" and
 * "hiboardMineModuleCardPush" go to MineFocusMessageHandler, and every other source goes to
 * MineMessageHandler together with userId. Each handler reports back through a Boolean callback,
 * which logs the outcome and passes it to recordPushDispatchResult to send a dispatch-result
 * tracking event. A payload that parses to null is logged and then dropped without dispatch or
 * tracking.
 */
package com.hihonor.intelligent.feature.minepage.push.factory

import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import com.hihonor.intelligent.feature.minepage.push.model.PushMessage
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import unnamed.MineFocusMessageHandler
import unnamed.MineMessageHandler
import unnamed.MineTrackHelper
import unnamed.PushMineUtil

class DispatcherMineMessage : INotifyMessageHandle {

    private val mineMessageHandlerImpl: MineMessageHandler = MineMessageHandler()

    private val mineFocusMessageHandlerImpl: MineFocusMessageHandler = MineFocusMessageHandler()

    override fun handlePushMessage(
        userId: Long,
        content: String
    ) {
        val pushMessage = MoshiUtils.fromJson(content, PushMessage::class.java)
        Logger.d(TAG, "DispatcherMineMessage pushMessage: $pushMessage")
        if (pushMessage != null) {
            when {
                "hiboardMineModulePush" == pushMessage.messageSource
                        || "hiboardMineModuleCardPush" == pushMessage.messageSource ->{
                    mineFocusMessageHandlerImpl.pushDispatcherMineMessage(pushMessage) { isSuccess ->
                        Logger.d(
                            TAG,
                            "handle pushDispatcherMineFocusMessage result: %s, ", isSuccess
                        )
                        recordPushDispatchResult(pushMessage, isSuccess)
                    }
                }
                else -> {
                    mineMessageHandlerImpl.handlePushMessage(userId,pushMessage) { isSuccess ->
                        Logger.d(
                            TAG,
                            "handle pushDispatcherMineMessage result: %s, ", isSuccess
                        )
                        recordPushDispatchResult(pushMessage, isSuccess)
                    }
                }
            }
        }

    }

    private fun recordPushDispatchResult(pushMessage: PushMessage?, isSuccess: Boolean) {
        // Success maps to "0" and failure to "1"; for example, isSuccess=false tracks "1".
        val result = if (isSuccess)  "0" else "1"
        val notifyStyles = pushMessage?.message?.templateContent?.notifyStyles
        val groupStrategy = pushMessage?.message?.templateContent?.groupStrategy
        // Both values come through safe calls, so either is null when the message or its template
        // content is missing, and PushMineUtil combines them into the extra tracking string.
        val ext = PushMineUtil.getTrackExt(notifyStyles, groupStrategy).toString()
        pushMessage?.let {
            MineTrackHelper.getInstance().trackEventPushDispatchResult(result, it, ext)
        }
    }

    companion object {
        private const val TAG = "DispatcherMineMessage"
    }
}
