/*
 * Starts a remote refresh of recommend permanents for one resource type. The view model builds the
 * request, and the registered loader receives it together with a FilterResultCallback that carries
 * the same parameters.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.servicecore.utils.LogUtils
import recall.RemoteResourceRegistry
import recall.ResultCallback

@Suppress("LongParameterList")
suspend fun RecommendPermanentViewModel.refreshRecommendPermanentCoroutine(
    resourceType: String,
    eventType: String,
    isFromSourcePushBottomBooth: Boolean,
    isRequestAdRemoteData: Boolean,
    resultCallback: ResultCallback?,
    filterCallback: ((isPushFilterResult: Boolean) -> Unit)?
) {
    // If no loader is registered for resourceType, it returns without logging or calling either
    // callback.
    val loader = RemoteResourceRegistry.get(resourceType) ?: return
    LogUtils.i("RecommendPermanent refreshRecommendPermanent resourceType $resourceType eventType " +
            "$eventType isFromSourcePushBottomBooth $isFromSourcePushBottomBooth " +
            "isRequestAdRemoteData $isRequestAdRemoteData")
    val request = fetchRemotePermanents(
        uuid = eventType, isFromSourcePushBottomBooth = isFromSourcePushBottomBooth,
        isRequestAdRemoteData = isRequestAdRemoteData
    )
    loader.loadAsync(request, FilterResultCallback(this, resourceType, eventType,
        isFromSourcePushBottomBooth, isRequestAdRemoteData, resultCallback, filterCallback))
}
