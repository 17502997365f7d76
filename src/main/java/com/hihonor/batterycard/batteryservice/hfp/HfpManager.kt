/*
 * Turns the battery state of a Bluetooth device into this app's models, along two lookup paths.
 * device2BatteryDeviceByHfp uses vendor Bluetooth classes through reflection.
 * device2BatteryDeviceByHfp2 calls the scene service BLE ability with the device MAC. Both return
 * MultiBatteryDevice when three per-part readings exist, and otherwise fall back to
 * PencilBatteryDevice or NormalBatteryDevice by device type. convertDeviceBattery is separate: it
 * maps a DeviceBattery to BluetoothDeviceData rows chosen by the matching config's showType, and
 * one shared instance is reached through the companion.
 */
package com.hihonor.batterycard.batteryservice.hfp

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import com.hihonor.batterycard.batteryservice.BatteryServiceManager
import com.hihonor.batterycard.batteryservice.L
import com.hihonor.batterycard.batteryservice.globalContext
import com.hihonor.batterycard.batteryservice.model.BluetoothDeviceData
import com.hihonor.batterycard.batteryservice.model.DeviceBattery
import com.hihonor.batterycard.batteryservice.model.MultiBatteryDevice
import com.hihonor.batterycard.batteryservice.model.MultiDeviceBatteryInfo
import com.hihonor.batterycard.batteryservice.model.NormalBatteryDevice
import com.hihonor.batterycard.batteryservice.model.PencilBatteryDevice
import com.hihonor.batterycard.batteryservice.utils.BluetoothDeviceUtil
import com.hihonor.batterycore.services.utils.NumberUtils
import com.hihonor.servicecore.utils.DeviceUtils
import kotlin.math.abs

/**
 * 蓝牙电池电量获取管理类
 */
internal class HfpManager {

    /**
     * The class name is built from the DeviceUtils.EM_VENDOR prefix and loaded on first access; if
     * loading throws, the exception reaches the caller's catch block and the next access tries
     * again.
     */
    private val hwBluetoothDeviceEx: Class<*> by lazy {
        Class.forName(DeviceUtils.EM_VENDOR + ".android.bluetooth.HwBluetoothDeviceEx")
    }

    /**
     * Shared by device2BatteryDeviceByHfp and getMultiDeviceBatteryInfo to read the per-part
     * values and the static constants.
     */
    private val hwDeviceBatteryInfo: Class<*> by lazy {
        Class.forName(DeviceUtils.EM_VENDOR + ".android.bluetooth.HwDeviceBatteryInfo")
    }

    private val bluetoothAbility: Class<*> by lazy {
        Class.forName("com.hihonor.sceneservice.client.ability.BLEDeviceAbility")
    }

    /**
     * 获取Hfp支持的设备电量信息
     */
    fun device2BatteryDeviceByHfp(device: BluetoothDevice, logCallback: ((String) -> Unit)? = null): NormalBatteryDevice? {
        // Gets the vendor battery info object for the device, compares its info string with the
        // vendor's unknown sentinel, and picks a single-battery or multi-battery model from that
        // comparison.
        L.d("getBatteryDevice start")
        try {
            var info: MultiDeviceBatteryInfo? = null
            // getHwDeviceBatteryInfo is static, so it is invoked with a null receiver.
            val deviceBatteryInfo = hwBluetoothDeviceEx.getMethod("getHwDeviceBatteryInfo", BluetoothDevice::class.java)
                .invoke(null, device)
            val infoStr = hwDeviceBatteryInfo.getMethod("getInfoStr")
                .invoke(deviceBatteryInfo)
            val unknownInfoStr = hwDeviceBatteryInfo
                .getField("HW_BATTERY_INFO_STR_UNKNOWN")
                .get(null)

            logCallback?.invoke("device2BatteryDevice->device:${BluetoothDeviceUtil.getLogStr(device)},infoStr:$infoStr")

            // The single-battery branch is taken only when both values are Strings and equal; if
            // either is not a String, the code falls through to the per-part read.
            if (infoStr is String && unknownInfoStr is String && TextUtils.equals(infoStr, unknownInfoStr)) {
                return when(BluetoothDeviceUtil.getDeviceBatteryDeviceType(device)) {
                    1308 -> PencilBatteryDevice(device)
                    else -> NormalBatteryDevice(device)
                }
            } else {
                // If the per-part read fails, info is null and the method returns null at the end.
                info = getMultiDeviceBatteryInfo(deviceBatteryInfo)
                if (info != null) {
                    return MultiBatteryDevice(device,info)
                }
            }

            return null
        } catch (e: Throwable) {
            L.e(e, "device2BatteryDevice")
            return null
        }
    }

