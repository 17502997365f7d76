/*
 * Builds one list of battery-type records by merging the preset source with either the database
 * source or the remote source, keyed by device name. Each method fetches the preset list first,
 * drops records whose deviceName is empty, then fetches the second source and filters it the same
 * way. Preset records go into the map before the second source's records, so a second-source
 * record with the same name replaces the preset one. An empty merge or any thrown error becomes
 * Result.Error, while coroutine cancellation is rethrown.
 */
package com.hihonor.batterycard.domain.usecase

import com.hihonor.batterycard.domain.model.BatteryInfoModel
import com.hihonor.batterycard.domain.repository.BatteryTypeRepository
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.servicecore.utils.LogUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class BatteryTypeUseCase(
    private val batteryTypeRepository: BatteryTypeRepository
) {
    //获取电池列表
    suspend fun presetDatabaseAllBatteryInfo(): Result {
        L.i("getAllBatteryInfo start")
        return try {
            // 创建一个并发哈希映射，用于存储电池信息
            val hashMap = ConcurrentHashMap<String, BatteryInfoModel>()

            // 获取预设的所有电池信息列表
            var presetBatteryInfoList = batteryTypeRepository.presetAllBatteryAsync()

            // 用于存储过滤后的预设电池信息列表
            val presetList: MutableList<BatteryInfoModel> = ArrayList()

            // 遍历预设电池信息列表，只添加设备名不为空的数据
            for (batteryInfoModel: BatteryInfoModel in presetBatteryInfoList) {
                // deviceName is the map key, so nameless records are dropped here rather than all
                // collapsing onto one blank key.
                if (batteryInfoModel.deviceName.isNotEmpty()) {
                    presetList.add(batteryInfoModel)
                }
            }

            // 获取数据库中的所有电池信息列表
            var dbBatteryInfoList = batteryTypeRepository.databaseAllBatteryAsync()

            // 用于存储过滤后的数据库电池信息列表
            val dbList: MutableList<BatteryInfoModel> = ArrayList()

            // 遍历数据库电池信息列表，只添加设备名不为空的数据
            for (batteryInfoModel: BatteryInfoModel in dbBatteryInfoList) {
                if (batteryInfoModel.deviceName.isNotEmpty()) {
                    dbList.add(batteryInfoModel)
                }
            }
            // 将预设电池信息列表添加到哈希映射中
            for (batteryInfoModel: BatteryInfoModel in presetList) {
                L.d(
                    "getAllBatteryInfo->set loc:%s,%s",
                    batteryInfoModel.deviceName,
                    batteryInfoModel.showType
                )
                // Preset entries are written first so that the loop below can overwrite them; a
                // repeated name within one list also keeps its last record.
                hashMap[batteryInfoModel.deviceName] = batteryInfoModel
            }
            // 将数据库中的电池信息列表添加到哈希映射中
            for (batteryInfoModel: BatteryInfoModel in dbList) {
                L.d(
                    "getAllBatteryInfo->set remote:%s,%s",
                    batteryInfoModel.deviceName,
                    batteryInfoModel.showType
                )
                // On a shared name the database record wins: preset {A(showType 1), B} plus
                // database {A(showType 2), ""} gives A from the database, B from preset, two
                // results.
                hashMap[batteryInfoModel.deviceName] = batteryInfoModel
            }
            // 用于存储最终结果的电池信息列表
            val result: MutableList<BatteryInfoModel> = ArrayList(hashMap.size)
            // 遍历哈希映射，将电池信息添加到结果列表中
            for (entry in hashMap) {
                // The list's order follows ConcurrentHashMap iteration, not the order of either
                // source list.
                result.add(entry.value)
            }
            // 打印最终结果的电池信息总数
            L.i("getAllBatteryInfo->set result->count:%s", result.size)

            // 如果数据为空，返回错误状态
            if (result.isEmpty()) {
                L.d("getAllBatteryInfo data is Empty")
                Result.Error(Throwable("Empty data"))
            } else {
                L.d("getAllBatteryInfo preset data is Empty")
                // 返回成功状态并携带数据
                Result.ListSuccess(data = result)
            }
        } catch (cancellation: CancellationException) {
            // Cancellation must be rethrown before the Throwable catch below, which would
            // otherwise turn a cancelled coroutine into an ordinary Error result.
            throw cancellation
        } catch (throwable: Throwable) {
            // A failure in either repository call lands here, and any records already fetched are
            // discarded.
            LogUtils.e("getAllBatteryInfo has Throwable")
            Result.Error(throwable)
        }

    }

    //获取电池列表
    suspend fun presetRemoteAllBatteryInfo(): Result {
        L.i("getAllBatteryInfo start")
        // Same merge as presetDatabaseAllBatteryInfo, with the remote source in place of the
        // database.
        return try {
            val hashMap = ConcurrentHashMap<String, BatteryInfoModel>()
            var presetBatteryInfoList = batteryTypeRepository.presetAllBatteryAsync()
            val presetList: MutableList<BatteryInfoModel> = ArrayList()
            for (batteryInfoModel: BatteryInfoModel in presetBatteryInfoList) {
                if (batteryInfoModel.deviceName.isNotEmpty()) {
                    presetList.add(batteryInfoModel)
                }
            }
            L.i("getAllBatteryInfo presetAllBatteryAsync end")

            // The remote fetch starts only after the preset fetch has returned, so the two calls
            // run one after the other, not in parallel.
            var remoteBatteryInfoList = batteryTypeRepository.remoteAllBatteryAsync()
            val remoteList: MutableList<BatteryInfoModel> = ArrayList()
            for (batteryInfoModel: BatteryInfoModel in remoteBatteryInfoList) {
                if (batteryInfoModel.deviceName.isNotEmpty()) {
                    remoteList.add(batteryInfoModel)
                }
            }

            for (batteryInfoModel: BatteryInfoModel in presetList) {
                L.d(
                    "getAllBatteryInfo->set loc:%s,%s",
                    batteryInfoModel.deviceName,
                    batteryInfoModel.showType
                )
                hashMap[batteryInfoModel.deviceName] = batteryInfoModel
            }
            for (batteryInfoModel: BatteryInfoModel in remoteList) {
                L.d(
                    "getAllBatteryInfo->set remote:%s,%s",
                    batteryInfoModel.deviceName,
                    batteryInfoModel.showType
                )
                // Remote records replace preset records that have the same device name.
                hashMap[batteryInfoModel.deviceName] = batteryInfoModel
            }
            val result: MutableList<BatteryInfoModel> = ArrayList(hashMap.size)
            // Iterate over the HashMap and add values to the list
            for (entry in hashMap) {
                result.add(entry.value)
            }
            L.i("getAllBatteryInfo->set result->count:%s", result.size)
            // An empty merged map yields Error("Empty data"), not an empty success.
            if (result.isEmpty()) {
                L.d("getAllBatteryInfo data is Empty")
                Result.Error(Throwable("Empty data"))
            } else {
                L.d("getAllBatteryInfo preset data is Empty")
                Result.ListSuccess(data = result)
            }
        } catch (cancellation: CancellationException) {
            // Rethrown so the caller's cancellation propagates instead of being reported as an
            // Error.
            throw cancellation
        } catch (throwable: Throwable) {
            LogUtils.e("getAllBatteryInfo has Throwable")
            Result.Error(throwable)
        }
    }


    // 定义一个密封类，用于表示不同类型的结果
    sealed class Result {
        /**
         * Both use-case methods produce this only with at least one merged record.
         */
        data class ListSuccess(val data: List<BatteryInfoModel>) : Result()
        /**
         * Carries either the repository's own throwable or the "Empty data" throwable built above.
         */
        data class Error(val error: Throwable) : Result()
    }
}
