/*
 * Reads battery type configuration from a remote service, a local DAO and a preset service, and
 * returns domain models. A remote fetch that returns data replaces the whole local table, so later
 * database reads see that list. Remote models are tagged TYPE_NETWORK and database models
 * TYPE_DATABASE. Preset models are returned as the preset service builds them. Failures become an
 * empty list or null instead of being thrown.
 */
package com.hihonor.batterycard.data

import com.hihonor.batterycard.config.DataPriority
import com.hihonor.batterycard.data.database.BatteryTypeDao
import com.hihonor.batterycard.data.database.model.toDomainModel
import com.hihonor.batterycard.data.network.data.ResponseTemplate
import com.hihonor.batterycard.data.network.model.BatteryTypeJson
import com.hihonor.batterycard.data.network.model.toDomainModel
import com.hihonor.batterycard.data.network.model.toEntity
import com.hihonor.batterycard.data.network.service.BatteryTypeRetrofitService
import com.hihonor.batterycard.data.preset.BatteryTypePresetService
import com.hihonor.batterycard.domain.model.BatteryInfoModel
import com.hihonor.batterycard.domain.repository.BatteryTypeRepository
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.servicecore.utils.LogUtils
import kotlin.coroutines.cancellation.CancellationException

internal class BatteryTypeRepositoryImpl(
    private val typeRetrofitService: BatteryTypeRetrofitService,
    private val batteryTypeDao: BatteryTypeDao,
    private val typePresetService: BatteryTypePresetService
) : BatteryTypeRepository {

    /**
     * Any failure gives an empty list, but CancellationException is rethrown so that coroutine
     * cancellation still propagates.
     */
    override suspend fun remoteAllBatteryAsync(): List<BatteryInfoModel> = runCatching {
        L.i("remoteAllBatteryAsync start")
        val response: ResponseTemplate<List<BatteryTypeJson>> =
            typeRetrofitService.remoteAllBatteryTypeAsync()
        L.i("remoteAllBatteryAsync code is : ${response.code}")
        val batteryInfoList = response.data
        // Null or empty data returns early and leaves the existing local cache untouched.
        if (batteryInfoList.isNullOrEmpty()) {
            LogUtils.e("remoteAllBatteryAsync empty")
            return@runCatching emptyList()
        }

        // 清空本地缓存数据
        batteryTypeDao.deleteAllLocalBatteryInfo()

        // 本地覆盖缓存
        val insertList = batteryInfoList.map {
            it.printLog("remote")
            it.toEntity()
        }
        // This runs after the delete, so if the insert throws, the table stays empty and the
        // method returns an empty list.
        batteryTypeDao.insertLocalBatteryInfo(insertList)

        // 转换为云端优先级的数据模型
        batteryInfoList.map { it.toDomainModel(DataPriority.TYPE_NETWORK) }

    }.getOrElse { exception ->
        if (exception is CancellationException) throw exception
        LogUtils.e("remoteAllBatteryAsync->e:%s", exception.message)
        emptyList()
    }

    /**
     * A null DAO result becomes an empty list, and each model is logged after mapping.
     */
    override suspend fun databaseAllBatteryAsync(): List<BatteryInfoModel> {
        // 第二极：从数据库中获取配置，这次只从数据库中获取
        return batteryTypeDao.getAllBatteryInfo().orEmpty().map {
            it.toDomainModel(DataPriority.TYPE_DATABASE)
        }.apply { this.forEach { it.printLog("database") } }
    }

    /**
     * Logging runs on the preset list before the check, and a null or empty list becomes an empty
     * list.
     */
    override suspend fun presetAllBatteryAsync(): List<BatteryInfoModel> {
        L.i("presetAllBatteryAsync start")
        // 第三极：预置配置表，这次只从预置列表中取出
        return typePresetService.getPresetAllBatteryInfoAsync()?.apply { this.forEach { it.printLog("preset") } }
            .takeIf { !it.isNullOrEmpty() } ?: emptyList()
    }

    /**
     * Looks up by deviceType only. The return null inside the inline runCatching exits the whole
     * function, and any exception also yields null.
     */
    override suspend fun getDBBatteryDeviceType(deviceType: String, macAddress: String?): BatteryInfoModel? =
        kotlin.runCatching {
            val info = batteryTypeDao.getLocalBatteryInfoByName(deviceType)
            L.d("getBatteryDeviceType is : $info")
            if (info == null) {
                LogUtils.e("getBatteryDeviceType is empty")
                return null
            }
            info.toDomainModel(DataPriority.TYPE_DATABASE)
        }.getOrElse { null }
}
