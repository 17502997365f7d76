package com.hihonor.fitness.api;

/**
 * Access to the wearable devices of the health service.
 */
public interface DeviceManager {
    /**
     * Told when a monitored state (connection, power, charge) of a device changes.
     */
    interface DeviceStateListener {
        void onStateChange(String deviceId, int stateType, int state);
    }

    /**
     * Told when the find-wear alert of a device changes state.
     */
    interface AlertExecutionListener {
        void onChange(String deviceId, int state);
    }
}
