package com.hihonor.batterycard.batteryservice.model

import android.bluetooth.BluetoothDevice
import com.hihonor.batterycard.batteryservice.imp.IMultiBatteryDevice
import com.hihonor.batterycard.batteryservice.utils.BluetoothDeviceUtil

/**
 * Battery values and charge flags come from the info snapshot passed in, while name and address
 * are read from the device on each call.
 */
class MultiBatteryDevice(
    device: BluetoothDevice,
    private val info: MultiDeviceBatteryInfo
) : NormalBatteryDevice(device), IMultiBatteryDevice {

    override fun toString(): String {
        return "Multi->name=$name,leftValue=${getLeftBatteryValue()},leftCharge=$isLeftBatteryCharge," +
                "rightValue=${getRightBatteryValue()},rightCharge=$isRightBatteryCharge, " +
                "boxValue=${getChargerBatteryValue()},boxCharge=$isChargerBatteryCharge,deviceType=${getBatteryDeviceType()},address=${BluetoothDeviceUtil.getAddressSafely(getDeviceAddress())}"
    }

    override fun getChargerBatteryValue(): Int {
        return info.chargerBatteryValue
    }

    override fun getLeftBatteryValue(): Int {
        return info.leftBatteryValue
    }

    override fun getRightBatteryValue(): Int {
        return info.rightBatteryValue
    }

    /**
     * Any one positive value is enough; zero or negative values, e.g. -1, all count as having no
     * level.
     */
    fun hasBatteryLevel(): Boolean {
        return getLeftBatteryValue() > 0 || getRightBatteryValue() > 0 || getChargerBatteryValue() > 0
    }

    override val isChargerBatteryCharge: Boolean
        get() = info.isChargerBatteryCharge

    override val isLeftBatteryCharge: Boolean
        get() = info.isLeftBatteryCharge
    override val isRightBatteryCharge: Boolean
        get() = info.isRightBatteryCharge
}
