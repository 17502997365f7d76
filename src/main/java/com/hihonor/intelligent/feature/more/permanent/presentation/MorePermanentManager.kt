/*
 * Connects the more-permanent feature to a floor manager through a single registration call.
 */
package com.hihonor.intelligent.feature.more.permanent.presentation

import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.intelligent.contract.morePermanet.IMorePermanentManager

class MorePermanentManager : IMorePermanentManager {

    override fun registerClient(floorManager: IFloorManager) {
        // Each call creates a new client and registers it under the fixed key MorePermanent.
        floorManager.registerClient("MorePermanent", MorePermanentFloorClient())
    }
}
