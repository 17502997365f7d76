/*
 * Receives the outcome of filtering a recommended resource and keeps the original refresh
 * arguments so the follow-up work can reuse them. Each filter result starts a coroutine in the
 * view model's lifecycle owner scope on the IO dispatcher. That coroutine hands everything to
 * filterResultRefreshCoroutine, which calls back into checkServiceIdIsExist. Load results are
 * forwarded to the optional LoadResultCallback.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent
import com.hihonor.servicecore.utils.Logger
import hiboard.LoadResultCallback
import hiboard.PermanentCardHelper
import hiboard.RecommendFilterListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FilterResultCallback(
    private val viewModel: RecommendPermanentViewModel,
    private val resourceType: String?,
    private val eventType: String?,
    private val isFromSourcePushBottomBooth: Boolean,
    private val isRequestAdRemoteData: Boolean,
    private val loadResultCallback: LoadResultCallback?,
    private val callback: ((Boolean) -> Unit)?
) : RecommendFilterListener {

    override fun onFilterRecommendResourceResult(isPushFilterFinish: Boolean, isFilterResult: Boolean, recommendPermanent: IRecommendPermanent?) {
        Logger.i("RecommendPermanentViewModel", "RecommendPermanent refreshRecommendPermanent isPushFilterFinish $isPushFilterFinish isFilterResult $isFilterResult, recommendPermanent $recommendPermanent")
        // The listener method returns at once. The follow-up work runs in the lifecycle owner's
        // scope, so it is cancelled when that scope ends.
        viewModel.lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            filterResultRefreshCoroutine(
                isPushFilterFinish,
                isFilterResult,
                this@FilterResultCallback,
                recommendPermanent,
                viewModel,
                resourceType,
                eventType,
                isFromSourcePushBottomBooth,
                isRequestAdRemoteData,
                loadResultCallback,
                callback
            )
        }
    }

    /**
     * Returns true only when the id appears among the service ids of the locally stored
     * permanents. A null id returns false without reading the local permanents.
     */
    suspend fun checkServiceIdIsExist(serviceId: String?): Boolean {
        if (serviceId == null) {
            return false
        }

        val localCardServiceIds = PermanentCardHelper.getServiceIds(viewModel.permanentManager.getLocalPermanents())
        return localCardServiceIds.contains(serviceId)
    }

    /**
     * With no LoadResultCallback the result is dropped.
     */
    override fun onLoadResult(isExist: Boolean) {
        loadResultCallback?.onLoadResult(isExist)
    }
}
