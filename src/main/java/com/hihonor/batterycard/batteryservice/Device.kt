package com.hihonor.batterycard.batteryservice

/**
 * Device model constant
 */
internal object Device {
    /**
     * HealthRing
     */
    const val HEALTH_RING = "14L"
}
