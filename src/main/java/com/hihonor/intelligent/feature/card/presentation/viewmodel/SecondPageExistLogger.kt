/*
 * Singleton result callback that logs, at debug level, whether data exists after the main pager is
 * entered from the second page.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import com.hihonor.servicecore.utils.Logger

internal object SecondPageExistLogger : (Boolean) -> Unit {
    override fun invoke(isExistData: Boolean) {
        Logger.d(
            "RecommendPermanentViewModel",
            "RecommendPermanent enter mainPager from Second page isExistData $isExistData"
        )
    }
}
