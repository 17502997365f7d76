package com.hihonor.batterycard.batteryservice.spp

/**
 * A device's battery report: a level (percent, -1 when unknown) and a charging state (1 when
 * charging) for each of its parts, in the order left, right, box.
 */
open class BatteryPercent(
    var batteryValues: IntArray = IntArray(0),
    var chargeStates: IntArray = IntArray(0),
) {
    /** The levels, under the name that the HFP path and the older factory read. */
    val batteryLevels: IntArray
        get() = batteryValues

    override fun equals(other: Any?): Boolean {
        return this === other || (other is BatteryPercent && other.javaClass == javaClass &&
            batteryValues.contentEquals(other.batteryValues) && chargeStates.contentEquals(other.chargeStates))
    }

    override fun hashCode(): Int = 31 * batteryValues.contentHashCode() + chargeStates.contentHashCode()
}
