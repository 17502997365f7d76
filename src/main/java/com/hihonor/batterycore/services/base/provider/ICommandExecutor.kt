package com.hihonor.batterycore.services.base.provider

import com.hihonor.batterycore.services.api.listener.IEventListener

/**
 * 业务执行器
 */
interface ICommandExecutor {

    /**
     * 卡片事件监听注册
     */
    fun registerCardEventListener(id: String, listener: IEventListener)

    /**
     * 卡片事件监听注销
     */
    fun unRegisterCardEventListener(id: String)

    /**
     * 执行方法
     */
    fun doExecuteMethod(params: String?)
}
