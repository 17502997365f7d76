/*
 * Picks the recommend permanent to show and publishes it to the view model's permanent LiveData,
 * or publishes null when the display policy forbids it. While a push is pending, only push cards
 * pass. The service id change and the latest permanent are recorded before the skip check, so they
 * happen even when publishing is skipped. After publishing, it clears the pending permanent,
 * reports the result and clears the push state, in that order.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.intelligent.feature.advertisement.domain.model.RecommendPermanent
import com.hihonor.servicecore.utils.LogUtils
import recall.LaunchSource
import recall.PermanentDisplayPolicy

/**
 * Updates the shown recommend permanent.
 * When [fromCache] is true, the current permanent of [model] is used if it is a RecommendPermanent,
 * otherwise [permanent] is used.
 *
 * @constructor Creates a RecommendPermanentUpdate
 */
class RecommendPermanentUpdate(private val fromCache : Boolean, private val model : RecommendPermanentViewModel,
    private val permanent : RecommendPermanent) : () -> Unit {
    override fun invoke() {
        val recommendPermanent = if (fromCache) {
            model.currentPermanent() as? RecommendPermanent?:permanent
        } else{
            permanent
        }
        // This early return also skips the clearing steps at the end, so the push state stays
        // pending.
        if (model.pushState().isPending() && recommendPermanent.resourceType != "push_card") {
            LogUtils.i("RecommendPermanent updateRecommendPermanent recommendPermanent error")
            return
        }
        // The special check covers nps_card types and the two bottom launch sources; for example,
        // any card launched from jump_bottom_booth uses it.
        val isCanShowRecommendPermanent =
            if ("nps_card".equals(recommendPermanent.resourceType, true)
                || ("bottom_transparent_event".equals(LaunchSource.current(), true)
                        || "jump_bottom_booth".equals(LaunchSource.current(), true))) {
                PermanentDisplayPolicy.canShowSpecialPermanent()
            } else {
                PermanentDisplayPolicy.canShowPermanent()
            }
        LogUtils.i("RecommendPermanent updateRecommendPermanent isCanShowRecommendPermanent $isCanShowRecommendPermanent")
        model.onServiceIdChanged(model.currentPermanent()?.serviceId(),recommendPermanent.serviceId)
        model.setLatestPermanent(recommendPermanent)
        // This tests the constructor's permanent, which differs from the chosen one when fromCache
        // takes the cached value.
        if (model.shouldSkipUpdate(permanent)) return
        model.permanentLiveData().value = if (isCanShowRecommendPermanent) {
            model.onPermanentShown(recommendPermanent)
            recommendPermanent
        } else {
            null
        }
        model.setPendingPermanent(null)
        model.reportUpdateResult(isCanShowRecommendPermanent,recommendPermanent)
        model.pushState().clear()
    }
}
