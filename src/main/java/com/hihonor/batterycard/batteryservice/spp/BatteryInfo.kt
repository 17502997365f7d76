package com.hihonor.batterycard.batteryservice.spp

/**
 * The battery report read over the SPP channel, as the card caches it (JSON in MMKV) with the
 * time it was read; an empty one stands for a channel that failed.
 */
class BatteryInfo : BatteryPercent() {
    var mArrayBattery: IntArray
        get() = batteryValues
        set(value) {
            batteryValues = value
        }

    var mChargingState: IntArray
        get() = chargeStates
        set(value) {
            chargeStates = value
        }

    var timestamp: Long = 0L
}
