/*
 * Builds the battery-device list from connected Bluetooth devices, health-service wearables and
 * the phone itself. Each Bluetooth device passes a filter and a config lookup, gets a battery
 * model through HFP, and is kept in a cache keyed by MAC address. Every public list call changes
 * that cache and copies out its values while holding a lock on the cache object. After each
 * change, the cache is scanned for a pencil, and the pencil observer is bound or unbound to match.
 * Health and phone data are built fresh on each call as BluetoothDeviceData records, with charging
 * mapped to state 48 and not charging to 32.
 */
package com.hihonor.batterycard.batteryservice.manager

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.util.ArrayMap
import com.hihonor.batterycard.batteryservice.BatteryServiceManager
import com.hihonor.batterycard.batteryservice.L
import com.hihonor.batterycard.batteryservice.hfp.HfpManager
import com.hihonor.batterycard.batteryservice.isHealthServiceConnected
import com.hihonor.batterycard.batteryservice.model.BluetoothDeviceData
import com.hihonor.batterycard.batteryservice.model.MultiBatteryDevice
import com.hihonor.batterycard.batteryservice.model.NormalBatteryDevice
import com.hihonor.batterycard.batteryservice.model.PencilBatteryDevice
import com.hihonor.batterycard.batteryservice.utils.BluetoothDeviceUtil
import com.hihonor.batterycard.batteryservice.utils.DeviceFilterHelper
import com.hihonor.batterycore.services.api.model.DevConfigMapper
import com.hihonor.fitness.api.Device
import com.hihonor.servicecore.utils.HonorFrameworkUtils

object BluetoothDeviceManager {

    /**
     * Read lazily once; a missing property becomes an empty string, so the phone name built below
     * never contains the text null.
     */
    private val BRAND: String by lazy { HonorFrameworkUtils.getSystemProperty("ro.product.brand") ?: "" }

    private val MODEL: String by lazy { Build.MODEL ?: "" }

    /**
     * 蓝牙设备列表缓存
     * key: 蓝牙mac地址
     * value: 标准电池模型
     */
    internal val deviceCache: ArrayMap<String, NormalBatteryDevice> by lazy { ArrayMap() }

    private val deviceFilterHelper: DeviceFilterHelper by lazy { DeviceFilterHelper() }

    internal val loggerBuilder by lazy { LoggerManager.LoggerBuilder("BluetoothDeviceManager") }

    /**
     * 获取所有电池设备列表,重新加载已连接的蓝牙设备
     */
    fun getAllBatteryDevices(): List<NormalBatteryDevice> =
        doDeviceCacheAndReturnSafely {
            // Clearing first drops any device that has disconnected since the last call; the cache
            // is then rebuilt only from devices connected now.
            deviceCache.clear()
            //添加已连接设备
            BluetoothDeviceUtil.getConnectedBluetoothDevices()?.forEach {
                checkDeviceAddCache(deviceCache,it)
            }
        }

    /**
     * 获取所有电池设备列表,并更新指定蓝牙设备
     */
    fun getAllBatteryDevicesByDevice(device: BluetoothDevice): List<NormalBatteryDevice> =
        doDeviceCacheAndReturnSafely {
            // Only this device is re-evaluated: it is added or replaced if it qualifies, or
            // removed by its address if not, while all other cached entries stay as they were.
            checkDeviceAddCache(deviceCache,device)
        }

    /**
     * 获取缓存中的电池设备列表,不检查铅笔绑定
     */
    fun getAllBatteryDevicesBySystem(): List<NormalBatteryDevice> = doDeviceCacheAndReturnSafely(false)

    /**
     * 自动绑定铅笔
     */
    private fun autoCheckPencilBind() {
        // Binding follows whatever pencil is in the cache at this moment; once no pencil remains,
        // the observer is unregistered.
        val pencil = getCachePencilDevice()
        if (pencil != null) {
            L.d("autoCheckPencilBind->bindPencil:%s", pencil.name)
            SettingsGlobalManager.bindPencilDeviceObserver(pencil.device)
        } else {
            L.d("autoCheckPencilBind->unBindPencil")
            SettingsGlobalManager.unRegisterPencilObserverSafely()
        }
    }

