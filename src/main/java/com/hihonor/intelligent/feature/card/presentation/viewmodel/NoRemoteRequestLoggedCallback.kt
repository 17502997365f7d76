/*
 * Singleton callback that only logs whether data exists on the switch path that makes no remote
 * request. It changes no state.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.servicecore.utils.Logger

internal object NoRemoteRequestLoggedCallback : (Boolean) -> Unit {
    override fun invoke(isExistData: Boolean) {
        Logger.i(
            "RecommendPermanentViewModel",
            "RecommendPermanent RecommendCardSwitch remoteRecommendPermanents(noRemoteRequest) isExistData $isExistData"
        )
    }
}
