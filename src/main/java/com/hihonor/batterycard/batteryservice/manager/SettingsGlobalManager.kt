/*
 * Watches three Settings.Global pencil keys for a single Bluetooth pencil and reports changes to
 * one listener. bindPencilDeviceObserver creates one observer per device address, registers it on
 * all three keys, and unregisters the previous observer when the address differs. Each change
 * notification reads the pencil's current state for logging and passes the device to the listener,
 * which is held only weakly. unRegisterPencilObserverSafely removes the observer and forgets it.
 */
package com.hihonor.batterycard.batteryservice.manager

import android.bluetooth.BluetoothDevice
import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import com.hihonor.batterycard.batteryservice.L
import com.hihonor.batterycard.batteryservice.globalContext
import com.hihonor.batterycard.batteryservice.model.PencilBatteryDevice
import java.lang.ref.WeakReference

/**
 * 设置-Global的管理类
 */
object SettingsGlobalManager {
    /**
     * Only a weak reference is kept, so the caller must hold the listener; once it is collected,
     * changes are dropped.
     */
    private var devicesChangeListenerWR: WeakReference<ISettingsChangeListener>? = null
    /**
     * The observer currently registered, or null when none is bound.
     */
    private var pencilObserver: PencilInfoObserver? = null

    /**
     * 监听设备设置的改变
     */
    interface ISettingsChangeListener {
        /**
         * 数据发生改变
         *
         * @param device device
         */
        fun onSettingsChange(device: BluetoothDevice)
    }

    /**
     * 触控笔信息监听器
     *
     * @param device device
     */
    class PencilInfoObserver(val device: BluetoothDevice) : ContentObserver(null) {
        /**
         * ContentObserver was built with a null handler, so onChange is called directly rather
         * than posted to a Handler.
         */
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            // State is read again on every notification and is used here only for the log line.
            val pencilBatteryDevice = PencilBatteryDevice(device)
            L.d(
                "PencilInfoObserver->onChange->name:%s,level:%s,charge:%s", pencilBatteryDevice.name,
                pencilBatteryDevice.normalBatteryValue, pencilBatteryDevice.isNormalBatteryCharge
            )
            devicesChangeListenerWR?.get()?.onSettingsChange(device)
        }

        fun getDeviceAddress(): String {
            return device.address
        }
    }

    private fun registerPencilObserver(pencilObserver: PencilInfoObserver) {
        val cr = globalContext.contentResolver
        // One observer is registered on three URIs, with descendants included, so a change to any
        // key triggers the same onChange.
        cr.registerContentObserver(
            Settings.Global.getUriFor("honor_bt_pencil_connection_state"),
            true, pencilObserver
        )
        cr.registerContentObserver(
            Settings.Global.getUriFor("honor_bt_pencil_charging_state"),
            true, pencilObserver
        )
        cr.registerContentObserver(
            Settings.Global.getUriFor("honor_bt_pencil_battery_level"),
            true, pencilObserver
        )
    }

    private fun unRegisterPencilObserver(pencilObserver: PencilInfoObserver) {
        // A single unregister call removes the observer from all three URIs.
        globalContext.contentResolver.unregisterContentObserver(pencilObserver)
    }

    /**
     * 绑定触控笔数据监控
     */
    fun bindPencilDeviceObserver(bluetoothDevice: BluetoothDevice) {
        // Devices are compared by address; a missing observer counts as a different device.
        val equals = if (pencilObserver != null) {
            TextUtils.equals(bluetoothDevice.address, pencilObserver?.getDeviceAddress())
        } else {
            false
        }
        // For the same address, the existing observer is kept, which avoids registering twice.
        if (!equals) {
            pencilObserver?.let {
                // 取消注册
                unRegisterPencilObserver(it)
            }
            val pencilInfoObserver = PencilInfoObserver(bluetoothDevice)
            registerPencilObserver(pencilInfoObserver)
            pencilObserver = pencilInfoObserver
        }
    }

    /**
     * 安全的关闭触控笔监听
     */
    fun unRegisterPencilObserverSafely() {
        pencilObserver?.let {
            unRegisterPencilObserver(it)
        }
        // Cleared even when nothing was registered, so the next bind always registers a new
        // observer.
        pencilObserver = null
    }

    /**
     * 安全的设置设备改变监听
     */
    fun setOnDevicesChangeListenerSafely(devicesChangeListener: ISettingsChangeListener) {
        // Replaces any earlier listener; only one is held at a time.
        devicesChangeListenerWR = WeakReference(devicesChangeListener)
    }
}
