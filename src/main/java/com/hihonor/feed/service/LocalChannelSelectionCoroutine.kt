/*
 * Builds the local feed list by loading channel and daily selections at the same time. Channel
 * entries that duplicate a daily item are removed, and the rest are appended to the caller's list.
 * When daily is enabled, all daily items are wrapped into one "daily" InfoStream and inserted near
 * the top, and the uniqueId map is rebuilt from them. The caller's categoryList is changed in
 * place.
 */
package com.hihonor.feed.service

import com.hihonor.feed.net.model.BodyJson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import unnamed.InfoStream
import unnamed.SdkStateHolder
import unnamed.fromInfosJson

internal suspend fun HiFeedServiceManager.localChannelSelectionCoroutine(
    categoryList: MutableList<InfoStream>
) = coroutineScope {
    val categoryDef = async { localChannelSelectionLoader() }
    val infosJsonsDef = async { localDailySelectionLoader() }
    val categoryInfos = categoryDef.await()
    val infosJsons = infosJsonsDef.await()
    // Returns the list unchanged when no channels loaded, or when daily is enabled but nothing
    // loaded; the daily loader yields an empty list when daily is disabled.
    if (categoryInfos.isEmpty() || (SdkStateHolder.sessionManager?.isDailyEnabled() == true && infosJsons.isEmpty())) {
        Logger.d("HiFeedServiceManager","empty data categoryData size:${categoryInfos.size} infos size:${infosJsons.size} ")
        return@coroutineScope categoryList
    }
    // 去除与日报数据重复的频道数据
    try {
        Logger.d("localFilter", "banners->%s", infosJsons)
        infosJsons.forEach {
            // Matching relies on InfoStream equality with the converted daily item; a failing cast
            // or removal is caught below, keeping the removals done so far.
            val index = (categoryInfos as MutableList<InfoStream>).indexOf(it.fromInfosJson())
            if (index != -1) {
                Logger.d("localFilter", "has repeat data")
                Logger.d("localFilter", it.toString())
                categoryInfos.removeAt(index)
            } else {
                Logger.d("localFilter", "no repeat data")
            }
        }
    } catch (e: Exception) {
        Logger.d("localFilter", e.message)
    }
    if (SdkStateHolder.sessionManager?.isDailyEnabled() == true) {
        // Channels of infoClass 105 and 205 are dropped only on this daily-enabled path.
        val tempList = categoryInfos.filter { info ->
            info.infoClass.let {
                it != "105" && it != "205"
            }
        }
        categoryList.addAll(tempList)
        val dailyInfo = InfoStream(BodyJson(infosJsons), "daily")
        val displayInfo = categoryList.find { it.infoClass == "201" }
        // Cleared first so the map holds only current daily items; items without a uniqueId are
        // skipped, and for a duplicate uniqueId the last one wins.
        infoStreamsByUniqueId.clear()
        infosJsons.forEach {
            val info = it.fromInfosJson()
            info.uniqueId?.let { uniqueId ->
                infoStreamsByUniqueId[uniqueId] = info
            }
        }
        // 存在 201 类型时日报插入第二位，否则插入首位
        if (displayInfo != null) {
            // Example: empty caller list with channels [A(201), B] gives [A, daily, B]; with no
            // 201 entry, daily goes first.
            categoryList.add(1, dailyInfo)
        } else {
            categoryList.add(0, dailyInfo)
        }
    } else {
        categoryList.addAll(categoryInfos)
    }
}
