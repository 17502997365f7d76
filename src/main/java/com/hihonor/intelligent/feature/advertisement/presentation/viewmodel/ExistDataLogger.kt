/*
 * Writes one info log line saying whether remote recommend-permanent data exists, with no other
 * effect.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.servicecore.utils.LogUtils

/**
 * Logs whether remote recommend-permanent data exists.
 */
object ExistDataLogger : (Boolean) -> Unit {
    override fun invoke(isExist: Boolean) {
        LogUtils.i("RecommendPermanent registerRecommendPermanentChange remoteRecommendPermanents isExistData $isExist")
    }
}
