/*
 * Holds two process-wide callbacks: one reports whether a Bluetooth permission dialog should be
 * shown and which type it is, and the other offers an exitApp action for when that dialog is
 * dismissed.
 */
package com.hihonor.batterycard

object BluetoothPermissionManager {
    /**
     * 是否需要显示蓝牙权限弹框的回调
     */
    private var isNeedToShowDialogListener: IsNeedToShowDialog? = null

    /**
     * 权限弹框回调
     */
    private var onPermissionDialogDismiss: OnPermissionDialogDismiss? = null

    /**
     * Returns null until setIsNeedToShowDialog has been called.
     */
    fun getIsNeedToShowDialog(): IsNeedToShowDialog? {
        return isNeedToShowDialogListener
    }

    fun getPermissionDialogDismissListener(): OnPermissionDialogDismiss? {
        return onPermissionDialogDismiss
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setIsNeedToShowDialog(listener: IsNeedToShowDialog) {
        isNeedToShowDialogListener = listener
    }

    fun setOnPermissionDialogDismissListener(listener: OnPermissionDialogDismiss) {
        onPermissionDialogDismiss = listener
    }

    interface IsNeedToShowDialog {
        fun isNeedToShowDialog(): Boolean
        fun getDialogType(): Int
    }

    interface OnPermissionDialogDismiss {
        fun exitApp()
    }
}