    /**
     * 向cache添加数据，如果项目判断不合格则移除这项缓存
     */
    @SuppressLint("MissingPermission")
    internal fun checkDeviceAddCache(map: ArrayMap<String,NormalBatteryDevice>, it: BluetoothDevice){
        loggerBuilder.appendLN("checkDeviceAddCache->")
        // Stays null when there is no mapper or when the first matching config has a protocol
        // other than "1" or "4", and that leads to the removal branch below.
        var batteryDevice: NormalBatteryDevice? = null
        // The filter's messages go into the shared loggerBuilder; any result other than true
        // counts as failing, and the device is then removed from the map.
        if (deviceFilterHelper.toMeetTheConditions(it){ msg ->
                loggerBuilder.append(msg)
           } == true) {
            // If vm or config is null, mapper is null, batteryDevice stays null, and the device
            // ends up removed.
            val mapper: DevConfigMapper? = BatteryServiceManager.vm?.config?.doMatchingBatteryDevices(it.name)
            if (mapper != null) {
                if (mapper.hasMatchingResult()) {
                    //如果能从配置文件找到config则显示
                    BluetoothBatteryLogInfo("${it.name} protocol is ${
                        mapper.matchingConfigs?.get(0)?.protocol
                    }")
                    // Only the first matching config is checked.
                    if (mapper.matchingConfigs?.get(0)?.protocol == "1" || mapper.matchingConfigs?.get(0)?.protocol == "4") {
                        batteryDevice = HfpManager.instance
                            .device2BatteryDeviceByHfp2(it){loggerBuilder.appendI(it)}
                        if (batteryDevice is MultiBatteryDevice) {
                            L.i(it.name+" get battery by HFP "+batteryDevice.toString())
                        } else {
                            L.i(it.name+" get battery by HFP "+batteryDevice?.normalBatteryValue.toString())
                        }
                    }
                } else {
                    //如果不能从配置文件找到config则只能通过HFP
                    L.i(it.name+" by third party")
                    // With a mapper but no matching config, HFP is still tried, so devices without
                    // a config entry can still appear.
                    batteryDevice = HfpManager.instance
                        .device2BatteryDeviceByHfp2(it){loggerBuilder.appendI(it)}
                    if (batteryDevice is MultiBatteryDevice) {
                        L.i(it.name+" get battery by HFP "+batteryDevice.toString())
                    } else {
                        L.i(it.name+" get battery by HFP "+batteryDevice?.normalBatteryValue.toString())
                    }
                }
            }

            // A qualifying device is stored under the address its battery model reports, while a
            // failing one is removed by the BluetoothDevice address, so an entry cached earlier
            // for that device disappears once it stops qualifying.
            if (batteryDevice != null && deviceFilterHelper.isEfficientDevice(batteryDevice){loggerBuilder.appendI(it)}) {
                //同时只显示一个铅笔
                removeOldPencil(batteryDevice,it,map)
                // 将该设备添加至缓存
                map[batteryDevice.deviceAddress] = batteryDevice
            }else{
                //移除不合格项
                it.address?.let { address -> map.remove(address) }
            }
        } else {
            //移除不合格项
            it.address?.let { address -> map.remove(address) }
        }
    }

    private fun BluetoothBatteryLogInfo(msg: String) {
        L.i(msg)
    }

    /**
     * 线程安全的对deviceCache执行操作
     */
    private fun doDeviceCacheAndReturnSafely(isCheckPencil:Boolean = true,bk:(()->Unit)? = null): List<NormalBatteryDevice> =
        synchronized(deviceCache) {
            // The change runs inside the lock, so concurrent callers cannot interleave a clear
            // with a re-add, and the pencil check that follows sees the updated cache.
            bk?.invoke()
            if(isCheckPencil){
                autoCheckPencilBind()
            }
            // map builds a new List from the cache values, so later changes to the cache do not
            // alter the returned list, although the device objects inside it are shared.
            deviceCache.map { mapEntry ->
                mapEntry.value.apply {
                    loggerBuilder.appendLN("doDeviceCacheAndReturnSafely->batteryDevice:%s",this.toString())
                }
            }.apply {
                // Called once per request, after every returned entry has been appended to
                // loggerBuilder.
                loggerBuilder.build2LogI()
            }
        }

    private fun getCachePencilDevice(): PencilBatteryDevice? {
        // Returns the first pencil in the cache's iteration order, or null when there is none.
        return deviceCache.filterValues { it is PencilBatteryDevice }.values.firstOrNull() as? PencilBatteryDevice
    }

    /**
     * Returns -1 when the response or its data is missing; callers treat -1 as no value.
     */
    private fun queryHealthDeviceInfo(deviceId: String, type: Int): Int {
        val response = HealthDeviceManager.deviceManager.queryDeviceState(deviceId, type)
        L.i("HEALTH_DEVICE queryHealthDeviceInfo. type: $type")
        if (response != null && response.data != null) {
            L.i("HEALTH_DEVICE queryHealthDeviceInfo. data: ${response.data}")
            // Assumes data is an Int; data of any other type throws ClassCastException here.
            return response.data as Int
        } else if(response != null) {
            L.i("HEALTH_DEVICE queryHealthDeviceInfo. responseErrorCode: ${response.errorCode}")
        } else {
            L.i("HEALTH_DEVICE queryHealthDeviceInfo. response is null")
        }
        return -1
    }

