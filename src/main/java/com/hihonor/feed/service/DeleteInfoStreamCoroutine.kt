/*
 * Deletes a repository category by channel id; a null id does nothing.
 */
package com.hihonor.feed.service

internal suspend fun HiFeedServiceManager.deleteInfoStreamCoroutine(channelId: String?) {
    channelId?.let {
        selectionRepository.deleteCategory(it)
    }
}
