/*
 * When invoked, sets HiBoardState.pageMode to 1, enables the floor manager and removes the
 * "TAG_BOTTOM_LAYOUT" entry from the container manager.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import unnamed.HiBoardState
import unnamed.MainDiModule

internal object BottomLayoutToggle : Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        HiBoardState.pageMode = 1
        MainDiModule.floorManager.setEnabled(true)
        // A null container manager skips only the removal; the mode and floor changes above still
        // apply.
        MainDiModule.infoFlowContainerManager
            ?.remove("TAG_BOTTOM_LAYOUT")
    }
}
