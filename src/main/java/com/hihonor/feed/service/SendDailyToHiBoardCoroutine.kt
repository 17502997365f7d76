/*
 * Removes the daily-selection banner with the given uniqueId from the locally stored selections
 * and saves that id as a channel. It then pushes the remaining banners to BannerCardManager and
 * sends them as JSON to the manager's listener. Each banner is indexed by its position before the
 * removal.
 */
package com.hihonor.feed.service

import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import unnamed.BannerCardManager
import unnamed.fromInfosJson
import unnamed.toFeedBannerItem
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.sendDailyToHiBoard(
    uniqueId: String,
    manager: HiFeedServiceManager
) {
    Logger.i("FeedBanner", "sendDailyToHiBoard uniqueId: $uniqueId")
    val items: MutableList<FeedBannerItem> =
        manager.selectionRepository.getLocalDailySelection().map { it.fromInfosJson() }
            .mapIndexed { index, it -> it.toFeedBannerItem(index) }.toMutableList()
    if (items.isEmpty()) {
        return
    }
    // If no banner matches, the function returns without saving or sending anything.
    val fileBannerItem = items.firstOrNull { it.uniqueId == uniqueId } ?: return
    manager.selectionRepository.saveChannel(uniqueId)
    val remove = items.remove(fileBannerItem)
    BannerCardManager.instance.updateBannerData(items)
    Logger.i("FeedBanner", "sendDailyToHiBoard remove result: $remove ${items.size}")
    // The type token carries the full generic list type, which Moshi needs to build this adapter.
    val adapter = MoshiUtils.moshiBuild.adapter<List<FeedBannerItem>>(
        FeedBannerListTypeToken().type
    )
    val data = adapter.toJson(items)
    // With no listener set, the JSON is built but never delivered.
    manager.jsonListener?.invoke(data)
}
