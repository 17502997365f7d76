/*
 * Groups the response's devices by familyId and builds an app-usage ranking card from one group.
 * buildAppUsageRankingCard calls getTopAppUsage, which regroups the full device list on every
 * call, merges that group's app-usage records and keeps the five with the longest elapsedTime.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.SecondaryBindItemData

/**
 * 设备列表响应数据
 */
@JsonClass(generateAdapter = true)
data class SmartSpaceDevicesResponse(
    @Json(name = "resultCode") val resultCode: Int,
    @Json(name = "devices") val devices: List<SmartSpaceDeviceInfo>
) {
    /**
     * 按 familyId 将设备平铺列表分组
     * @return Map<familyId, List<SmartSpaceDeviceInfo>>
     */
    fun groupDevicesByType(): Map<String, List<SmartSpaceDeviceInfo>> {
        // Devices with a null familyId land under the empty-string key.
        return devices.groupBy { it.familyId ?: "" }
    }

    /**
     * 提取 TOP 应用使用情况：合并该 familyId 下各设备的应用使用记录，按使用时长降序取前 5 条
     * @param familyId 目标 familyId
     * @return 按使用时长降序的前 5 条应用使用记录，无数据时返回空列表
     */
    fun getTopAppUsage(familyId: String?): List<SmartSpaceAppUsageInfo> {
        if (familyId == null) return emptyList()
        val groupedDevices = groupDevicesByType()
        val devicesInCategory = groupedDevices[familyId] ?: return emptyList()

        val allAppUsages = devicesInCategory.flatMap { device ->
            device.parentHelperDeviceExtra?.appUsageItemList?.map {
                // Each record is changed in place and returned, so the familyId, devName and devId
                // written here stay on the response's own objects.
                it.familyId = familyId
                it.devName = device.devName
                it.devId = device.devId
                it
            } ?: emptyList()
        }

        // The sort is stable, so records with equal elapsedTime keep device-then-record order;
        // fewer than five records are all returned.
        return allAppUsages
            .sortedWith(compareByDescending { it.elapsedTime })
            .take(5)
    }

    /**
     * 组装 TOP 应用使用情况排行卡片数据，无数据时返回 null
     */
    fun buildAppUsageRankingCard(
        familyId: String?
    ): SecondaryBindItemData? {
        val topApps = getTopAppUsage(familyId)
        if (topApps.isEmpty()) return null
        return SecondaryBindItemData(
            cardViewType = "VIEW_TYPE_APP_USAGE_RANKING",
            cardData = AppUsageCardItemData(
                appUsageItemList = topApps
            )
        )
    }
}
