/*
 * Watches three global settings entries for the connection, charging and battery state of one
 * Bluetooth pencil at a time. Every change is forwarded to a single weakly held listener.
 * bindPencilDeviceObserver creates and registers a PencilInfoObserver, replacing the current one
 * only when the device address differs. unRegisterPencilObserverSafely tears it down. If the
 * listener has been garbage collected, changes are only logged.
 */
package com.hihonor.batterycard.presentation.mananger

import android.bluetooth.BluetoothDevice
import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import com.hihonor.batterycard.domain.model.PencilBatteryDevice
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.utils.globalContext
import java.lang.ref.WeakReference

object SettingsGlobalManager {
    interface ISettingsChangeListener {
        fun onSettingsChange(device: BluetoothDevice)
    }

    /**
     * With a null Handler, ContentObserver delivers onChange on a binder thread rather than the
     * main thread.
     */
    class PencilInfoObserver(val device: BluetoothDevice) : ContentObserver(null) {
        fun getDeviceAddress(): String {
            return device.address
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            // The wrapper is built only so its name, level and charge state can be logged.
            val pencilBatteryDevice = PencilBatteryDevice(device)
            L.d(
                "PencilInfoObserver->onChange->name:%s,level:%s,charge:%s",
                pencilBatteryDevice.name,
                pencilBatteryDevice.normalBatteryValue,
                pencilBatteryDevice.isNormalBatteryCharge
            )
            // A missing or collected listener makes this a no-op.
            devicesChangeListenerWR?.get()?.onSettingsChange(device)
        }
    }

    private var pencilObserver: PencilInfoObserver? = null

    private var devicesChangeListenerWR: WeakReference<ISettingsChangeListener>? = null

    private fun registerPencilObserver(observer: PencilInfoObserver) {
        val resolver = globalContext.contentResolver
        // The same observer is registered for all three settings, with notifyForDescendants set to
        // true.
        resolver.registerContentObserver(Settings.Global.getUriFor("honor_bt_pencil_connection_state"), true, observer)
        resolver.registerContentObserver(Settings.Global.getUriFor("honor_bt_pencil_charging_state"), true, observer)
        resolver.registerContentObserver(Settings.Global.getUriFor("honor_bt_pencil_battery_level"), true, observer)
    }

    private fun unRegisterPencilObserver(observer: PencilInfoObserver) {
        val resolver = globalContext.contentResolver
        // A single unregister call removes all three registrations made for this observer.
        resolver.unregisterContentObserver(observer)
    }

    fun unRegisterPencilObserverSafely() {
        pencilObserver?.let {
            unRegisterPencilObserver(it)
        }
        // Clearing the field lets the next bind register a fresh observer even for the same
        // address.
        pencilObserver = null
    }

    fun bindPencilDeviceObserver(bluetoothDevice: BluetoothDevice) {
        // TextUtils.equals compares by content and treats two nulls as equal. Binding device A
        // twice registers once, while binding B after A unregisters A's observer first.
        if (pencilObserver == null || !TextUtils.equals(
                bluetoothDevice.address,
                pencilObserver?.getDeviceAddress()
            )
        ) {
            pencilObserver?.let {
                unRegisterPencilObserver(it)
            }
            val pencilObserver = PencilInfoObserver(bluetoothDevice)
            registerPencilObserver(pencilObserver)
            this.pencilObserver = pencilObserver
        }
    }

    /**
     * 以弱引用持有监听器
     */
    fun setOnDevicesChangeListenerSafely(devicesChangeListener: ISettingsChangeListener) {
        // Replaces any previous listener, so only the last one set is notified.
        this.devicesChangeListenerWR = WeakReference(devicesChangeListener)
    }
}
