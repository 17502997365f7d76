/*
 * Holds one Bluetooth accessory's name, display type, battery level and state for a battery
 * progress view, and derives the icon, charging flag, level text and left/right flag from them.
 * The icon comes from BatteryDeviceFactory using showType, so changing the mutable showType also
 * changes the icon, equality and hash.
 */
package com.hihonor.batterycard.batteryservice.model

import androidx.annotation.DrawableRes
import com.hihonor.batterycard.batteryservice.factory.BatteryDeviceFactory
import com.hihonor.batterycard.batteryservice.globalContext
import com.hihonor.batterycard.batteryservice.imp.IBatteryData
import com.hihonor.batterycard.batteryservice.imp.IBatteryProgressData
import com.hihonor.batterycore.services.R

data class BluetoothDeviceData(
    val deviceName: String,
    var showType: Int,
    var level: Int,
    var state: Int,
    val priority: Int = 99
) : IBatteryProgressData, IBatteryData {

    /**
     * Looked up from the current showType on each access.
     */
    @get:DrawableRes
    private val drawRes: Int
        get() = BatteryDeviceFactory.instance.getDeviceTypeIcon(showType)

    /**
     * priority is left out of equality, while the icon is included; reading drawRes here looks up
     * the icon for the current showType.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BluetoothDeviceData
        if (deviceName != other.deviceName) return false
        if (showType != other.showType) return false
        if (level != other.level) return false
        if (state != other.state) return false
        if (drawRes != other.drawRes) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes the same fields that equals compares, so equal objects hash alike. Because
        // showType, level and state are var, changing them on an instance held in a hash-based
        // collection changes its hash.
        var result = deviceName.hashCode()
        result = 31 * result + showType
        result = 31 * result + level
        result = 31 * result + state
        result = 31 * result + drawRes
        return result
    }

    /**
     * The checks run in order and the first match wins. For example, showType 0x31 has majorType
     * 0x30, so at level 100 it is not charging even when state is 0x30, while at level 80 with
     * state 0x30 it is charging.
     */
    override fun isCharging(): Boolean {
        // 部分设备类型及满电状态不显示为充电中
        return when {
            majorType == 0x20 -> {
                false
            }

            majorType == 0x30 && level == 100 -> {
                false
            }

            showType == 0x50 -> {
                false
            }

            else -> state == 0x30
        }
    }

    override fun getBatteryLevel(): Int {
        return level
    }

    /**
     * Keeps only the high four bits of showType, e.g. 0x32 and 0xF0 gives 0x30.
     */
    private val majorType: Int
        get() = showType and 0xF0

    /**
     * Levels outside 0..100, such as -1, give an empty string instead of the formatted text.
     */
    val showBatteryLevel: String
        get() = getBatteryLevel().takeIf { it in 0..100 }
            ?.let { globalContext.getString(R.string.bluetooth_battery_str_, it.toString()) }
            ?: ""

    /**
     * Returns 0, meaning no flag drawable, for every showType except 0x31 and 0x32.
     */
    val flagResType: Int
        get() = when (showType) {
            0x31 -> R.drawable.ic_bluetooth_flag_left
            0x32 -> R.drawable.ic_bluetooth_flag_right
            else -> 0
        }

    override fun getIconResType(): Int {
        return drawRes
    }

    val isRealData: Boolean
        get() = showType != 0x90

    /**
     * Leaves out priority and prints showType under the label deviceType.
     */
    override fun toString(): String {
        return "DeviceData-> deviceName= $deviceName, deviceType = $showType,level=$level,state=$state"
    }
}
