/*
 * Answers each push by registering a login-state callback with AccountFacade and handing the raw
 * content to a LoginGatedHandler; any Throwable thrown by registration is caught and only logged.
 */
package com.hihonor.intelligent.feature.memory.push.factory

import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import com.hihonor.servicecore.utils.Logger
import unnamed.AccountFacade

class DispatcherMemoryMessage : INotifyMessageHandle {
    companion object {
        private const val TAG = "DispatcherMemoryMessage"
    }

    override fun handlePushMessage(pushTimestamp: Long, content: String) {
        try {
            AccountFacade.registerLoginStateCallback(LoginGatedHandler(content))
        } catch (e: Throwable) {
            Logger.e(TAG, "handlePushMessage moshi error")
        }
    }
}
