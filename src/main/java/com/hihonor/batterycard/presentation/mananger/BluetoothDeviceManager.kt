/*
 * Keeps a cache, keyed by device address, of connected Bluetooth devices that pass a filter and
 * yield a battery reading, and also builds BluetoothDeviceData entries for the phone, a pencil and
 * wearables from the health service. The three public cache getters all go through
 * doDeviceCacheAndReturnSafely. It locks the cache, runs an optional refresh step that calls
 * checkDeviceAddCache for each device, can re-check the pencil observer binding, and returns a
 * list snapshot. checkDeviceAddCache filters the device, matches its name against the battery
 * service config, reads its battery over HFP, and then either stores or evicts its entry.
 */
package com.hihonor.batterycard.presentation.mananger

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.util.ArrayMap
import com.hihonor.batterycard.batteryservice.BatteryServiceManager
import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.domain.model.MultiBatteryDevice
import com.hihonor.batterycard.domain.model.NormalBatteryDevice
import com.hihonor.batterycard.domain.model.PencilBatteryDevice
import com.hihonor.batterycard.presentation.factory.BatteryDeviceFactory
import com.hihonor.batterycard.presentation.utils.BluetoothDeviceUtil
import com.hihonor.batterycard.presentation.utils.DeviceFilterHelper
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.utils.isHealthServiceConnected
import com.hihonor.fitness.api.Device
import com.hihonor.servicecore.utils.HonorFrameworkUtils

/**
 * 1.管理可能得蓝牙设备数据；
 */
object BluetoothDeviceManager {
    /**
     * Shared across calls and filled from the filter callbacks; every append happens inside the
     * synchronized(deviceCache) block, and build2LogI is called once when the snapshot list is
     * built.
     */
    private val loggerBuilder by lazy {
        LoggerManager.LoggerBuilder("BluetoothDeviceManager")
    }

    /**
     * Falls back to an empty string so the phone name built in getSystemBatteryLevel never
     * contains the text "null".
     */
    private val BRAND by lazy {
        HonorFrameworkUtils.getSystemProperty("ro.product.brand") ?: ""
    }
    private val MODEL by lazy {
        Build.MODEL ?: ""
    }
    /**
     * Keyed by BluetoothDevice address; it is also the lock object, so reads and writes go through
     * doDeviceCacheAndReturnSafely.
     */
    private val deviceCache by lazy {
        ArrayMap<String, NormalBatteryDevice>()
    }
    private val deviceFilterHelper by lazy {
        DeviceFilterHelper()
    }

    /**
     * Runs with the cache lock held after a refresh: binds the settings observer to the cached
     * pencil if there is one, otherwise unregisters it.
     */
    private fun autoCheckPencilBind() {
        val cachePencilDevice = getCachePencilDevice()
        if (cachePencilDevice != null) {
            //bind pencil if need
            L.d("autoCheckPencilBind->bindPencil:%s", cachePencilDevice.name)
            SettingsGlobalManager.bindPencilDeviceObserver(cachePencilDevice.device)
        } else {
            //unBind pencil if need
            L.d("autoCheckPencilBind->unBindPencil")
            SettingsGlobalManager.unRegisterPencilObserverSafely()
        }
    }

    /**
     * filter builds a new map, so the returned pencil is the first one in cache order;
     * removeOldPencil drops a pencil entry when a new pencil with a different address is stored.
     */
    private fun getCachePencilDevice(): PencilBatteryDevice? {
        return deviceCache
            .filter {
                it.value is PencilBatteryDevice
            }.values.toList().let {
                if (it.isNotEmpty()) {
                    it[0] as PencilBatteryDevice
                } else {
                    null
                }
            }
    }

