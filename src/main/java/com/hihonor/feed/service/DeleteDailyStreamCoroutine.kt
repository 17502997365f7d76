package com.hihonor.feed.service

internal suspend fun HiFeedServiceManager.deleteDailyStreamCoroutine(uniqueId: String?) {
    // A null uniqueId skips the repository entirely; saveChannel deletes the daily row of that uniqueId.
    uniqueId?.let {
        selectionRepository.saveChannel(it)
    }
}
