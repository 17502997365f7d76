/*
 * Builds one page of a channel's feed by starting the daily selection, category recommendation and
 * ad requests concurrently in the caller's scope, then merging their results. Category items form
 * the base list. When the feature is enabled, banner data is added from the daily selections, or
 * from the manager's cached infos on load-more. Ads are then inserted at positions taken from
 * their configured index. The merged list is reported per channel and passed to onSuccess, and
 * anything thrown on the way is passed to onError.
 */
package com.hihonor.feed.service

import com.hihonor.servicecore.utils.Logger
import java.util.UUID
import unnamed.AdSpaceHelper
import unnamed.SdkStateHolder
import unnamed.AdReporter
import unnamed.AdTrackerHelper
import unnamed.ChannelReporter
import unnamed.ChannelReportData
import unnamed.AdRequestInfo
import unnamed.FeedItem
import unnamed.CategoryInfo2
import unnamed.bizStrategyOf
import unnamed.experimentOf
import unnamed.convertToReportItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.requestChannelSelection(
    manager: HiFeedServiceManager,
    channelConfig: CategoryInfo2?,
    isForceFetch: Boolean,
    isLoadMore: Boolean,
    frontActivityName: String,
    feedSelectData: String,
    onSuccess: ((List<FeedItem>) -> Unit)?,
    onError: ((Throwable) -> Unit)?,
) {
    // Any exception inside the block ends up in onError, including the category failure that is
    // rethrown below.
    runCatching {
        val tabChannelId = channelConfig?.topTabId.orEmpty()
        // The config is set before any async request is started, so those requests run after it is
        // in place.
        manager.selectionRepository.setConfig(
            channelConfig?.let { it.bizStrategyOf() },
            channelConfig?.let { it.experimentOf() }
        )

        val dailyDef =
            async { manager.selectionRepository.getDailySelection(isLoadMore, channelConfig, frontActivityName, "honorBoard") }
        // 分类推荐
        val dataDef = async {
            manager.getChannelSelection(
                channelConfig,
                frontActivityName,
                feedSelectData,
            )
        }

        //广告
        val ads = AdSpaceHelper.getSpaceInfos(channelConfig, 1, SdkStateHolder.traceId)
        val requestInfo = AdRequestInfo(
            "INFO_STREAM_CHANNEL",
            channelConfig?.topTabId.orEmpty(),
            channelConfig?.topTabName.orEmpty(),
            "1",
            requestId = UUID.randomUUID().toString(),
            refreshMode = if (isForceFetch) "1" else "0",
        )
        val adDef = async { manager.adDataDiffer(ads, channelConfig, requestInfo) }

        val result = mutableListOf<FeedItem>()
        val dailySelectionResult = dailyDef.await()
        val dataResult = dataDef.await()
        // A null ad result becomes an empty map, so the failure report and the insertion loop both
        // see "no ads".
        val adResult = adDef.await() ?: run { emptyMap() }

        Logger.d(
            "HiFeedServiceManager",
            "requestChannelSelection result return"
        )

        // Only a category failure aborts the page: the ad result is reported as a failure and
        // getOrThrow rethrows into onError. A failed daily selection just counts as empty.
        if (dataResult.isFailure) {
            Logger.d(
                "HiFeedServiceManager",
                "requestChannelSelection result step1"
            )
            AdReporter.reportFailure(adResult)
            dataResult.getOrThrow()
        }

        val categoryData = dataResult.getOrNull() ?: emptyList()
        val dailySelections = dailySelectionResult.getOrNull() ?: emptyList()

        // 在线请求都没有数据时直接返回空
        if (categoryData.isEmpty() || (manager.isFeatureEnabled() && dailySelections.isEmpty())) {
            Logger.d(
                "HiFeedServiceManager",
                "online request empty data categoryData size:" + categoryData.size + " dailySelections size:" + dailySelections.size + " ",
            )
        } else {
            result.addAll(categoryData)
            manager.selectionRepository.updateSelection(true, tabChannelId, categoryData)

            Logger.i(
                "HiFeedServiceManager",
                "requestChannelSelection result, dailySize=${dailySelections.size}"
            )

            // On load-more with a non-empty cache that isInfoListChanged flags as changed, the
            // cached infos are used. They are copied here because the next step clears the shared
            // list.
            val data = if (isLoadMore && manager.cachedInfos.isNotEmpty() && manager.isInfoListChanged(
                    dailySelections,
                    manager.cachedInfos,
                )
            ) {
                manager.cachedInfos.toMutableList()
            } else {
                dailySelections
            }
            manager.cachedInfos.clear()
            if (manager.isFeatureEnabled()) {
                manager.addBannerDataToList(result, data)
            }

            val adPositions = arrayListOf<Int>()
            if (adResult.isNotEmpty()) {
                Logger.d(
                    "HiFeedServiceManager",
                    "requestChannelSelection adData exist infoStreamData is " + result.size
                )
                // Spaces are handled in ascending locIndex; a space with a null locIndex sorts
                // first.
                for (spaceInfo in adResult.keys.sortedBy { it.locInfo?.locIndex }) {
                    val spaceAds = adResult[spaceInfo]?.reversed()
                    val showAds = spaceAds?.filter { isDisplayableAd(it) }
                    // Ads rejected by isDisplayableAd are stamped with the trace id and tracked as
                    // filtered. They are never inserted.
                    spaceAds?.let { adList ->
                        adList.filterNot { isDisplayableAd(it) }.forEach {
                            it.adData?.source = SdkStateHolder.traceId
                            AdTrackerHelper.trackFilterAd(it.adData)
                        }
                    }
                    // This bound is fixed per space, before that space's ads grow the list. After
                    // the decrement the index is at most the old size, so add() stays in range.
                    val maxInsertIndex = result.size + 1
                    showAds?.let { adList ->
                        adList.forEach { ad ->
                            val originIndex = ad.adData?.configPosition?.toIntOrNull() ?: 0
                            // The origin index wraps around the insert interval
                            var insertIndex = originIndex % AdSpaceHelper.getInsertInterval()
                            if (insertIndex == 0) {
                                insertIndex = AdSpaceHelper.getInsertInterval()
                            }
                            Logger.d(
                                "HiFeedServiceManager",
                                "requestChannelSelection origin index = " + originIndex + " insertIndex " + insertIndex + " maxInsertIndex " + maxInsertIndex
                            )
                            // Ads whose slot lies past the end of the list are tracked as not
                            // exposed instead of inserted.
                            if (insertIndex > maxInsertIndex) {
                                ad.adData?.source = SdkStateHolder.traceId
                                AdTrackerHelper.trackNotExposeAd(ad.adData, "5")
                            } else {
                                insertIndex--
                                adPositions.add(insertIndex)
                                result.add(insertIndex, ad)
                            }
                        }
                    }
                }
            }
            // The positions are reported in the reverse of their insertion order.
            val adPositionsText = adPositions.reversed().joinToString(",")
            Logger.d("HiFeedServiceManager", "adPositions %s", adPositionsText)
            Logger.d("HiFeedServiceManager", "pageName %s", channelConfig?.topTabName)
            Logger.d("HiFeedServiceManager", "items %s", result)
            ChannelReporter.report(
                tabChannelId,
                ChannelReportData(
                    channelConfig?.topTabName,
                    adPositionsText,
                    result.filter { it.infoClass != "999" }.map { convertToReportItem(it) },
                ),
            )
        }

        result
    }
        .onSuccess { success -> onSuccess?.invoke(success) }
        .onFailure(onError ?: {})
}

// Ads of sub type 4 need a wider than high image; ads of sub type 12 are never inserted
private inline fun isDisplayableAd(item: FeedItem): Boolean =
    if (item.infoClass == "999" && item.adData?.data?.subType == 4) {
        (item.adData.data?.imgWidth ?: 0) > (item.adData.data?.imgHeight ?: 0)
    } else {
        // Items that are not ads are always displayable.
        !(item.infoClass == "999" && item.adData?.data?.subType == 12)
    }
