package com.hihonor.intelligent.contract.floor

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.base.IHiBoardStatusController
import unnamed.ClearReason

interface IFloorClient : IHiBoardStatusController {
    fun destroy()
    fun trimMemory(level: Int)
    fun clearAccountData(clearReason: ClearReason)
    /**
     * Returns a CancelableJob so the caller can stop this refresh, or null when there is nothing to
     * cancel; callback receives the reachedTerminate flag.
     */
    fun refresh(
        sceneId: String?,
        inForeground: Boolean,
        isPreRefresh: Boolean,
        callback: ((reachedTerminate: Boolean) -> Unit)?,
    ): CancelableJob?
    fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>
}