    /**
     * 尝试获取设备的电池数据,如果满足条件,会更新缓存中的设备电池数据信息,否则从缓存中移除;
     */
    @SuppressLint("MissingPermission")
    private fun checkDeviceAddCache(
        map: ArrayMap<String, NormalBatteryDevice>,
        device: BluetoothDevice
    ) {
        //Log will showed lately.
        loggerBuilder.appendLN("checkDeviceAddCache->")
        // When the device fails this filter, its address is removed from the map, so a device
        // whose state changed leaves the cache.
        if (deviceFilterHelper.toMeetTheConditions(device) { loggerBuilder.append(it) }) {
            val deviceName = BluetoothDeviceUtil.getDeviceName(device)
            //Get BatteryDevice object
            val devConfigMapper =
                BatteryServiceManager.vm?.config
                    ?.let { it.doMatchingBatteryDevices(deviceName) }

            // Three cases. With no config (vm or config null) the result is null. When configs
            // match, HFP is used only if the first match's protocol is "1" or "4"; for example "2"
            // gives null and the entry is evicted. When nothing matches, HFP is tried anyway.
            val batteryDevice = if (devConfigMapper != null) {
                if (devConfigMapper.hasMatchingResult()) {
                    L.i(
                        "${deviceName} protocol is ${devConfigMapper.matchingConfigs?.get(0)?.protocol}"
                    )

                    // Only protocols "1" and "4" read the battery by HFP
                    if (devConfigMapper.matchingConfigs?.get(0)?.protocol == "1" ||
                        devConfigMapper.matchingConfigs?.get(0)?.protocol == "4"
                    ) {
                        BatteryDeviceFactory.instance
                            .device2BatteryDeviceByHfp(
                                device = device,
                                debug = { loggerBuilder.appendI(it) }
                            ).apply {
                                if (this is MultiBatteryDevice) {
                                    L.i("${deviceName} get battery by HFP $this")
                                } else {
                                    L.i(
                                        "${deviceName} get battery by HFP ${this?.normalBatteryValue}"
                                    )
                                }
                            }
                    } else {
                        null
                    }
                } else {
                    BatteryDeviceFactory.instance
                        .device2BatteryDeviceByHfp(
                            device = device,
                            debug = { loggerBuilder.appendI(it) }
                        ).apply {
                            if (this is MultiBatteryDevice) {
                                L.i("${deviceName} get battery by HFP $this")
                            } else {
                                L.i(
                                    "${deviceName} get battery by HFP ${this?.normalBatteryValue}"
                                )
                            }
                        }
                }
            } else {
                null
            }
            // isEfficientDevice is a second check on the read result; only devices passing both
            // filters are written under their deviceAddress.
            if (batteryDevice != null &&
                deviceFilterHelper.isEfficientDevice(batteryDevice) { loggerBuilder.appendI(it) }
            ) {
                //Remove old pencil device if need
                removeOldPencil(batteryDevice, device, map)

                //Add battery device to cache
                map[batteryDevice.deviceAddress] = batteryDevice
            } else {
                //Remove device if may be its status changed
                device.address?.let {
                    map.remove(it)
                }
            }
        } else {
            //Remove device if may be its status changed
            device.address?.let {
                map.remove(it)
            }
        }
    }

    /**
     * 移除蓝牙设备缓存中的数据，如果需要；
     */
    private fun removeOldPencil(
        batteryDevice: NormalBatteryDevice?,
        device: BluetoothDevice,
        map: ArrayMap<String, NormalBatteryDevice>
    ) {
        // Only acts when the new device is a pencil, and leaves an entry with the same address
        // alone because the following put overwrites it.
        if (batteryDevice is PencilBatteryDevice) {
            //Only one pencil should be kept in the cache
            getCachePencilDevice()?.let {
                if (it.deviceAddress != null &&
                    it.deviceAddress != device.address
                ) {
                    map.remove(it.deviceAddress)
                    loggerBuilder.appendLN(
                        "cacheRemovePencil->address:%s",
                        BluetoothDeviceUtil.getAddressSafely(it.deviceAddress)
                    )
                }
            }
        }
    }

    /**
     * The lock covers the refresh, the pencil check and the copy. map on the ArrayMap returns a
     * new list, so callers get a snapshot that later cache changes do not alter.
     */
    private fun doDeviceCacheAndReturnSafely(
        isRegisterCheck: Boolean = true,
        doCache: (() -> Unit)? = null
    ): List<NormalBatteryDevice> {
        return synchronized(deviceCache) {
            doCache?.invoke()
            if (isRegisterCheck) {
                //check pencil is need bind or unBind
                autoCheckPencilBind()
            }
            deviceCache
                .map {
                    val bluetoothDeviceBatteryItemInfo = it.value
                    loggerBuilder.appendLN(
                        "doDeviceCacheAndReturnSafely->batteryDevice:%s",
                        bluetoothDeviceBatteryItemInfo.toString()
                    )
                    bluetoothDeviceBatteryItemInfo
                }.apply { loggerBuilder.build2LogI() }
        }
    }

    /**
     * 获取所有设备的电量信息；
     */
    fun getAllBatteryDevices(): List<NormalBatteryDevice> {
        // Clearing first means devices disconnected since the last call disappear. Null entries
        // are skipped, and if the connected list is null the cache stays empty.
        return doDeviceCacheAndReturnSafely(
            doCache = {
                //1.clear old cache
                deviceCache.clear()
                //2.check device add or remove to the cache
                BluetoothDeviceUtil.getConnectedBluetoothDevices()?.forEach {
                    checkDeviceAddCache(deviceCache, it ?: return@forEach)
                }
            }
        )
    }

    /**
     * Refreshes only this device's entry; every other entry keeps the value from earlier
     * refreshes.
     */
    fun getAllBatteryDevicesByDevice(device: BluetoothDevice): List<NormalBatteryDevice> {
        return doDeviceCacheAndReturnSafely(
            doCache = {
                //check device add or remove to the cache
                checkDeviceAddCache(deviceCache, device)
            }
        )
    }

