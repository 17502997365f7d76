/*
 * Singleton callback that only logs whether data exists after a recommend-card switch change on
 * the remote permanents path.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.servicecore.utils.Logger

internal object RemoteRecommendLoggedCallback : (Boolean) -> Unit {
    override fun invoke(isExistData: Boolean) {
        Logger.i(
            "RecommendPermanentViewModel",
            "RecommendPermanent RecommendCardSwitch change on remoteRecommendPermanents isExistData $isExistData"
        )
    }
}
