/*
 * Declares the suspend data sources for battery-type records: a preset set, a database set, a
 * remote set, and a database lookup by device name plus an optional secondary type.
 */
package com.hihonor.batterycard.domain.repository

import com.hihonor.batterycard.domain.model.BatteryInfoModel

interface BatteryTypeRepository {
    //获取电池类型图标 数据库
    suspend fun databaseAllBatteryAsync(): List<BatteryInfoModel>
    // 根据设备名称和次要电池类型获取数据库数据
    suspend fun getDBBatteryDeviceType(deviceName: String, secondaryBatteryMajorType: String?): BatteryInfoModel?
    //获取电池类型图标 预置
    suspend fun presetAllBatteryAsync(): List<BatteryInfoModel>
    //获取电池类型图标 远程
    suspend fun remoteAllBatteryAsync(): List<BatteryInfoModel>
}
