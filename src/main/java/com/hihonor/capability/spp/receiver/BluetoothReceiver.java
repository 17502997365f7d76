/*
 * Broadcast receiver that tracks, per device address, whether A2DP and HFP are connected, and
 * closes SPP links when those audio profiles go away. onReceive dispatches adapter-state, headset
 * and A2DP connection-change actions to their handlers. The profile handlers record each connect
 * or disconnect in two maps, and on disconnect call closeSppWhenProfileClosed. That check
 * disconnects SPP for an address only when SppConnectionManager reports it connected and neither
 * map marks the device connected. When the adapter reports it is off, every SPP link is
 * disconnected at once.
 */
package com.hihonor.capability.spp.receiver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.BleLog;
import com.hihonor.capability.spp.SppConnectionManager;

public class BluetoothReceiver extends BroadcastReceiver {
    private static final String TAG = "ble_rec";
    /**
     * Maps device address to its last reported state. Entries are overwritten but never removed,
     * and an address that was never seen counts as disconnected.
     */
    public final ConcurrentHashMap<String, Boolean> a2dpStates = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Boolean> hfpStates = new ConcurrentHashMap<>();

    /**
     * Returns false for a null or empty address, an unknown address, or an address last recorded
     * as disconnected.
     */
    public final boolean isA2dpConnected(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (this.a2dpStates.containsKey(address)) {
            return this.a2dpStates.get(address).booleanValue();
        }
        return false;
    }

    public final boolean isHfpConnected(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (this.hfpStates.containsKey(address)) {
            return this.hfpStates.get(address).booleanValue();
        }
        return false;
    }

    public final void handleA2dpStateChange(Intent intent) {
        if (intent == null) {
            return;
        }
        // With -1 as the default, a missing extra matches neither branch below. Intermediate
        // states such as connecting are ignored in the same way.
        int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        if (bluetoothDevice == null) {
            return;
        }
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            BleLog.info(TAG, "A2DP device: %s disconnected ", bluetoothDevice.getName());
            // The map is updated before the close check, so the check already sees A2DP as down.
            // For example, if HFP is still mapped true, SPP stays open.
            setA2dpConnected(bluetoothDevice.getAddress(), false);
            closeSppWhenProfileClosed(bluetoothDevice);
        } else if (state == BluetoothProfile.STATE_CONNECTED) {
            BleLog.info(TAG, "A2DP device: %s connected", bluetoothDevice.getName());
            setA2dpConnected(bluetoothDevice.getAddress(), true);
        }
    }

    public final void handleAdapterStateChange(Intent intent) {
        // A default of 0 matches none of the listed values and is logged as unknown. Only the
        // value logged as off triggers an action; the others only log.
        int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
        if (state == 10) {
            BleLog.info(TAG, "Bluetooth is off");
            SppConnectionManager.getInstance().disconnectAll();
        } else if (state == 11) {
            BleLog.info(TAG, "Turning on Bluetooth");
        } else if (state == 12) {
            BleLog.info(TAG, "Bluetooth is turned on");
        } else if (state != 13) {
            BleLog.info(TAG, "Unknown state");
        } else {
            BleLog.info(TAG, "Turning off Bluetooth");
        }
    }

    public final void handleHfpStateChange(Intent intent) {
        if (intent == null) {
            return;
        }
        // Mirrors the A2DP handler, using the HFP map.
        int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        if (bluetoothDevice == null) {
            return;
        }
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            BleLog.info(TAG, "HFP device: %s disconnected", bluetoothDevice.getName());
            // Recorded before the check, so SPP closes here only if A2DP is also not mapped as
            // connected.
            setHfpConnected(bluetoothDevice.getAddress(), false);
            closeSppWhenProfileClosed(bluetoothDevice);
        } else if (state == BluetoothProfile.STATE_CONNECTED) {
            BleLog.info(TAG, "HFP device: %s connected", bluetoothDevice.getName());
            setHfpConnected(bluetoothDevice.getAddress(), true);
        }
    }

    public final void setA2dpConnected(String address, boolean connected) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        this.a2dpStates.put(address, Boolean.valueOf(connected));
    }

    public final void setHfpConnected(String address, boolean connected) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        this.hfpStates.put(address, Boolean.valueOf(connected));
    }

    /**
     * Synchronized on the receiver, so close checks from the two profile handlers run one at a
     * time.
     */
    public final synchronized void closeSppWhenProfileClosed(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null) {
            if (!TextUtils.isEmpty(bluetoothDevice.getAddress())) {
                // Nothing to do when this address has no SPP connection.
                if (!SppConnectionManager.getInstance().isConnected(bluetoothDevice.getAddress())) {
                    BleLog.info(TAG, "!isCloseSppWhenProfileClosed no need to handle");
                    return;
                }
                // Close SPP only once neither A2DP nor HFP is still connected
                if (!isA2dpConnected(bluetoothDevice.getAddress()) && !isHfpConnected(bluetoothDevice.getAddress())) {
                    SppConnectionManager.getInstance().disconnectSpp(bluetoothDevice.getAddress());
                }
                return;
            }
        }
        // Reached only for a null device or a device with an empty address.
        BleLog.error(TAG, "setA2dpState MAC is null");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            BleLog.error(TAG, "intent is null");
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            BleLog.error(TAG, "action is null");
            return;
        }
        // Only these three actions are handled; any other action falls to default and is ignored.
        switch (action) {
            case "android.bluetooth.adapter.action.STATE_CHANGED":
                handleAdapterStateChange(intent);
                break;
            case "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED":
                handleHfpStateChange(intent);
                break;
            case "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED":
                handleA2dpStateChange(intent);
                break;
            default:
                break;
        }
    }
}
