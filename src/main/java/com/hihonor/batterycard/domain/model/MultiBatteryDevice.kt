/*
 * Wraps a BluetoothDevice as a NormalBatteryDevice and adds left, right and charger levels and
 * charging flags. Each of these is read live from the MultiDeviceBatteryInfo given at
 * construction. toString combines them with the inherited name, type and address, and the address
 * is passed through BluetoothDeviceUtil.getAddressSafely.
 */
package com.hihonor.batterycard.domain.model

import android.bluetooth.BluetoothDevice
import com.hihonor.batterycard.domain.imp.IMultiBatteryDevice
import com.hihonor.batterycard.presentation.utils.BluetoothDeviceUtil

/**
 * 分体式蓝牙设备的电量信息模型类。
 *
 * 该类表示设备具有左右两部分及充电盒，包括左侧电量、右侧电量、充电盒电量以及各自的充电状态等信息。
 */
class MultiBatteryDevice(device: BluetoothDevice, private val info: MultiDeviceBatteryInfo) :
    NormalBatteryDevice(device), IMultiBatteryDevice {

    override fun toString(): String {
        return "Multi->name=$name," +
                "leftValue=${leftBatteryValue},leftCharge=${isLeftBatteryCharge}," +
                "rightValue=${rightBatteryValue},rightCharge=${isRightBatteryCharge}," +
                " boxValue=${chargerBatteryValue},boxCharge=${isChargerBatteryCharge}," +
                "deviceType=${batteryDeviceType},address=${BluetoothDeviceUtil.getAddressSafely(deviceAddress)}"
    }

    override val chargerBatteryValue: Int get() = info.chargerBatteryValue

    override val leftBatteryValue: Int get() = info.leftBatteryValue

    override val rightBatteryValue: Int get() = info.rightBatteryValue

    /**
     * This is true when any of the three levels is positive. When all three are zero or negative,
     * for example 0, 0 and -1, it returns false.
     */
    fun hasBatteryLevel(): Boolean {
        return  leftBatteryValue > 0 || rightBatteryValue > 0 || chargerBatteryValue > 0
    }

    override val isChargerBatteryCharge: Boolean get() = info.isChargerBatteryCharge

    override val isLeftBatteryCharge: Boolean get() = info.isLeftBatteryCharge


    override val isRightBatteryCharge: Boolean get() = info.isRightBatteryCharge


}
