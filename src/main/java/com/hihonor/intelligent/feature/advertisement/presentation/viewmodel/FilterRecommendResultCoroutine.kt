/*
 * Acts on a filter result for recommend permanents. It either refreshes the permanent through
 * updatePermanent or shows the received or default permanent with showPermanent. It also decides
 * when filterCallback(true) is posted on HiBoardBus. When the callback is posted,
 * HiBoardSettings.currentAction is reset to null, so a pending "jump_bottom_booth" action triggers
 * the callback only once.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import com.hihonor.intelligent.feature.advertisement.domain.model.RecommendPermanent
import recall.DefaultRecommendPermanents
import recall.HiBoardBus
import recall.HiBoardSettings
import recall.ResultCallback

@Suppress("LongParameterList")
suspend fun filterRecommendResultCoroutine(
    isPushFilterFinish: Boolean,
    isFilterResult: Boolean,
    callback: FilterResultCallback,
    recommendPermanent: IRecommendPermanent?,
    viewModel: RecommendPermanentViewModel,
    resourceType: String,
    eventType: String,
    isFromSourcePushBottomBooth: Boolean,
    isRequestAdRemoteData: Boolean,
    resultCallback: ResultCallback?,
    filterCallback: ((isPushFilterResult: Boolean) -> Unit)?
) {
    // Before push filtering finishes, the callback is posted only when a jump_bottom_booth action
    // is pending, and it is posted before the permanent is handled.
    if (!isPushFilterFinish) {
        if ("jump_bottom_booth".equals(HiBoardSettings.currentAction, true)) {
            HiBoardSettings.currentAction = null
            HiBoardBus.post { filterCallback?.invoke(true) }
        }
        if (isFilterResult) {
            // updatePermanent runs only when the received serviceId is non-null and already among
            // the local permanents. Otherwise the received permanent is shown, or the default one
            // when none was received.
            if (callback.checkServiceIdIsExist(recommendPermanent?.serviceId())) {
                viewModel.updatePermanent(resourceType, eventType,
                    isFromSourcePushBottomBooth, isRequestAdRemoteData, resultCallback)
            } else {
                viewModel.showPermanent((recommendPermanent
                    ?: DefaultRecommendPermanents.create()) as RecommendPermanent)
            }
        } else {
            viewModel.showPermanent(DefaultRecommendPermanents.create())
        }
        return
    }
    // After push filtering finishes, the permanent is handled first and any notification follows.
    if (isFilterResult) {
        if (callback.checkServiceIdIsExist(recommendPermanent?.serviceId())) {
            viewModel.updatePermanent(resourceType, eventType, isFromSourcePushBottomBooth,
                isRequestAdRemoteData, resultCallback)
        } else {
            viewModel.showPermanent((recommendPermanent
                    ?: DefaultRecommendPermanents.create()) as RecommendPermanent)
        }
        if ("jump_bottom_booth".equals(HiBoardSettings.currentAction, true)) {
            HiBoardSettings.currentAction = null
            HiBoardBus.post { filterCallback?.invoke(true) }
            return
        }
    }
    // With isFilterResult false and a pending jump_bottom_booth, nothing is posted and the action
    // stays set. With any other action, including null, the action is set to null and
    // filterCallback(true) is posted.
    if (!"jump_bottom_booth".equals(HiBoardSettings.currentAction, true)) {
        HiBoardSettings.currentAction = null
        HiBoardBus.post { filterCallback?.invoke(true) }
    }
}
