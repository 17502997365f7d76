/*
 * Stores a channel's selected flag through the selection repository, skipping a null channel id.
 */
package com.hihonor.feed.service

suspend fun InfoStreamSelectedStateUpdate(
    oldInfoStream: String?,
    serviceManager: HiFeedServiceManager,
    selected: Boolean,
) {
    oldInfoStream?.let {
        serviceManager.selectionRepository.updateChannelStatus(oldInfoStream, selected)
    }
}
