/*
 * Battery level values: 100 means full, and -1, 255 and -100 are sentinels outside the 0 to 100
 * range.
 */
package com.hihonor.batterycard.config

object LevelType {
    /**
     * 充满电量
     */
    const val TYPE_LEVEL_FULL = 100
    /**
     * 未知电量
     */
    const val TYPE_LEVEL_UNKNOWN = -1
    /**
     * 蓝牙断开，电量默认值
     */
    const val TYPE_LEVEL_UNKNOWN_UNSIGNED = 255
    /**
     * 未知电量
     */
    const val TYPE_LEVEL_OFF = -100
}
