/*
 * Wraps BluetoothAdapter and BluetoothDevice queries so each returns a fixed fallback (null,
 * false, -1, 0, BOND_NONE or an empty string) instead of throwing. Hidden framework methods for
 * the adapter connection state, device connection and battery level are reached through
 * reflection. getLogStr combines the other getters into one log line and masks the address through
 * getAddressSafely. A SecurityException from a missing Bluetooth permission is caught like any
 * other exception and yields the fallback.
 */
package com.hihonor.batterycard.presentation.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Build
import com.hihonor.servicecore.utils.LogUtils

/**
 * 蓝牙设备类的扩展
 */
object BluetoothDeviceUtil {

    @SuppressLint("DiscouragedPrivateApi", "MissingPermission")
    fun getConnectedBluetoothDevices(): Set<BluetoothDevice?>? {
        // Stays null when the state check fails on newer systems or any step throws, so callers
        // must handle null separately from an empty set.
        var devices: Set<BluetoothDevice?>? = null
        try {
            // On hardware with no adapter this is null, and invoking the instance method on a null
            // receiver throws, so the result is null.
            val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
            val method = BluetoothAdapter::class.java.getDeclaredMethod("getConnectionState")
            method.isAccessible = true
            val connectState = method.invoke(defaultAdapter) as? Int
            // Below Android 12 (S) the state check is bypassed. From S on, the set is returned
            // only when the reflected state equals STATE_CONNECTED. The result is the whole bonded
            // set, not filtered per device, so isDeviceConnected is needed for each entry.
            if ((null != connectState && connectState == BluetoothAdapter.STATE_CONNECTED)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
            ) {
                devices = defaultAdapter.bondedDevices
            }
        } catch (e: Exception) {
            L.e("getConnectedBluetoothDevices->" + "getConnectedBluetoothDevices->e:" + "%s", e.message)
        }
        return devices
    }

    /**
     * 判断设备是否处于连接状态
     */
    fun isDeviceConnected(device: BluetoothDevice?): Boolean {
        if (null == device) {
            return false
        }
        return try {
            // A null or non-Boolean result and any reflection failure all give false.
            val method = BluetoothDevice::class.java.getDeclaredMethod("isConnected")
            method.isAccessible = true
            val result = method.invoke(device) as? Boolean
            if (null != result) result else false
        } catch (e: Exception) {
            L.e("BluetoothDeviceUtil" + "->" + "getDeviceConnectedState" + "->e:" + "%s", e.message)
            false
        }
    }

    @SuppressLint("DiscouragedPrivateApi")
    fun getDeviceLevel(device: BluetoothDevice?): Int{
        // -1 is returned for a null device, a non-Int result or any failure, so callers cannot
        // tell these cases apart.
        return if (null == device) {
            -1
        } else try {
            val method = BluetoothDevice::class.java.getDeclaredMethod("getBatteryLevel")
            method.isAccessible = true
            val result = method.invoke(device) as? Int
            if (null != result) result else -1
        } catch (e: Exception) {
            L.e("BluetoothDeviceUtil->getDeviceLevel->e:" + "%s", e.message)
            -1
        }

    }

