/*
 * Stand-in for Honor's health (fitness) SDK (com.hihonor.fitness): what of a wearable can be watched.
 */
package com.hihonor.fitness.api.monitor;

public enum MonitorType {
    MONITOR_CONNECTION_STATUS, MONITOR_POWER_STATUS, MONITOR_CHARGE_STATUS
}
