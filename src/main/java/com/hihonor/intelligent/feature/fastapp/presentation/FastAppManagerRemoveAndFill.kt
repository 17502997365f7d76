/*
 * Removes one fast app from its slot and fills that slot with a replacement. The removal is first
 * recorded in the recent list, the push manager and the removed-service database, and
 * fastAppListScreenAll then runs. HOS-channel removals are also reported back. A replacement is
 * then looked up in order: the removed app's own channel, then each A/B experiment channel whose
 * shown count is below its quota, and finally the default channel. Defaults are loaded first if
 * none are cached. The first candidate found goes to updateUI at the given position.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import unnamed.ChannelType

private const val TAG = "FastAppManager"

internal suspend fun FastAppManager.removeAndFill(
    removingFastAppWithRecommend: FastAppWithRecommend,
    entryName: String,
    columnCountIssue: Int,
    position: Int,
) {
    Logger.d(TAG, "removeAndFill 1")
    removingFastAppWithRecommend.fastApp?.let {
        deleteAndUpDataRecentFastApp(it.serviceId().toString())
    }
    removingFastAppWithRecommend.fastApp?.let {
        pushFastServiceManager.onFastAppRemoved(it as FastApp)
    }
    val fastServiceRemoved = removedFastServiceManager.saveRemovingFastAppToDB(
        removingFastAppWithRecommend
    )
    removedFastServiceManager.addFastService(fastServiceRemoved)
    fastAppListScreenAll()

    if (fastServiceRemoved.serviceChannel == ChannelType.HOS_CHANNEL.getCode()) {
        // 主动删除HOS快应用，调用hos反馈接口
        val resource = (removingFastAppWithRecommend.fastApp as FastApp)
            .operationResource?.baseInfo?.uniqueId
        feedbackHosFastAppRemoved(resource, entryName)
    }

    Logger.d(TAG, "removeAndFill 2 begin")
    // This holds the services currently shown and is passed to every lookup below. A null LiveData
    // value gives an empty list.
    val excludingFastServices =
        actualFastAppWithRecommendLiveData.value?.map {
            removedFastServiceManager.buildFastService(it)
        } ?: emptyList()
    Logger.d(TAG, "removeAndFill 2 end. removingFastServiceInfo = $fastServiceRemoved")
    val removedDetailPos = removingFastAppWithRecommend.recommendFastApp?.extra
    // This is the removed app's expectIndex. Only the default-channel lookup uses it instead of
    // columnCountIssue.
    val newIssue = removingFastAppWithRecommend.fastApp?.expectIndex()
    // 默认尝试同渠道填充
    var nextFastAppWithRecommend = getNextByServiceChannel(
        excludingFastServices,
        fastServiceRemoved.serviceChannel,
        removedDetailPos,
        columnCountIssue
    )
    if (nextFastAppWithRecommend != null) {
        updateUI(nextFastAppWithRecommend, position)
        return
    }
    Logger.d(TAG, "removeAndFill 3 nextFastAppWithRecommend == null")

    // 为防止出现页面大量空白，需要检测其他渠道是否还有快应用可以展示，如果有就使用其它渠道进行继续填充。
    val existingChannelList = excludingFastServices.groupBy { it.serviceChannel }
    Logger.d(TAG, "removeAndFill 3.1")

    // 开始A/B实验探索
    abtestExpRule?.policy?.expConfValues?.forEach {
        // forEach cannot break, so once a candidate is found, each remaining entry returns here.
        if (nextFastAppWithRecommend != null) {
            return@forEach
        }

        val hcmServiceChannel = removedFastServiceManager.toChannel(it.serviceType)
            ?: return@forEach

        // 位置不足 columnCount 时，去补全
        val size = when (hcmServiceChannel) {
            ChannelType.PUSH_CHANNEL -> 1
            ChannelType.RECOMMEND_POS_CHANNEL -> columnSize
            else -> it.maxNum?.toIntOrNull() ?: columnSize
        }
        val needFillSize = existingChannelList[hcmServiceChannel.code]?.size ?: 0
        val intSFrom = NumberUtils.toIntSafely(size.toString()) ?: 0
        // For example, with a quota of 4 and 2 shown, the channel is tried; with 4 shown, it is
        // skipped.
        if (needFillSize < intSFrom) {
            nextFastAppWithRecommend = getNextByServiceChannel(
                excludingFastServices,
                hcmServiceChannel.code,
                removedDetailPos,
                columnCountIssue,
            )
            Logger.d(
                TAG,
                "removeAndFill 3.2  nextServiceChannel = ${hcmServiceChannel.code}, " +
                    "serviceName: ${nextFastAppWithRecommend?.fastApp?.name()}"
            )
        }
    }

    Logger.d(TAG, "removeAndFill 3.2  nextFastAppWithRecommend = $nextFastAppWithRecommend")

    if (nextFastAppWithRecommend != null) {
        updateUI(nextFastAppWithRecommend, position)
        return
    }
    Logger.d(TAG, "removeAndFill 3.3 nextFastAppWithRecommend == null")
    // The load job is joined so the default lookup sees the loaded list. A null job means nothing
    // is awaited.
    if (defaultFastAppList.isEmpty()) {
        Logger.i(TAG, "removeAndFill to loadDefaultFastApps")
        loadDefaultFastApps()
        loadDefaultFastAppsJob?.join()
    }

    // 缺省位
    nextFastAppWithRecommend = getNextByServiceChannel(
        excludingFastServices,
        ChannelType.DEFAULT_CHANNEL.getCode(),
        removedDetailPos,
        newIssue
    )
    // The default-channel result is handed on even when it is null.
    updateUI(nextFastAppWithRecommend, position)
}
