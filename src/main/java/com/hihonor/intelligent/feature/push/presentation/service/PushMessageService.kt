/*
 * Receives Honor push SDK callbacks and hands them to the shared push message manager. Data
 * messages go to its dispatcher with their id and payload, and new tokens go to refreshToken on an
 * IO coroutine.
 */
package com.hihonor.intelligent.feature.push.presentation.service

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.PushMessageManagerHolder
import unnamed.UiCoroutineScope

/**
 * 推送服务
 */
class PushMessageService : HonorMessageService() {
    override fun onMessageReceived(msg: HonorPushDataMsg?) {
        // Logs true when the message is null, so the info level shows only whether a message
        // arrived.
        Logger.i(TAG, "onMessageReceived : ${msg == null}")
        Logger.d(TAG, "onMessageReceived msgId=${msg?.msgId} data=${msg?.data}")
        // A null message, or a null pushMessageManager, drops the push without dispatching it.
        msg?.let { pushMsg ->
            PushMessageManagerHolder.instance.pushMessageManager?.dispatcher(
                pushMsg.msgId,
                pushMsg.data
            )
        }
    }

    override fun onNewToken(token: String) {
        Logger.i(TAG, "handle refresh push pushToken")
        // An empty token is dropped and refreshToken is not called.
        if (token.isNotEmpty()) {
            UiCoroutineScope.instance.launch(Dispatchers.IO) {
                PushMessageManagerHolder.instance.pushMessageManager?.refreshToken(token)
            }
        }
    }

    companion object {
        private const val TAG: String = "PushMessageService"
    }
}