    /**
     * Reads the value and charge state for left, right and charger, keyed by the vendor's static
     * type constants; any failure, including a failed Int cast, leaves info null.
     */
    private fun getMultiDeviceBatteryInfo(deviceBatteryInfo: Any?): MultiDeviceBatteryInfo? {
        var info: MultiDeviceBatteryInfo? = null
        try {
            val getBatteryValue = hwDeviceBatteryInfo.getMethod("getBatteryValue", 1::class.javaPrimitiveType)
            val getChargeState = hwDeviceBatteryInfo.getMethod("getChargeState", 1::class.javaPrimitiveType)
            val chargeStateOn = hwDeviceBatteryInfo.getField("CHARGE_STATE_ON").get(null) as Int
            val left = hwDeviceBatteryInfo.getField("TYPE_TWS_DEVICE_LEFT").get(null)
            var leftBattery = getBatteryValue.invoke(deviceBatteryInfo, left) as Int
            // A reported 255 becomes -1, which isMultiBattery accepts but isBatteryValid rejects.
            if (leftBattery == 255) leftBattery = -1
            // A part counts as charging only when its state equals CHARGE_STATE_ON.
            val leftCharging = getChargeState.invoke(deviceBatteryInfo, left) as Int == chargeStateOn
            val right = hwDeviceBatteryInfo.getField("TYPE_TWS_DEVICE_RIGHT").get(null)
            var rightBattery = getBatteryValue.invoke(deviceBatteryInfo, right) as Int
            if (rightBattery == 255) rightBattery = -1
            val rightCharging = getChargeState.invoke(deviceBatteryInfo, right) as Int == chargeStateOn
            val charger = hwDeviceBatteryInfo.getField("TYPE_CHARGER").get(null)
            var chargerBattery = getBatteryValue.invoke(deviceBatteryInfo, charger) as Int
            if (chargerBattery == 255) chargerBattery = -1
            val chargerCharging = getChargeState.invoke(deviceBatteryInfo, charger) as Int == chargeStateOn
            // The argument order is left, right, charger, each as value then charging flag;
            // device2BatteryDeviceByHfp2 fills the same slots from array indexes 0, 1 and 2.
            info = MultiDeviceBatteryInfo(leftBattery, leftCharging, rightBattery, rightCharging, chargerBattery, chargerCharging)
        } catch (e: Exception) {
            L.e("getMultiDeviceBatteryInfo->e:", e.message)
        }
        return info
    }

    fun convertDeviceBattery(deviceBattery: DeviceBattery): List<BluetoothDeviceData> {
        val bluetoothDeviceDataList = ArrayList<BluetoothDeviceData>()
        // Only the first matching config is used. With no view model, no config or no match, the
        // when gets null and the list stays empty.
        val devConfigMapper = BatteryServiceManager
            .vm
            ?.config
            ?.doMatchingBatteryDevices(deviceBattery.name)
            ?.takeIf { mapper -> mapper.hasMatchingResult() }
        // showType为十六进制字符串
        when(devConfigMapper?.matchingConfigs?.get(0)?.showType?.let { showType -> NumberUtils.str2IntHexadecimal(showType) }) {
            // For example, showType "20" parses as hex to 32 and selects the normal headset, while
            // "23" gives 35 and selects the loudspeaker.
            32 -> {
                convertNormalHeadset(deviceBattery, bluetoothDeviceDataList)
            }

            33 -> {
                convertHeaderHeadset(deviceBattery, bluetoothDeviceDataList)
            }

            34 -> {
                convertHalterHeadset(deviceBattery, bluetoothDeviceDataList)
            }

            35 -> {
                convertLoudspeaker(deviceBattery, bluetoothDeviceDataList)
            }

            else -> {}
        }
        return bluetoothDeviceDataList
    }

