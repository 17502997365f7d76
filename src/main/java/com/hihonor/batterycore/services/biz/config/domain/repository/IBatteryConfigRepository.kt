/*
 * Contract for battery configuration data. It covers the asset preset, stored BatteryConfigEntity
 * rows that are queried and cleared by env, and two remote sources. One remote source returns a
 * raw Retrofit Response and the other a ResponseTemplate built from a BatteryConfigRequest. Every
 * member is a suspend function.
 */
package com.hihonor.batterycore.services.biz.config.domain.repository

import com.hihonor.batterycore.services.biz.config.data.database.model.BatteryConfigEntity
import com.hihonor.batterycore.services.biz.config.data.network.model.ResponseTemplate
import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean
import com.hihonor.batterycore.services.biz.config.data.network.model.requset.BatteryConfigRequest
import retrofit2.Response

interface IBatteryConfigRepository {
    /**
     * 获取预置配置文件
     */
    suspend fun getPresetBatteryConfig(env: String): String?

    /**
     * 查询卡片配置数据库信息
     */
    suspend fun queryBatteryConfigs(env: String): List<BatteryConfigEntity>?

    /**
     * 插入一条配置数据库
     */
    suspend fun insertBatteryConfig(batteryConfigEntity: BatteryConfigEntity)

    /**
     * Removes the stored configurations for the given env and returns nothing.
     */
    suspend fun deleteAllBatteryConfigs(env: String)

    /**
     * 从内容中心获取卡片配置信息
     */
    suspend fun getContentRemoteBatteryConfig(): Response<BatteryConfigBean>

    /**
     * 从运营中心获取卡片配置信息
     */
    suspend fun getOperationRemoteBatteryConfig(requestParam: BatteryConfigRequest):
            ResponseTemplate<BatteryConfigBean>
}
