/*
 * Starts a filtered refresh of recommended permanents for one resource type. It looks up the
 * factory, builds the request config from the view model and asks the factory to filter. A
 * FilterResultCallback carries every argument forward. The result arrives later through that
 * callback rather than as a return value.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.servicecore.utils.Logger
import hiboard.LoadResultCallback
import hiboard.RecommendPermanentFactoryProvider

suspend fun refreshRecommendPermanentCoroutine(
    resourceType: String,
    eventType: String,
    isFromSourcePushBottomBooth: Boolean,
    isRequestAdRemoteData: Boolean,
    viewModel: RecommendPermanentViewModel,
    loadResultCallback: LoadResultCallback?,
    callback: ((Boolean) -> Unit)?
) {
    // A resource type with no factory ends the refresh silently, before logging, so neither
    // callback is invoked.
    val recommendPermanentFactory = RecommendPermanentFactoryProvider.getFactory(resourceType) ?: return
    Logger.i(
        "RecommendPermanentViewModel",
        "RecommendPermanent refreshRecommendPermanent resourceType $resourceType eventType $eventType isFromSourcePushBottomBooth $isFromSourcePushBottomBooth isRequestAdRemoteData $isRequestAdRemoteData"
    )
    val recommendConfig = viewModel.recommendConfig(eventType, isFromSourcePushBottomBooth, isRequestAdRemoteData)
    // The same callback lambda and LoadResultCallback are passed on, so the outcome surfaces
    // through them.
    recommendPermanentFactory.filterRecommendResource(
        recommendConfig,
        FilterResultCallback(
            viewModel = viewModel,
            resourceType = resourceType,
            eventType = eventType,
            isFromSourcePushBottomBooth = isFromSourcePushBottomBooth,
            isRequestAdRemoteData = isRequestAdRemoteData,
            loadResultCallback = loadResultCallback,
            callback = callback
        )
    )
}