    /**
     * Decides whether a row is emitted: 0, negative values (including the -1 from 255) and values
     * above 100 produce no row.
     */
    fun isBatteryValid(battery: Int): Boolean = battery in 1..100

    /**
     * Allows -1 so that device2BatteryDeviceByHfp2 still builds a multi-battery model when one
     * part reports -1.
     */
    fun isMultiBattery(battery: Int): Boolean = battery in -1..100

    // 充电状态: 48 充电中, 32 未充电
    private fun convertNormalHeadset(deviceBattery: DeviceBattery, bluetoothDeviceDataList: ArrayList<BluetoothDeviceData>) {
        // Defaults of 0 mean a missing index leaves that part invalid. Each read is wrapped
        // separately, so a short array drops only the absent parts.
        var leftBattery = 0
        var rightBattery = 0
        var bothBattery = 0
        var leftCharge = 0
        var rightCharge = 0
        var bothCharge = 0
        try {
            leftBattery = deviceBattery.batteryPercent.batteryLevels[0]
        } catch (e: Exception) {
        }
        try {
            leftCharge = deviceBattery.batteryPercent.chargeStates[0]
        } catch (e: Exception) {
        }

        try {
            rightBattery = deviceBattery.batteryPercent.batteryLevels[1]
        } catch (e: Exception) {
        }
        try {
            rightCharge = deviceBattery.batteryPercent.chargeStates[1]
        } catch (e: Exception) {
        }

        try {
            bothBattery = deviceBattery.batteryPercent.batteryLevels[2]
        } catch (e: Exception) {
        }
        try {
            bothCharge = deviceBattery.batteryPercent.chargeStates[2]
        } catch (e: Exception) {
        }

        // Two valid levels within 10 of each other merge into one row with their integer average;
        // it is charging if either side reports 1. For example, 80 and 87 differ by 7 and give one
        // row at 83, while 80 and 95 differ by 15 and give separate rows at 80 and 95.
        if (isBatteryValid(leftBattery) && isBatteryValid(rightBattery) && abs(leftBattery - rightBattery) <= 10) {
            bluetoothDeviceDataList.add(BluetoothDeviceData(deviceBattery.name, 51, (leftBattery + rightBattery) / 2, if ((leftCharge == 1) || (rightCharge == 1)) 48 else 32, 1))
        } else {
            if (isBatteryValid(leftBattery)) {
                bluetoothDeviceDataList.add(BluetoothDeviceData(deviceBattery.name, 49, leftBattery, if (leftCharge == 1) 48 else 32, 1))
            }
            if (isBatteryValid(rightBattery)) {
                bluetoothDeviceDataList.add(BluetoothDeviceData(deviceBattery.name, 50, rightBattery, if (rightCharge == 1) 48 else 32, 1))
            }
        }

        // The third level is added on its own, whether or not left and right were merged.
        if (isBatteryValid(bothBattery)) {
            bluetoothDeviceDataList.add(BluetoothDeviceData(deviceBattery.name, 48, bothBattery, if (bothCharge == 1) 48 else 32, 1))
        }
    }

    /**
     * Uses only index 0 for both level and charge, and emits at most one row, whose last argument
     * is 2 rather than the 1 used by convertNormalHeadset.
     */
    private fun convertHeaderHeadset(deviceBattery: DeviceBattery, bluetoothDeviceDataList: ArrayList<BluetoothDeviceData>) {
        var leftBattery = 0
        var bothCharge = 0
        try {
            leftBattery = deviceBattery.batteryPercent.batteryLevels[0]
        } catch (e: Exception) {
        }
        try {
            bothCharge = deviceBattery.batteryPercent.chargeStates[0]
        } catch (e: Exception) {
        }

        if (isBatteryValid(leftBattery)) {
            bluetoothDeviceDataList.add(BluetoothDeviceData(deviceBattery.name, 33, leftBattery, if (bothCharge == 1) 48 else 32, 2))
        }
    }

