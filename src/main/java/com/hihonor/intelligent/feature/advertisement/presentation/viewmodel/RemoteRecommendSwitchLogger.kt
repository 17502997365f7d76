/*
 * A callback that only logs, at info level, whether remote recommend data existed after a switch
 * change.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.servicecore.utils.LogUtils

private object RemoteRecommendSwitchLogger : (Boolean) -> Unit {
    override fun invoke(isExistData: Boolean) {
        LogUtils.i("RecommendPermanent RecommendPermanentViewModel RecommendCardSwitch change on remoteRecommendPermanents isExistData $isExistData")
    }
}
