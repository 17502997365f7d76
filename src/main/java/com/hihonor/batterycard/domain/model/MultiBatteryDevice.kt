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

    /**
     * The address goes through getAddressSafely before it reaches the log.
     */
    override fun toString(): String {
        return "Multi->name=$name," +
                "leftValue=${getLeftBatteryValue()},leftCharge=${isLeftBatteryCharge()}," +
                "rightValue=${getRightBatteryValue()},rightCharge=${isRightBatteryCharge()}," +
                " boxValue=${getChargerBatteryValue()},boxCharge=${isChargerBatteryCharge()}," +
                "deviceType=${getBatteryDeviceType()},address=${BluetoothDeviceUtil.getAddressSafely(getDeviceAddress())}"
    }

    /**
     * Every value comes from info, which is fixed at construction. New readings need a new
     * instance.
     */
    override fun getChargerBatteryValue(): Int = info.chargerBatteryValue

    override fun getLeftBatteryValue(): Int = info.leftBatteryValue

    override fun getRightBatteryValue(): Int = info.rightBatteryValue

    /**
     * True when any of the three levels is above zero. If all are 0 or negative, it is false.
     */
    fun hasBatteryLevel(): Boolean {
        return  getLeftBatteryValue() > 0 || getRightBatteryValue() > 0 || getChargerBatteryValue() > 0
    }

    override fun isChargerBatteryCharge(): Boolean = info.isChargerBatteryCharge

    override fun isLeftBatteryCharge(): Boolean = info.isLeftBatteryCharge


    override fun isRightBatteryCharge(): Boolean = info.isRightBatteryCharge


}
