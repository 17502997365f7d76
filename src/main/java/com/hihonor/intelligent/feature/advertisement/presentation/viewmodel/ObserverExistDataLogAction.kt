/*
 * Logs whether remote recommend permanents data exists; the text names the view model's install
 * and uninstall observer.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.servicecore.utils.LogUtils

object ObserverExistDataLogAction : (Boolean) -> Unit {
    override operator fun invoke(isExist: Boolean) {
        LogUtils.i("RecommendPermanent RecommendPermanentViewModel installAndUnInstallObserver " +
                "remoteRecommendPermanents isExistData $isExist")
    }
}
