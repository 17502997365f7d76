/*
 * Second-floor open state; the property is read-only here, so changes go through
 * setSecondFloorIsOpen.
 */
package com.hihonor.intelligent.contract.base

interface ISecondFloorStateDispatcher {
    val isSecondFloorOpen: Boolean

    fun setSecondFloorIsOpen(visible: Boolean)
}
