/*
 * Decides what follows a finished filter. If the resource's service id is already among the local
 * permanents, it refreshes again; otherwise it stores the resource or a default one. It also tells
 * the optional callback true or false depending on the filter result and a pending bottom booth
 * jump. The jump source in GlobalConfig is read and cleared here, and callback notifications are
 * posted through MainThreadRunner. The two isPushFilterFinish branches differ in when the jump
 * source is checked and in whether false can be posted.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent
import com.hihonor.intelligent.feature.card.domain.model.recommend.RecommendPermanent
import com.hihonor.servicecore.utils.config.GlobalConfig
import hiboard.LoadResultCallback
import unnamed.MainThreadRunner
import hiboard.RecommendPermanentDefaults

suspend fun filterResultRefreshCoroutine(
    isPushFilterFinish: Boolean,
    isFilterResult: Boolean,
    filterResultCallback: FilterResultCallback,
    recommendPermanent: IRecommendPermanent?,
    viewModel: RecommendPermanentViewModel,
    resourceType: String?,
    eventType: String?,
    isFromSourcePushBottomBooth: Boolean,
    isRequestAdRemoteData: Boolean,
    loadResultCallback: LoadResultCallback?,
    callback: ((Boolean) -> Unit)?
) {
    // On this path one notification is posted per call, except when the jump source is still the
    // bottom booth without a positive filter result. In that case nothing is posted and the jump
    // source is kept.
    if (isPushFilterFinish) {
        var isTrueNotified = false
        if (isFilterResult) {
            // A null resource gives a null id, which counts as not existing and leads to storing a
            // default item.
            val isExist = filterResultCallback.checkServiceIdIsExist(recommendPermanent?.serviceId())
            if (isExist) {
                viewModel.refreshRecommendPermanent(
                    resourceType,
                    eventType,
                    isFromSourcePushBottomBooth,
                    isRequestAdRemoteData,
                    loadResultCallback
                )
            } else {
                // The cast requires the incoming resource to be a RecommendPermanent; any other
                // implementation throws ClassCastException here.
                val remoteRecommendPermanentDefaultItem = recommendPermanent ?: RecommendPermanentDefaults.create()
                viewModel.updateRecommendPermanent(
                    remoteRecommendPermanentDefaultItem as RecommendPermanent
                )
            }

            // The jump source is compared case-insensitively and cleared before true is posted, so
            // this jump is not reported again.
            if ("jump_bottom_booth".equals(GlobalConfig.getJumpSource(), ignoreCase = true)) {
                GlobalConfig.setJumpSource(null)
                MainThreadRunner.run(ResultTrueNotifier(callback))
                isTrueNotified = true
            }
        }

        // Skipped when the block above has already posted true for a bottom booth jump
        if (!isTrueNotified && !"jump_bottom_booth".equals(GlobalConfig.getJumpSource(), ignoreCase = true)) {
            GlobalConfig.setJumpSource(null)
            MainThreadRunner.run(ResultFalseNotifier(callback))
        }
    } else {
        // When filtering has not finished, a pending bottom booth jump is reported as true first,
        // whatever the filter result is. False is never posted on this path.
        if ("jump_bottom_booth".equals(GlobalConfig.getJumpSource(), ignoreCase = true)) {
            GlobalConfig.setJumpSource(null)
            MainThreadRunner.run(ResultTrueNotifierSecond(callback))
        }

        // This is the same existence check as on the finished path: a known service id triggers
        // another refresh, otherwise the resource or a default replaces the stored one.
        if (isFilterResult) {
            val isExist = filterResultCallback.checkServiceIdIsExist(recommendPermanent?.serviceId())
            if (isExist) {
                viewModel.refreshRecommendPermanent(
                    resourceType,
                    eventType,
                    isFromSourcePushBottomBooth,
                    isRequestAdRemoteData,
                    loadResultCallback
                )
            } else {
                val remoteRecommendPermanentDefaultItem = recommendPermanent ?: RecommendPermanentDefaults.create()
                viewModel.updateRecommendPermanent(
                    remoteRecommendPermanentDefaultItem as RecommendPermanent
                )
            }
        } else {
            // A negative filter result stores a default item.
            viewModel.updateRecommendPermanent(
                RecommendPermanentDefaults.create()
            )
        }
    }
}
