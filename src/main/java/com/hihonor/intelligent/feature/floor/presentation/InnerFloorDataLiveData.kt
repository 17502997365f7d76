/*
 * Holds FloorManager's unfiltered floor list, reporting CREATED as its observer level on the lock
 * screen and RESUMED otherwise, the same rule as the manager's other LiveData.
 */
package com.hihonor.intelligent.feature.floor.presentation

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import com.hihonor.intelligent.contract.floor.IFloor
import com.hihonor.servicecore.utils.LogUtils

internal class InnerFloorDataLiveData(
    private val manager: FloorManager
) : ExternalLiveData<List<IFloor>>() {
    override fun observerActiveLevel(): Lifecycle.State {
        val state = if (manager.workSpaceManager.isLockScreen()) {
            Lifecycle.State.CREATED
        } else {
            Lifecycle.State.RESUMED
        }
        LogUtils.d("innerFloorData observerActiveLevel $state")
        return state
    }
}