    @SuppressLint("MissingPermission")
    fun getDeviceAlias(device: BluetoothDevice?): String{
        return try {
            // Below Android 11 (R) there is no alias API, so "" is returned. A null alias also
            // becomes "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || null == device) {
                ""
            } else {
                device.alias ?: ""
            }
        } catch (e: Exception) {
            L.e("getDeviceAlias->e:" + "%s", e.message)
            ""
        }
    }

    @SuppressLint("MissingPermission")
    fun getDeviceType(device: BluetoothDevice?): Int{
        // 0 is the fallback for a null device or a failure, which is the same value as the
        // platform's unknown device type.
        var type = 0
        try {
            if (null != device) {
                type = device.type
            }
        } catch (e: Exception) {
            L.e("getDeviceType->e:" + "%s", e.message)
        }
        return type
    }

    @SuppressLint("MissingPermission")
    fun getDeviceBatteryDeviceType(device: BluetoothDevice?): Int{
        // Returns the full device class, major and minor bits together, which is the form
        // BlueIconUtil's lists compare against. Returns -1 when the device or its class is null or
        // the call throws.
        var batteryDeviceType = -1
        try {
            if (null != device) {
                val bluetoothClass = device.bluetoothClass
                batteryDeviceType = if (null != bluetoothClass) bluetoothClass.deviceClass else -1
            }
        } catch (e: Exception) {
            L.e("NormalBatteryDevice->batteryDeviceType:e:%s", e.message)
        }
        return batteryDeviceType
    }

    fun getBatteryUniquelyId(device: BluetoothDevice?): String {
        // The unique id is just the address, so every null device gets the same empty id.
        return getDeviceAddress(device)
    }

    /**
     *根据BluetoothClass的majorDeviceClass判断type类型
     */
    @SuppressLint("MissingPermission")
    fun getDeviceBatteryMajorType(device: BluetoothDevice?): Int {
        // Same fallbacks as getDeviceBatteryDeviceType, but returns only the major class.
        var batteryMajorType = -1
        try {
            if (null != device) {
                val bluetoothClass = device.bluetoothClass
                batteryMajorType = if (null != bluetoothClass) bluetoothClass.majorDeviceClass else -1
            }
        } catch (e: Exception) {
            L.e("getDeviceBatteryMajorType->e:" + "%s", e.message)
        }
        return batteryMajorType
    }

    /**
     * mac需要脱敏,用*号填充
     */
    fun getAddressSafely(address: String?): String {
        var safeResult = ""
        try {
            if (!address.isNullOrEmpty()) {
                // Keeps the first half of the string and appends a fixed mask. For example,
                // "AA:BB:CC:DD:EE:FF" has length 17 and a prefix length of 8, which gives
                // "AA:BB:CC:**:**:**". A null or empty input gives "".
                val prefixLen = address.length / 2
                //地址需要脱敏处理
                safeResult = address.substring(0, prefixLen) + ":**:**:**"
            }
        } catch (e: Exception) {
            LogUtils.e("getAddressSafely->e:%s", e.message)
            LogUtils.e(e)
        }
        return safeResult
    }

    @SuppressLint("MissingPermission")
    fun getDeviceName(device: BluetoothDevice?): String{
        return try {
            // Both a null device and a null name come back as "".
            val name: String? = if (null != device) {
                device.name
            } else {
                ""
            }
            name ?: ""
        } catch (e: Exception) {
            L.e("getDeviceName->e:" + "%s", e.message)
            ""
        }
    }

    @SuppressLint("MissingPermission")
    fun getDeviceBondState(device: BluetoothDevice?): Int{
        // BOND_NONE is the fallback, so a null device or a failed call looks unpaired.
        var bondState = BluetoothDevice.BOND_NONE
        try {
            if (null != device) {
                bondState = device.bondState
            }
        } catch (e: Exception) {
            L.e("getDeviceBondState->e:" + "%s", e.message)
        }
        return bondState
    }

    fun getLogStr(device: BluetoothDevice?): String{
        var logStr = ""
        try {
            // Each getter already catches its own exceptions, so this catch only covers
            // formatting. The raw address never reaches the log line because it passes through
            // getAddressSafely.
            logStr = String.format(
                "deviceName=%s,type=%s,alias=%s,address=%s,bondState=%s,deviceType=%s",
                getDeviceName(device),
                getDeviceType(device),
                getDeviceAlias(device),
                getAddressSafely(getDeviceAddress(device)),
                getDeviceBondState(device),
                getDeviceBatteryDeviceType(device)
            )
        } catch (e: Exception) {
            L.e("getLogStr->e:%s", e.message)
        }
        return logStr
    }

    fun getDeviceAddress(device: BluetoothDevice?): String{
        // A null device or a null address gives an empty string.
        return device?.address ?: ""
    }
}
