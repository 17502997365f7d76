package com.hihonor.feed.service

import unnamed.InfoStream

/**
 * Returns the repository's stored channel selection as is, without filtering.
 */
internal suspend fun HiFeedServiceManager.localChannelSelectionLoader(): List<InfoStream> {
    return selectionRepository.getLocalChannelSelection()
}
