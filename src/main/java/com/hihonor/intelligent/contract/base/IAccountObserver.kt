/*
 * Callbacks an account observer receives for the login guide dialog being shown and for account
 * clearing.
 */
package com.hihonor.intelligent.contract.base

interface IAccountObserver {
    /**
     * 展示登录引导弹窗
     */
    fun onAccountDialogShown()

    /**
     * 关闭登录引导弹窗，主离辅未登录清账
     */
    fun onAccountCleared()
}
