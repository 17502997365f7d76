/*
 * Pairs a device name and MAC address with its battery percent and status. Equality compares all
 * four fields and stops at the first mismatch.
 */
package com.hihonor.batterycard.batteryservice.model

import com.hihonor.batterycard.batteryservice.spp.Status
import com.hihonor.batterycard.batteryservice.spp.BatteryPercent

data class DeviceBattery(
    val name: String,
    val mac: String,
    var batteryPercent: BatteryPercent,
    var status: Status
) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is DeviceBattery) {
            false
        } else if (name != other.name) {
            false
        } else if (mac != other.mac) {
            false
        } else if (batteryPercent != other.batteryPercent) {
            false
        } else {
            status == other.status
        }
    }

    /**
     * Combines the same four fields in the same order as equals. Since batteryPercent and status
     * are var, changing either one changes the hash of an instance already stored as a key.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + mac.hashCode()
        result = 31 * result + batteryPercent.hashCode()
        return 31 * result + status.hashCode()
    }
}
