/*
 * Singleton result callback that logs, at debug level, whether data exists after the main pager is
 * entered from the second floor.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.servicecore.utils.Logger

internal object SecondFloorExistLogger : (Boolean) -> Unit {
    override fun invoke(isExistData: Boolean) {
        Logger.d(
            "RecommendPermanentViewModel",
            "RecommendPermanent enter mainPager from Second floor isExistData $isExistData"
        )
    }
}
