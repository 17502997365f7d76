/*
 * Predicate over DeviceBattery entries. It returns true when SppController reports the device at
 * the entry's MAC as not connected. getRemoteDevice throws if the MAC is malformed.
 */
package com.hihonor.batterycard.presentation.factory

import android.bluetooth.BluetoothAdapter
import com.hihonor.batterycard.batteryservice.model.DeviceBattery
import com.hihonor.batterycard.batteryservice.spp.SppController

private object DeviceConnectFilter : Function1<DeviceBattery, Boolean> {
    override fun invoke(it: DeviceBattery): Boolean {
        return !SppController.isDeviceConnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(it.mac))
    }
}
