/*
 * Logs whether remote recommend permanents data exists; the log text names
 * updateRecommendPermanent, the call it reports on.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.servicecore.utils.LogUtils

object UpdateExistDataLogAction : (Boolean) -> Unit {
    override operator fun invoke(isExist: Boolean) {
        LogUtils.i("RecommendPermanent updateRecommendPermanent " +
                "remoteRecommendPermanents isExistData $isExist")
    }
}
