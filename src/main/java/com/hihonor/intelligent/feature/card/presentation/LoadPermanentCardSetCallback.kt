/*
 * Supplies the permanent card set to a collapse card job, preferring the locally cached set and
 * starting a remote request only when that cache is empty.
 */
package com.hihonor.intelligent.feature.card.presentation

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.job.IGetPermanentCardSetCallBack
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import unnamed.DependencyRegistry2

class LoadPermanentCardSetCallback(
    private val dataOnly: Boolean,
    private val refreshJob: RefreshCancelableJob,
    private val client: PermanentFloorClient,
    private val isClickRecover: Boolean,
    private val onFinish: ((Boolean) -> Unit)?
) : IGetPermanentCardSetCallBack {

    companion object {
        private const val TAG = "PermanentFloorClient"
    }

    /**
     * On a cache miss, the remote request is handed to refreshJob so that cancelling the refresh
     * also cancels it, and an empty map is returned. onFinish is then left for the remote request
     * to call. On a hit, onFinish receives true before the cached map is returned.
     */
    override suspend fun getPermanentCardSet(scope: CoroutineScope): LinkedHashMap<IPermanent, List<IPermanent>> {
        val localCache = PermanentEventManager.instance.loadLocalPermanentCardAndSetCards(false)
        if (localCache.isEmpty()) {
            Logger.d(TAG, "refresh " +
                    "$dataOnly, localCache miss, start remote request")
            refreshJob.setChild(DependencyRegistry2.getPermanentManager5()
                .remotePermanents(client.resolveJumpSource(isClickRecover), onFinish))
            return LinkedHashMap()
        }
        Logger.d(TAG, "refresh $dataOnly, localCache ready")
        onFinish?.invoke(true)
        return localCache
    }
}
