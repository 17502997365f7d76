/*
 * Info-flow state made of three flags: added, open and full-screen. The full-screen flag is also
 * exposed as LiveData for observers.
 */
package com.hihonor.intelligent.contract.base

import androidx.lifecycle.LiveData

interface IInfoFlowStateDispatcher {
    /** 信息流是否已经添加 */
    fun hasInfoFlow(): Boolean
    fun setInfoFlowIsAdded(visible: Boolean)

    val isInfoFlowOpen: Boolean
    fun setInfoFlowIsOpen(visible: Boolean)

    var isInfoFlowFullScreen: Boolean
    val infoFlowFullScreenLiveData: LiveData<Boolean>
}
