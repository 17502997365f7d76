/*
 * Dispatcher that notifies registered IAccountObserver instances when the login guide dialog is
 * shown or accounts are cleared.
 */
package com.hihonor.intelligent.contract.base

interface IAccountDispatcher : IDispatcher<IAccountObserver> {
    /**
     * 登录引导弹窗是否展示
     */
    fun dispatchAccountDialogShownEvent()

    /**
     * 主离辅未登录清账
     */
    fun dispatchAccountClearedEvent()
}
