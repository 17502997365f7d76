/*
 * Carries a popup's schedule policy, queue and continuity flags and its optionDialog callback,
 * plus a mutable isShow flag that setDialogShow overwrites.
 */
package com.hihonor.intelligent.popup.bean

import unnamed.PopupCallback
import unnamed.PopupDialogState
import unnamed.SchedulePolicy

class PopupConfigInfo (
    override val popupStrategy: SchedulePolicy?,
    override val isAddQueue: Boolean = true,
    override val isContinuous: Boolean = false,
    override var isShow: Boolean = false,
    override val optionDialog: (needShow: Boolean, callback: PopupCallback) -> Unit
) : PopupDialogState {

    override fun setDialogShow(isShow: Boolean) {
        this.isShow = isShow
    }
}
