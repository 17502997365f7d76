/*
 * Receives a loader's results for one refresh request and keeps that request's parameters so the
 * outcome is handled with them. Plain results go straight to resultCallback. Filter results are
 * logged and passed to filterRecommendResultCoroutine on a Main-dispatched coroutine, which calls
 * back into checkServiceIdIsExist.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import recall.FilterListener
import recall.PermanentUtils
import recall.ResultCallback

class FilterResultCallback(
    val viewModel: RecommendPermanentViewModel,
    val resourceType: String,
    val eventType: String,
    val isFromSourcePushBottomBooth: Boolean,
    val isRequestAdRemoteData: Boolean,
    val resultCallback: ResultCallback?,
    val filterCallback: ((isPushFilterResult: Boolean) -> Unit)?
) : FilterListener {

    override fun onResult(data: Boolean) {
        resultCallback?.onResult(data)
    }

    override fun onFilterRecommendResourceResult(
        isPushFilterFinish: Boolean,
        isFilterResult: Boolean,
        recommendPermanent: IRecommendPermanent?
    ) {
        LogUtils.i("RecommendPermanent refreshRecommendPermanent isPushFilterFinish $isPushFilterFinish " +
                "isFilterResult $isFilterResult, recommendPermanent $recommendPermanent")
        // The coroutine runs in the owner's lifecycleScope, so the handling is cancelled if the
        // owner is destroyed first.
        viewModel.lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            filterRecommendResultCoroutine(
                isPushFilterFinish, isFilterResult, this@FilterResultCallback, recommendPermanent,
                viewModel, resourceType, eventType, isFromSourcePushBottomBooth, isRequestAdRemoteData,
                resultCallback, filterCallback
            )
        }
    }

    /**
     * Returns false for a null serviceId. Otherwise it suspends to load the local permanents and
     * checks whether their serviceIds contain the id.
     */
    suspend fun checkServiceIdIsExist(serviceId: String?): Boolean {
        serviceId ?: return false
        val localPermanents = viewModel.permanentManager.getLocalPermanents()
        return PermanentUtils.getServiceIds(localPermanents).contains(serviceId)
    }
}
