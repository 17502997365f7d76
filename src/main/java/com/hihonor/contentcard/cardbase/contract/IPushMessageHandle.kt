/*
 * Contract a card returns from getPushMessageHandle to receive push messages by id.
 */
package com.hihonor.contentcard.cardbase.contract

interface IPushMessageHandle {

    /**
     * 处理专题卡划走推送
     */
    fun handlePushMessage(id: Long, templatePic: String)
}
