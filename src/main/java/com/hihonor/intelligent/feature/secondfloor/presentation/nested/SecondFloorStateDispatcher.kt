/*
 * Keeps a single in-memory flag saying whether the second floor is open. The setter overwrites it
 * and the getter reads it back, with no change notification.
 */
package com.hihonor.intelligent.feature.secondfloor.presentation.nested

import com.hihonor.intelligent.contract.base.ISecondFloorStateDispatcher

class SecondFloorStateDispatcher : ISecondFloorStateDispatcher {
    private var mSecondFloorOpen = false

    override val isSecondFloorOpen: Boolean
        get() = mSecondFloorOpen

    override fun setSecondFloorIsOpen(open: Boolean) {
        mSecondFloorOpen = open
    }
}
