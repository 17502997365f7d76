/*
 * A function object that logs whether remote recommended permanents exist, given that flag as its
 * only argument.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.servicecore.utils.Logger

object ExistDataLogger : (Boolean) -> Unit {
    override fun invoke(isExistData: Boolean) {
        Logger.i("RecommendPermanentViewModel", "RecommendPermanent handleSecondCardServiceBannerExposure remoteRecommendPermanents isExistData $isExistData")
    }
}
