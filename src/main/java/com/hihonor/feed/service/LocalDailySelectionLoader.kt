package com.hihonor.feed.service

import com.hihonor.feed.net.model.InfosJson
import unnamed.SdkStateHolder

/**
 * Reads stored daily items only when daily is enabled; a null session manager counts as disabled.
 */
internal suspend fun HiFeedServiceManager.localDailySelectionLoader(): List<InfosJson> {
    return if (SdkStateHolder.sessionManager?.isDailyEnabled() == true) {
        selectionRepository.getLocalDailySelection()
    } else {
        emptyList()
    }
}
