/*
 * Holds a device identifier constant for the health ring.
 */
package com.hihonor.batterycard.config

object Device {
    const val HEALTH_RING = "14L"
}
