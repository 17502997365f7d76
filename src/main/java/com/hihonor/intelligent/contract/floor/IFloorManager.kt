/*
 * Coordinates floor clients: each client is registered under a floor config id, the client list
 * can be observed as LiveData, and a single floor is looked up by its id.
 */
package com.hihonor.intelligent.contract.floor

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.contract.base.IHiBoardStatusController
import unnamed.ClearReason

interface IFloorManager : IHiBoardStatusController {
    fun refresh(inForeground: Boolean, callback: (reachedTerminate: Boolean) -> Unit)
    fun clearAccountData(clearReason: ClearReason)
    fun clearLocalCache()
    fun trimMemory(level: Int)
    /**
     * The return type is nullable, so callers must handle a missing client list.
     */
    fun floorClients(): LiveData<List<IFloorClient>>?
    fun registerClient(floorConfigId: String, client: IFloorClient)

    /**
     * May return null, so callers must handle an id with no matching floor.
     */
    fun floor(floorId: String): IFloor?
    fun observeInnFloorDataChange(owner: LifecycleOwner, observer: Observer<in List<IFloor>>)
}