    /**
     * Same single-row logic as convertHeaderHeadset, differing only in the second argument, 34.
     */
    private fun convertHalterHeadset(deviceBattery: DeviceBattery, bluetoothDeviceDataList: ArrayList<BluetoothDeviceData>) {
        var leftBattery = 0
        var bothCharge = 0
        try {
            leftBattery = deviceBattery.batteryPercent.batteryLevels[0]
        } catch (e: Exception) {
        }
        try {
            bothCharge = deviceBattery.batteryPercent.chargeStates[0]
        } catch (e: Exception) {
        }

        if (isBatteryValid(leftBattery)) {
            bluetoothDeviceDataList.add(BluetoothDeviceData(deviceBattery.name, 34, leftBattery, if (bothCharge == 1) 48 else 32, 2))
        }
    }

    /**
     * Same single-row logic again, with 35 as the second argument.
     */
    private fun convertLoudspeaker(deviceBattery: DeviceBattery, bluetoothDeviceDataList: ArrayList<BluetoothDeviceData>) {
        var leftBattery = 0
        var bothCharge = 0
        try {
            leftBattery = deviceBattery.batteryPercent.batteryLevels[0]
        } catch (e: Exception) {
        }
        try {
            bothCharge = deviceBattery.batteryPercent.chargeStates[0]
        } catch (e: Exception) {
        }

        if (isBatteryValid(leftBattery)) {
            bluetoothDeviceDataList.add(BluetoothDeviceData(deviceBattery.name, 35, leftBattery, if (bothCharge == 1) 48 else 32, 2))
        }
    }

    /**
     * 通过场景服务的BLE能力查询电量
     */
    fun device2BatteryDeviceByHfp2(device: BluetoothDevice, logCallback: ((String) -> Unit)? = null): NormalBatteryDevice? {
        // Finds the first declared method named callRequest, makes it accessible, and invokes it
        // statically with globalContext, the action name and a Bundle holding the MAC. There is no
        // try block, so reflection failures reach the caller, and the result is null when the
        // method is missing or the reply is not a Bundle.
        var batteryDevice: NormalBatteryDevice? = null
        val clas = Class.forName("com.hihonor.sceneservice.client.ability.BLEDeviceAbility")
        val methods = clas.declaredMethods
        var callRequestMethod = methods.find {method->
            method.name == "callRequest"
        }
        callRequestMethod?.isAccessible = true
        callRequestMethod?.let {
            val bundle = Bundle()
            bundle.putString("deviceMac", device.address)
            val result: Any? = it.invoke(null, globalContext, "query_battery_level", bundle)
            val resultBundle: Bundle? = result as? Bundle
            resultBundle?.let{
                val batteryPercents = it.getIntArray("levels")
                val batteryCharges = it.getIntArray("charge_status")
                // Both arrays need at least three entries and the first three levels must lie in
                // -1..100; charge states are only compared with 1. For example, levels [90, -1,
                // 60] give a multi-battery model, while [90, 101, 60] fall back.
                if (batteryPercents != null && batteryCharges != null && batteryPercents.size >= 3 && batteryCharges.size >= 3 && isMultiBattery(batteryPercents[0])
                    && isMultiBattery(batteryPercents[1]) && isMultiBattery(batteryPercents[2])) {
                    val deviceBatteryInfo = MultiDeviceBatteryInfo(
                        batteryPercents[0], batteryCharges[0] == 1,
                        batteryPercents[1], batteryCharges[1] == 1,
                        batteryPercents[2], batteryCharges[2] == 1)
                    batteryDevice = MultiBatteryDevice(device,deviceBatteryInfo)
                }else{
                    // Same type-based fallback as the unknown-info path of
                    // device2BatteryDeviceByHfp.
                    batteryDevice = when(BluetoothDeviceUtil.getDeviceBatteryDeviceType(device)) {
                        1308 -> PencilBatteryDevice(device)
                        else -> NormalBatteryDevice(device)
                    }
                }
            }

        }
        return batteryDevice
    }

    companion object {
        /**
         * The shared instance is created under a lock on first access; the constructor itself
         * stays callable within the module.
         */
        val instance: HfpManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HfpManager() }
    }
}
