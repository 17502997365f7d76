/*
 * Declares handler registration by card name, push-token refresh, and dispatch of messages by
 * client id; the handler may be null.
 */
package com.hihonor.intelligent.contract.push

interface IPushMessageManager {

    fun refreshToken(pushToken: String)

    fun registerHandler(
        cardName: String,
        messageHandler: INotifyMessageHandle?
    )

    fun unregisterHandler(cardName: String)
    fun dispatcher(toClientId: Long, message: String)

}
