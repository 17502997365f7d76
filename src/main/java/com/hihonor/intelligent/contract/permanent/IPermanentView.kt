/*
 * Contract for a permanent card view that reacts to selection, slide state, popup, main board and
 * JS auto-scroll changes.
 */
package com.hihonor.intelligent.contract.permanent

import unnamed.SlideState

interface IPermanentView {

    fun onSelectedChanged(position: Int)
    fun onScrollStateChanged(position: Int, state: SlideState)

    fun onShowPopWindows(popWindowsIsShow: Boolean)

    fun onShowMainBoard(selfRicIsShow: Boolean)

    fun setJsCardAutoScroll(autoScroll: Boolean)
}
