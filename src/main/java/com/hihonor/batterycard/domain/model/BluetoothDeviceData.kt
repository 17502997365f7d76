/*
 * Holds one device row for the battery card, with name, show type, level, state and priority, and
 * serves both the progress view and the battery view. The icon is looked up in
 * BatteryDeviceFactory by showType. The charging flag and the left or right flag are derived from
 * showType, level and state. Equality and hashing ignore priority but include the looked-up icon.
 */
package com.hihonor.batterycard.domain.model

import androidx.annotation.DrawableRes
import com.hihonor.batterycard.R
import com.hihonor.batterycard.presentation.factory.BatteryDeviceFactory
import unnamed.MaskUtils
import com.hihonor.batterycard.presentation.view.BatteryProgressView
import com.hihonor.batterycard.presentation.view.BatteryView
import com.hihonor.batterycard.utils.globalContext

data class BluetoothDeviceData(
    val deviceName: String,
    var showType: Int,
    var level: Int,
    var state: Int,
    val priority: Int = 99
) : BatteryProgressView.IBatteryProgressData,
    BatteryView.IBatteryData {


    /**
     * This is computed on each read, so the icon follows any change to the mutable showType.
     */
    @get:DrawableRes
    private val drawRes
        get() = BatteryDeviceFactory.instance.getDeviceTypeIcon(showType)


    override val iconResType: Int get() = drawRes

    // 高4位表示设备大类
    private val majorType get() = (showType and 0xF0)

    /**
     * The checks run in order. A major type of 32 or an exact showType of 80 is never charging,
     * and a major type of 48 at level 100 is not charging. Otherwise the flag is true only when
     * state equals 48. Example: showType 49 gives 49 and 0xF0 = 48, so it returns false at level
     * 100, and true at level 60 with state 48.
     */
    override val isCharging: Boolean
        get() {
            if (majorType == 32) {
                return false
            }

            if (majorType == 48) {
                if (level == 100) {
                    return false
                }
            }

            if (showType == 80) {
                return false
            }

            return state == 48
        }

    override val batteryLevel: Int get() = level


    /**
     * The exact class must match, so a subclass instance is never equal. priority is ignored, and
     * reading drawRes here looks up the icon for the current showType.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != BluetoothDeviceData::class.java) return false

        other as BluetoothDeviceData

        if (deviceName != other.deviceName) return false
        if (showType != other.showType) return false
        if (level != other.level) return false
        if (state != other.state) return false
        if (drawRes != other.drawRes) return false

        return true
    }

    /**
     * This uses the same fields as equals, so equal instances hash alike, and priority is
     * excluded.
     */
    override fun hashCode(): Int {
        var result = deviceName.hashCode()
        result = 31 * result + showType
        result = 31 * result + level
        result = 31 * result + state
        result = 31 * result + drawRes
        return result
    }

    /**
     * Any showType other than 49 or 50 returns 0.
     */
    fun getFlagResType(): Int {
        return when (showType) {
            49 -> R.drawable.ic_bluetooth_flag_left
            50 -> R.drawable.ic_bluetooth_flag_right
            else -> 0
        }
    }

    override fun toString(): String {
        return "DeviceData-> " +
                "deviceName= ${MaskUtils.maskSegments(deviceName)}, " +
                "deviceType:$showType," +
                "level:$level," +
                "state:$state"
    }

    /**
     * A level outside 0 to 100, such as -1, gives an empty string instead of the formatted text.
     */
    fun getShowBatteryLevel(): String {
        val realLevel = batteryLevel
        return if (realLevel in 0..100) {
            globalContext.getString(
                R.string.bluetooth_battery_str_, batteryLevel.toString()
            )
        } else {
            ""
        }
    }

    fun isRealData(): Boolean {
        return 144 != showType
    }


}
