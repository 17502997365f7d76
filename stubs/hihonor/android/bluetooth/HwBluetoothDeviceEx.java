/*
 * Stand-in for the Honor phone framework's Bluetooth extension (hihonor.android.bluetooth), which the
 * battery card reaches by name: the battery report of a device's parts (earbuds, case), as a plain
 * device's Bluetooth stack has it: none, so the card reads the device's own battery level.
 */
package hihonor.android.bluetooth;

import android.bluetooth.BluetoothDevice;

public class HwBluetoothDeviceEx {
    public static HwDeviceBatteryInfo getHwDeviceBatteryInfo(BluetoothDevice device) {
        return new HwDeviceBatteryInfo();
    }
}
