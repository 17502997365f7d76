/*
 * Wraps reads of BluetoothDevice properties so that each returns a fallback instead of throwing,
 * such as an empty string, 0, -1, false or BOND_NONE, and most of them log the exception.
 * getLogStr combines several of these readers into one line, with the address masked by
 * getAddressSafely. Battery level and connection state are reached through reflection on
 * non-public methods, and bonded devices come from the default adapter.
 */
package com.hihonor.batterycard.batteryservice.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.hihonor.batterycard.batteryservice.L
import com.hihonor.servicecore.utils.LogUtils
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher

object BluetoothDeviceUtil {

    fun getDeviceName(deviceData: BluetoothDevice?): String {
        return try {
            // Reading the name can throw; any exception is logged and yields an empty string.
            deviceData?.name.orEmpty()
        } catch (e: Exception) {
            L.e("getDeviceName->e:%s", e.message)
            ""
        }
    }

    fun getDeviceAddress(deviceData: BluetoothDevice?): String {
        return deviceData?.address.orEmpty()
    }

    fun getBatteryUniquelyId(deviceData: BluetoothDevice?): String {
        // The address doubles as the unique battery id, so a null device gives an empty id.
        return getDeviceAddress(deviceData)
    }

    /**
     * Describes the device for logging, with its address masked.
     */
    fun getLogStr(deviceInfo: BluetoothDevice?): String {
        return try {
            String.format(
                "deviceName=%s,type=%s,address=%s,bondState=%s,deviceType=%s",
                getDeviceName(deviceInfo),
                getDeviceType(deviceInfo),
                getAddressSafely(getDeviceAddress(deviceInfo)),
                getDeviceBondState(deviceInfo),
                getDeviceBatteryDeviceType(deviceInfo)
            )
        } catch (e: Exception) {
            L.e("getLogStr->e:%s", e.message)
            ""
        }
    }

    fun getDeviceLevel(deviceData: BluetoothDevice?): Int {
        var ret = -1
        if (deviceData == null) {
            return ret
        }
        try {
            val clazz: Class<BluetoothDevice> = BluetoothDevice::class.java
            // getBatteryLevel is looked up reflectively; a missing method, an invoke failure or a
            // non-Int result all leave -1.
            val method = clazz.getDeclaredMethod("getBatteryLevel")
            method.isAccessible = true
            ret = method.invoke(deviceData) as? Int ?: ret
        } catch (e: Exception) {
            L.e("BluetoothDeviceUtil->getDeviceLevel->e:%s", e.message)
        }
        return ret
    }

    /**
     * Get the Bluetooth device type, 0 when it is not known or cannot be read.
     */
    fun getDeviceType(device: BluetoothDevice?): Int {
        return try {
            device?.type ?: 0
        } catch (e: Exception) {
            L.e("getDeviceType->e:%s", e.message)
            0
        }
    }

    fun getAddressSafely(address: String?): String {
        return try {
            // Keeps the first half of the string and appends a fixed mask. "AA:BB:CC:DD:EE:FF" has
            // length 17, and 17 / 2 = 8, giving "AA:BB:CC:**:**:**"; null or empty input gives an
            // empty string.
            address?.takeIf { it.isNotEmpty() }?.let { it.substring(0, it.length / 2) + ":**:**:**" } ?: ""
        } catch (e: Exception) {
            LogUtils.e("getAddressSafely->e:%s", e.message)
            LogUtils.e(e)
            ""
        }
    }

    fun getDeviceBatteryDeviceType(deviceData: BluetoothDevice?): Int {
        var ret = -1
        if (deviceData == null) return ret
        try {
            // A device without a BluetoothClass reports -1 rather than a class value.
            ret = deviceData.bluetoothClass?.deviceClass ?: -1
        } catch (e: Exception) {
            L.e(
                "NormalBatteryDevice->batteryDeviceType:e:%s", e.message
            )
        }
        return ret
    }

    fun getDeviceBondState(device: BluetoothDevice?): Int {
        return try {
            device?.bondState ?: BluetoothDevice.BOND_NONE
        } catch (e: Exception) {
            L.e("getDeviceBondState->e:%s", e.message)
            BluetoothDevice.BOND_NONE
        }
    }

    /**
     * 判断设备是否已经连接
     *
     * 使用反射调用isConnected
     *
     * @param device 查询设备
     * @return true 已连接，false 未连接
     */
    fun isDeviceConnected(device: BluetoothDevice?): Boolean {
        if (device == null) return false
        var ret = false
        try {
            val clazz: Class<BluetoothDevice> = BluetoothDevice::class.java
            val method = clazz.getDeclaredMethod("isConnected")
            method.isAccessible = true
            // Same reflective pattern as getDeviceLevel; anything other than a Boolean true result
            // counts as not connected.
            ret = method.invoke(device) as? Boolean ?: ret
        } catch (e: Exception) {
            L.e("BluetoothDeviceUtil->getDeviceConnectedState->e:%s", e.message)
        }
        return ret
    }

    /**
     * Backed by a single thread, so coroutines dispatched here never run in parallel with each
     * other.
     */
    val bluetoothDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    /**
     * get bluetooth devices information
     */
    @SuppressLint("MissingPermission")
    fun getConnectedBluetoothDevices(): Set<BluetoothDevice>? {
        return try {
            // Returns the bonded device set from the default adapter; if there is no adapter or
            // the call throws, the result is null.
            BluetoothAdapter.getDefaultAdapter().bondedDevices
        } catch (e: Exception) {
            L.e("getConnectedBluetoothDevices->getConnectedBluetoothDevices->e:%s", e.message)
            null
        }
    }

    fun getDeviceBatteryMajorType(device: BluetoothDevice?): Int {
        return try {
            // Gives the major class rather than the full device class that
            // getDeviceBatteryDeviceType reads, with -1 when either the device or its class is
            // unavailable.
            device?.bluetoothClass?.majorDeviceClass ?: -1
        } catch (e: Exception) {
            L.e("getDeviceBatteryMajorType->e:%s", e.message)
            -1
        }
    }
}
