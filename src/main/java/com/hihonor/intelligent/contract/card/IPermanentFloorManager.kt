/*
 * Tracks child-view, focus and drag state for the card floor, with an optional drag listener.
 */
package com.hihonor.intelligent.contract.card

interface IPermanentFloorManager {

    var isHasChildView: Boolean

    var cardContainerLayoutFocus: Boolean
 
    fun hasItemInDragState(): Boolean

    var dragStateChangeListener: ((Boolean) -> Unit)?
 
    fun setItemInDragState(position: Int)

}
