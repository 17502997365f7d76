/*
 * Receives state from the card area: pop-up and main board visibility, the selected position,
 * scroll state with optional intercept info, and whether JS cards may auto-scroll.
 */
package com.hihonor.intelligent.contract.card

import unnamed.ScrollStateInfo

interface IPermanentView {
    fun onShowPopWindows(isShow: Boolean)
    fun onShowMainBoard(isShow: Boolean)
    fun onSelectedChanged(position: Int)
    fun onScrollStateChanged(newState: Int, interceptInfo: ScrollStateInfo?)
    fun setJsCardAutoScroll(canAutoScroll: Boolean)
}
