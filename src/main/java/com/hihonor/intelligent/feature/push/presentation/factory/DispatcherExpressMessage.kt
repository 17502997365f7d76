/*
 * Passes every express push message, unchanged, to one ExpressMessageHandler that is created with
 * this dispatcher and reused for all later calls.
 */
package com.hihonor.intelligent.feature.push.presentation.factory

import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import unnamed.ExpressMessageHandler

class DispatcherExpressMessage : INotifyMessageHandle {

    private val expressMessageHandlerImpl = ExpressMessageHandler()

    override fun handlePushMessage(msgId: Long, content: String) {
        expressMessageHandlerImpl.handlePushContent(msgId, content)
    }
}
