/*
 * Finds the first floor titled "FastApp" and passes its subtitle to updateFastAppState, or passes
 * null when no such floor exists.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.AgCardTextSource

private class FastAppStateObserverA(
    private val manager: FastAppManager,
) : (List<AgCardTextSource>) -> Unit {
    override fun invoke(floorList: List<AgCardTextSource>) {
        manager.updateFastAppState(floorList.firstOrNull { it.title == "FastApp" }?.subtitle)
    }
}
