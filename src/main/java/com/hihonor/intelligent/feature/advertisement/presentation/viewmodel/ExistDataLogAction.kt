/*
 * Logs whether remote recommend permanents data exists; ExposureCallback passes it as the
 * (Boolean) -> Unit callback when it refreshes exposure.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.servicecore.utils.LogUtils

object ExistDataLogAction : (Boolean) -> Unit {
    override operator fun invoke(isExist: Boolean) {
        LogUtils.i("RecommendPermanent handleOperateExposure " +
                "remoteRecommendPermanents isExistData $isExist")
    }
}
