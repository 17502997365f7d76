/*
 * Removes entries from the manager's recall card id cache whose keys are not card ids of the given
 * permanents; a null list removes every entry.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.contract.permanent.IPermanent

/**
 * 清理缓存
 */
internal class RecallCacheCleanup(
    private val permanents: List<IPermanent>?,
    private val manager: PermanentManager
) {

    suspend operator fun invoke() {
        val originalCardIds = mutableListOf<String>()
        permanents?.forEach {
            originalCardIds.add(it.cardId())
        }
        val cache = manager.recallCardIdsCache
        // Deletes run over this filtered copy, not over the cache itself.
        val deleteCache = cache.filter { !originalCardIds.contains(it.key) }
        deleteCache.keys.forEach { manager.deleteCurrentCardId(it) }
    }
}
