/*
 * Declares two device checks, one on a raw BluetoothDevice and one on a NormalBatteryDevice, each
 * taking an optional String callback.
 */
package com.hihonor.batterycard.domain.imp

import android.bluetooth.BluetoothDevice
import com.hihonor.batterycard.domain.model.NormalBatteryDevice

interface IDeviceFilterHelper {
    fun toMeetTheConditions(device: BluetoothDevice?, errorMsg: ((String) -> Unit)? = null): Boolean
    fun isEfficientDevice(device: NormalBatteryDevice?, errorMsg: ((String) -> Unit)? = null): Boolean

}
