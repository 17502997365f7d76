/*
 * Saves a channel's open state with its category id and stream data through the selection
 * repository; a null unique id skips the write.
 */
package com.hihonor.feed.service

import unnamed.InfoStream

suspend fun InfoStreamSelectedStateUpdate4DoubleColumn(
    oldInfoStream: String?,
    serviceManager: HiFeedServiceManager,
    channelId: String,
    discoverInfoStream: InfoStream,
    selected: Boolean,
) {
    oldInfoStream?.let {
        serviceManager.selectionRepository.updateChannelInfos(
            uniqueId = oldInfoStream, categoryId = channelId,
            infoStream = discoverInfoStream, isOpen = selected
        )
    }
}
