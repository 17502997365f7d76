/*
 * Contract for delivering account-cleared and account-dialog-shown events to registered account
 * observers, and for adding, removing or clearing those observers.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import com.hihonor.intelligent.contract.base.IDispatcher

/**
 * 账号状态分发器接口
 * 用于分发账号清理等事件
 */
interface IAccountDispatcher : IDispatcher<AccountObserver> {
    /**
     * 分发账号清理事件
     */
    fun dispatchAccountClearedEvent()
    fun dispatchAccountDialogShownEvent()
    fun clearAllObserver()
    fun registerObserver(observer: IDispatchObserver)
    fun removeObserver(observer: IDispatchObserver)
}
