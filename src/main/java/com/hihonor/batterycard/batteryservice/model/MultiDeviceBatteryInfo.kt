/*
 * Read-only snapshot of the left, right and charging-case battery values with their charge flags,
 * which MultiBatteryDevice reads through. Equality compares all six fields in declaration order
 * and returns false at the first one that differs.
 */
package com.hihonor.batterycard.batteryservice.model

data class MultiDeviceBatteryInfo(
    val leftBatteryValue: Int,
    val isLeftBatteryCharge: Boolean,
    val rightBatteryValue: Int,
    val isRightBatteryCharge: Boolean,
    val chargerBatteryValue: Int,
    val isChargerBatteryCharge: Boolean
) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is MultiDeviceBatteryInfo) {
            false
        } else if (leftBatteryValue != other.leftBatteryValue) {
            false
        } else if (isLeftBatteryCharge != other.isLeftBatteryCharge) {
            false
        } else if (rightBatteryValue != other.rightBatteryValue) {
            false
        } else if (isRightBatteryCharge != other.isRightBatteryCharge) {
            false
        } else if (chargerBatteryValue != other.chargerBatteryValue) {
            false
        } else {
            isChargerBatteryCharge == other.isChargerBatteryCharge
        }
    }

    /**
     * Folds the fields with multiplier 31 and counts booleans as 1 or 0. For example, left 50 with
     * everything else 0 or false gives 50 × 31^5 = 1431457550. Larger values silently wrap around
     * Int, which only affects the hash spread.
     */
    override fun hashCode(): Int {
        var result = leftBatteryValue.hashCode()
        result = 31 * result + (if (isLeftBatteryCharge) 1 else 0)
        result = 31 * result + rightBatteryValue.hashCode()
        result = 31 * result + (if (isRightBatteryCharge) 1 else 0)
        result = 31 * result + chargerBatteryValue.hashCode()
        return 31 * result + (if (isChargerBatteryCharge) 1 else 0)
    }
}
