package com.hihonor.feed.service

internal suspend fun HiFeedServiceManager.deleteDailyStreamCoroutine(uniqueId: String?) {
    // A null uniqueId skips the repository entirely, so nothing is saved.
    uniqueId?.let {
        selectionRepository.saveChannel(it)
    }
}
