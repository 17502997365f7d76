/*
 * Fetches the local channel selection for one channel; a failed or null result becomes an empty
 * list.
 */
package com.hihonor.feed.service

import unnamed.CategoryInfo3
import unnamed.InfoStream

internal suspend fun HiFeedServiceManager.addLocalChannelSelectionCoroutine(
    channelInfo: CategoryInfo3
): List<InfoStream> {
    return peLocalChannelSelection(channelInfo, "101")
        .getOrNull() ?: emptyList()
}
