package com.hihonor.intelligent.contract.permanent

import recall.ScrollState

interface IPermanentView {

    fun onSelectedChanged(position: Int)
    /**
     * Reports scroll state per position, separately from selection changes.
     */
    fun onScrollStateChanged(position: Int, state: ScrollState)

    fun onShowPopWindows(popWindowsIsShow: Boolean)

    fun onShowMainBoard(selfRicIsShow: Boolean)

    fun setJsCardAutoScroll(autoScroll: Boolean)
}