    /**
     * 获取所有可用的蓝牙设备电量信息，不做蓝牙发现和连接状态主动变更操作；
     */
    fun getAllBatteryDevicesBySystem(): List<NormalBatteryDevice> {
        // Passes no refresh step and skips the pencil check, so it just returns the current cache
        // contents.
        return doDeviceCacheAndReturnSafely(isRegisterCheck = false)
    }

    /**
     * state is 48 while the pencil charges and 32 otherwise; priority is always 2.
     */
    fun getPencilBatteryData(device: PencilBatteryDevice): BluetoothDeviceData {
        val batColor =
            if (device.isNormalBatteryCharge) 48 else 32
        return BluetoothDeviceData(
            deviceName = device.name,
            showType = device.showType,
            level = device.normalBatteryValue,
            state = batColor,
            priority = 2
        )
    }

    /**
     * The level comes from BatteryManager's capacity property, but the charging flag comes from
     * BluetoothBroadcastManager; showType is fixed at 128.
     */
    fun getSystemBatteryLevel(context: Context): BluetoothDeviceData {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        val isCharging = BluetoothBroadcastManager.isPhoneCharging(context)
        val phoneName = "$BRAND-$MODEL"
        L.i("getSystemBatteryLevel->phoneName:%s,level:$batteryLevel,isCharging:$isCharging", phoneName)
        return BluetoothDeviceData(
            deviceName = phoneName,
            showType = 128,
            level = batteryLevel,
            state = if (isCharging) 48 else 32
        )
    }

    /**
     * 查询穿戴某项数据.
     * @param deviceId wear id
     * @param key      需要查询的key
     * @return 查询的value
     */
    private fun queryHealthDeviceInfo(deviceId: String, key: Int): Int {
        // Returns the response data as Int, or -1 when the response or its data is null; callers
        // treat -1 as "no value".
        val response = HealthDeviceManager.deviceManager.queryDeviceState(deviceId, key)
        L.i("HEALTH_DEVICE queryHealthDeviceInfo. type: $key")
        if (response != null && response.data != null) {
            L.i("HEALTH_DEVICE queryHealthDeviceInfo. data: ${response.data}")
            return response.data as Int
        } else {
            if (response != null) {
                L.i("HEALTH_DEVICE queryHealthDeviceInfo. responseErrorCode: ${response.errorCode}")
            } else {
                L.i("HEALTH_DEVICE queryHealthDeviceInfo. response is null")
            }
        }
        return -1
    }

    /**
     * fetch BluetoothDeviceData from health service.
     * @return MutableMap<String, BluetoothDeviceData> key is deviceId
     */
    fun getHealthDeviceBatteryData(): MutableMap<String, BluetoothDeviceData> {
        L.i("HEALTH_DEVICE getHealthDeviceBatteryData.")
        val bluetoothDeviceBatteryMap = mutableMapOf<String, BluetoothDeviceData>()
        // Returns an empty map when the health service is not connected, the connected-devices
        // response has an error, or the list is empty.
        if (isHealthServiceConnected) {
            val responseConnectedDevice = HealthDeviceManager.deviceManager.connectedDevices
            if (responseConnectedDevice != null &&
                responseConnectedDevice.data != null &&
                (responseConnectedDevice.data as List<Device?>).isNotEmpty()) {
                (responseConnectedDevice.data as MutableList<Device?>).forEach {
                    it?.let {
                        L.i("HEALTH_DEVICE name: ${it.name}")
                        // productType is checked before iotProductType, so productType 1 or 2 wins
                        // even when iotProductType is "14L"; unmatched devices get 0.
                        val showType = when {
                            it.productType == 1 -> 112
                            it.productType == 2 -> 96
                            it.iotProductType == "14L" -> 113
                            else -> 0
                        }
                        // Key 128 is queried for the battery value and key 64 for the charge
                        // status. For showType 112 the charge query is skipped, so charge stays -1
                        // and state becomes 32.
                        val batValue = queryHealthDeviceInfo(it.id, 128)
                        val charge = if (showType != 112) queryHealthDeviceInfo(it.id, 64) else -1
                        // Devices whose battery query returned -1 are left out of the map; the
                        // others are keyed by device id, with state 48 only when charge equals 1.
                        if (batValue != -1) {
                            L.i("HEALTH_DEVICE getHealthDeviceBatteryData. name: ${it.name} showType: $showType battery: $batValue chargeStatus: $charge")
                            val batColor = if (charge == 1) 48 else 32
                            bluetoothDeviceBatteryMap[it.id] = BluetoothDeviceData(it.name, showType, batValue, batColor)
                        } else {
                            L.i("HEALTH_DEVICE batteryLevel: $batValue , chargeStatus: $charge")
                        }
                    }
                }
            } else {
                L.i("HEALTH_DEVICE getHealthDeviceBatteryData. responseCode:" +
                        (responseConnectedDevice?.errorCode ?: "null"))
            }
        } else {
            L.i("HEALTH_DEVICE getHealthDeviceBatteryData. healthService is not connected")
        }
        return bluetoothDeviceBatteryMap
    }
}
