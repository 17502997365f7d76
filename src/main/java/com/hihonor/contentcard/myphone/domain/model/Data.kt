/*
 * Groups seven optional parts, each decoded by Moshi, and merges a fresh copy into the current one
 * part by part, according to which request keys were sent.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass
import unnamed.LayerPlaceholder

@JsonClass(generateAdapter = true) data class Data(
    val appUpdate: AppUpdate?, // 应用升级
    val batteryState: BatteryState?, // 电池状态
    val marketSafe: MarketSafe?, // 市场安全
    val privacy: List<Privacy>?, // 隐私
    val sysUpgradeState: Int?, // ROM升级状态
    val systemData: SystemData?, // 系统信息-系统更新
    val usage: Usage? // 使用情况
) : LayerPlaceholder() {
    // Takes each part from newData when its request key is in methodList, otherwise keeps the current one.
    fun copyRequested(newData: Data?, methodList: List<String>): Data {
        // A null update returns this same instance unchanged.
        if (newData == null) return this

        // A set makes each contains check constant-time, and duplicate keys in methodList have no
        // extra effect.
        val set = methodList.toSet()
        // A requested part is taken even when it is null in newData, so a request can clear a kept
        // value. reqRomState selects sysUpgradeState. For example, methodList [reqUsage] replaces
        // only usage.
        return Data(
            systemData = if (set.contains(
                    "reqSystemData"
                )
            ) newData.systemData else systemData,
            appUpdate = if (set.contains("reqAppUpdate")) newData.appUpdate else appUpdate,
            batteryState = if (set.contains("reqBatteryState")) newData.batteryState else batteryState,
            marketSafe = if (set.contains("reqMarketSafe")) newData.marketSafe else marketSafe,
            privacy = if (set.contains("reqPrivacy")) newData.privacy else privacy,
            sysUpgradeState = if (set.contains("reqRomState")) newData.sysUpgradeState else sysUpgradeState,
            usage = if (set.contains("reqUsage")) newData.usage else usage
        )
    }

}
