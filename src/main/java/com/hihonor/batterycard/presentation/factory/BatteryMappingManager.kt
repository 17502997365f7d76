/*
 * Keeps a case-insensitive lookup of BatteryInfoModel by device name, filled from a database query
 * or a remote query that runs on a background dispatcher. Both loaders merge their lists through
 * one synchronized step, which keeps the highest-priority entry for each uppercased name. They
 * then report on the main thread through a callback tagged 1 for local and 2 for remote, while
 * generateMappingData reports 0 after loading the service config. Reads take the same lock, so a
 * lookup never sees a merge halfway through.
 */
package com.hihonor.batterycard.presentation.factory

import android.util.ArrayMap
import com.hihonor.batterycard.ComCallback
import com.hihonor.batterycard.batteryservice.BatteryServiceManager
import com.hihonor.batterycard.domain.model.BatteryInfoModel
import com.hihonor.batterycard.domain.usecase.BatteryTypeUseCase
import com.hihonor.batterycard.presentation.mananger.LoggerManager
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycore.services.api.BatteryConfigManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Locale
import unnamed.DispatcherHolder
import unnamed.UiCoroutineScope

class BatteryMappingManager(private val batteryTypeUseCase: BatteryTypeUseCase?) {

    private val loggerBuilder by lazy { LoggerManager.LoggerBuilder("BatteryMappingManager") }

    /**
     * Keys are deviceName uppercased with Locale.ENGLISH, so lookups ignore case and do not depend
     * on the device locale; the map is also the lock for every access.
     */
    private val dataMapping = ArrayMap<String, BatteryInfoModel>()

    private fun generateRemoteData(callback: ComCallback<Int, Boolean>) {
        L.i("generateRemoteData start")
        // With a null use case no work starts and the callback is never invoked.
        batteryTypeUseCase?.let {
            UiCoroutineScope.launch(DispatcherHolder.defaultDispatcher) {
                val result = when (val data = it.presetRemoteAllBatteryInfo()) {
                    is BatteryTypeUseCase.Result.Error -> {
                        L.d("result has Error:${data.error}")
                        false
                    }

                    is BatteryTypeUseCase.Result.ListSuccess -> {
                        setMappingDataAndCheck(data.data.toList())
                        true
                    }
                }

                // deliver the result on the main thread
                MainScope().launch {
                    callback.onResult(2, result)
                }
            }
        }
    }

    private fun setMappingDataAndCheck(list: List<BatteryInfoModel>?) {
        synchronized(dataMapping) {
            L.i("setMappingDataAndCheck start")
            list?.forEach {
                loggerBuilder.appendLN(
                    "setMappingDataAndCheck->key:%s,showType:%s,priority:%s",
                    it.deviceName.uppercase(Locale.ENGLISH),
                    it.showType,
                    it.priority
                )
                val newVm = it
                // Example: if "ABC" is stored with priority 3, a new entry with priority 5
                // replaces it, but one with priority 3 or lower is ignored, so on equal priority
                // the first entry seen stays.
                if (dataMapping[newVm.deviceName.uppercase(Locale.ENGLISH)] == null || newVm.priority > (dataMapping[newVm.deviceName.uppercase(Locale.ENGLISH)]?.priority ?: -1)) {
                    dataMapping[newVm.deviceName.uppercase(Locale.ENGLISH)] = newVm
                }
            }
            loggerBuilder.build2LogI()
        }
        L.i("setMappingDataAndCheck end")
    }

    fun generateLocalData(callback: ComCallback<Int, Boolean>) {
        L.i("generateLocalData start")
        batteryTypeUseCase?.let {
            UiCoroutineScope.launch(DispatcherHolder.defaultDispatcher) {
                synchronized(dataMapping) {
                    L.i("generateLocalData check map")
                    // A non-empty map means some load has already filled it, so success is
                    // reported with code 1 without querying the database, and the return ends the
                    // coroutine.
                    if (dataMapping.isNotEmpty()) {
                        MainScope().launch {
                            callback.onResult(1, true)
                        }
                        return@launch
                    }
                }
                val result = when (val data = it.presetDatabaseAllBatteryInfo()) {
                    is BatteryTypeUseCase.Result.Error -> {
                        L.d("result has Error:${data.error}")
                        false
                    }

                    is BatteryTypeUseCase.Result.ListSuccess -> {
                        setMappingDataAndCheck(data.data.toList())
                        true
                    }
                }

                // deliver the result on the main thread
                MainScope().launch {
                    callback.onResult(1, result)
                }
            }
        }
    }

    suspend fun generateMappingData(callback: ComCallback<Int, Boolean>) {
        L.i("generateMappingData start")
        // A null config or a null vm leaves the config unchanged, and success is reported either
        // way; unlike the loaders, the callback runs on the caller's coroutine.
        BatteryConfigManager.getDefaultBatteryServices().getSyncBatteryConfig()?.let { BatteryServiceManager.vm?.config = it }
        callback.onResult(0, true)
    }

    fun getBatteryInfoByName(deviceName: String?): BatteryInfoModel? {
        // Null or empty names return null without taking the lock.
        if (deviceName.isNullOrEmpty()) {
            return null
        }
        return synchronized(dataMapping) { dataMapping.getOrDefault(deviceName.uppercase(Locale.ENGLISH), null) }
    }
}
