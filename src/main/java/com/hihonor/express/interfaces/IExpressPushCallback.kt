/*
 * Declares push hooks: take a message by id and title, and match content.
 */
package com.hihonor.express.interfaces

/**
 * Description: sdk的接口，提供调用方推送相关服务。
 *
 */
interface IExpressPushCallback {
    fun onMessage(msgId: Long, msgTitle: String)
    fun match(msgId: Long, content: String): Boolean
}
