/*
 * Receives one push message string addressed to a numeric client id.
 */
package com.hihonor.intelligent.contract.push

interface INotifyMessageHandle {

    fun handlePushMessage(toClientId: Long, message: String)

}
