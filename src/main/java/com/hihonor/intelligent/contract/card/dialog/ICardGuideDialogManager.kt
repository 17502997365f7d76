/*
 * A contract for showing and hiding a card guide dialog, for checking whether one exists, and for
 * passing dark-mode and configuration changes on to it.
 */
package com.hihonor.intelligent.contract.card.dialog

/**
 * 卡片弹窗相关对外接口
 */
interface ICardGuideDialogManager {
    fun showDialog(onShown: (() -> Unit)? = null)

    fun hideDialog(needAnim: Boolean)

    fun onDarkModeChanged()

    val isExistDialog: Boolean

    fun dispatchConfigurationChangedEvent()
}
