/*
 * Refreshes the subscriptions, then sends an update whose map carries notifyType=initCard; each
 * step is skipped when mineData is null.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import unnamed.MainDiModule

internal class CheckMemoryCardAction(
) {
    suspend fun run() {
        MainDiModule.mineData?.refreshSubscriptions()
        LinkedHashMap<String, String>()
            .run {
                put("notifyType", "initCard")
                MainDiModule.mineData?.updateSubscriptions(this)
            }
    }
}
