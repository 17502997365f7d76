package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanent
import com.hihonor.intelligent.feature.card.domain.model.recommend.RecommendPermanent

/**
 * hiboard.PermanentStateHolder, which the recommended card's view model calls once an exposure is
 * counted: the card keeps the time of its last counted exposure (RecommendPermanent.exposureEndTime).
 */
object PermanentStateHolder {
    fun onExposed(permanent: IRecommendPermanent) {
        (permanent as? RecommendPermanent)?.exposureEndTime = System.currentTimeMillis()
    }
}
