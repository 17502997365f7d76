package com.hihonor.batterycard.batteryservice

/**
 * LevelType
 */
object LevelType {
    /**
     * Level value is unknown, negative integer
     */
    const val TYPE_LEVEL_UNKNOWN = -1

    /**
     * UNKNOWN value defined by the original native, decimal number
     */
    const val TYPE_LEVEL_UNKNOWN_UNSIGNED = 255

    /**
     * Unconnected types, not getting Level
     */
    const val TYPE_LEVEL_OFF = -100

    /**
     * Level 满电
     */
    const val TYPE_LEVEL_FULL = 100
}
