/*
 * Passes the subtitle of the floor titled "FastApp" to the manager's state update, or null when no
 * floor has that title.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.AgCardTextSource

internal class FloorListObserver(private val manager: MixedFastAppManager) : (List<AgCardTextSource>) -> Unit  {

    override fun invoke(floorList: List<AgCardTextSource>) {
        manager.updateFastAppState(floorList.find { it.getTitle() == "FastApp" }?.getSubTitle())
    }
}