    private fun removeOldPencil(batteryDevice: NormalBatteryDevice?,it: BluetoothDevice,map: ArrayMap<String, NormalBatteryDevice>){
        // Runs only when the incoming device is a pencil.
        if (batteryDevice is PencilBatteryDevice) {
            val pencil = getCachePencilDevice()
            if (pencil != null) {
                val address = pencil.deviceAddress
                // The same pencil reported again keeps its slot and is overwritten by the caller;
                // a different pencil's entry is removed. Example: the cache holds pencil A and
                // pencil B arrives, so A is removed and B is added, leaving a single pencil.
                if (address != null && address != it.address) {
                    map.remove(address)
                    loggerBuilder.appendLN("cacheRemovePencil->address:%s",BluetoothDeviceUtil.getAddressSafely(address))
                }
            }
        }
    }
    /**
     * 获取电量手表、手环、耳机的信息
     */
    fun getHealthDeviceBatteryData(): MutableMap<String, BluetoothDeviceData> {
        L.i("HEALTH_DEVICE getHealthDeviceBatteryData.")

        val batteryDeviceInfos = mutableMapOf<String, BluetoothDeviceData>()
        // Returns an empty map rather than null, so callers can iterate without a check.
        if (!isHealthServiceConnected) {
            L.i("HEALTH_DEVICE getHealthDeviceBatteryData. healthService is not connected")
            return batteryDeviceInfos
        }

        val response = HealthDeviceManager.deviceManager.connectedDevices
        // A null response, null data or an empty device list all give an empty map; the log shows
        // the error code, or "null" when there is no response.
        if (response == null || response.data == null
            || (response.data as List<Device>).isEmpty()) {
            L.i("HEALTH_DEVICE getHealthDeviceBatteryData. responseCode:${response?.errorCode ?: "null"}")
            return batteryDeviceInfos
        }
        val connectedDevices = response.data as List<Device>
        for (device in connectedDevices) {
            // Null entries in the device list are skipped.
            if (device != null) {
                L.i("HEALTH_DEVICE name: ${device.name}")
                // 根据产品类型确定显示类型
                val productType = device.productType
                // The product type is checked before iotProductType, so a device with product type
                // 1 or 2 never reaches the "14L" test.
                val showType = if (productType == 1) {
                    112
                } else if (productType == 2) {
                    96
                } else if (device.iotProductType == "14L") {
                    113
                } else {
                    0
                }

                // 128: 查询电量, 64: 查询充电状态
                val normalBatteryValue = queryHealthDeviceInfo(device.id, 128)
                // For showType 112 the charge query is skipped and -1 is used, which the state
                // mapping below turns into 32.
                val isNormalBatteryCharge = if (showType != 112) {
                        queryHealthDeviceInfo(device.id, 64)
                } else {
                    -1
                }
                // A device whose level query failed is left out entirely, whatever its charge
                // result was.
                if(normalBatteryValue == -1){
                    L.i("HEALTH_DEVICE batteryLevel: $normalBatteryValue , chargeStatus: $isNormalBatteryCharge")
                    continue
                }
                L.i("HEALTH_DEVICE getHealthDeviceBatteryData. name: ${device.name} showType: $showType battery: $normalBatteryValue chargeStatus: $isNormalBatteryCharge")

                // Keyed by device.id, so a later device with the same id replaces the earlier one.
                batteryDeviceInfos[device.id] = BluetoothDeviceData(
                    deviceName = device.name,
                    showType = showType,
                    level = normalBatteryValue,
                    state = if(isNormalBatteryCharge == 1) 48 else 32
                )
            }
        }

        return batteryDeviceInfos
    }

    /**
     * 获取铅笔信息
     */
    fun getPencilBatteryData(device: PencilBatteryDevice): BluetoothDeviceData {
        // Uses the same mapping of charging to 48 and not charging to 32 as the health and phone
        // data.
        return BluetoothDeviceData(deviceName = device.name,
            showType = device.showType,
            level =  device.normalBatteryValue,
            state = if(device.isNormalBatteryCharge) 48 else 32)
    }

    /**
     * 获取系统电量信息
     */
    fun getSystemBatteryLevel(context: Context): BluetoothDeviceData {
        //系统电池服务
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        val isCharging = BluetoothBroadcastManager.isPhoneCharging(context)
        // For example, brand "X" and model "Y" give "X-Y"; an empty brand gives "-Y".
        val phoneName: String = BRAND + "-" + MODEL
        L.i(
            "getSystemBatteryLevel->phoneName:%s,level:%s,isCharging:%s",phoneName,batteryLevel,isCharging
        )

        // The phone always uses showType 128, unlike the health devices, whose type comes from
        // their product type.
        val bluetoothDeviceData = BluetoothDeviceData(
            deviceName = phoneName,
            showType = 128,
            level = batteryLevel,
            state = if (isCharging) 48 else 32)

        return bluetoothDeviceData
    }
}
