/*
 * Holds the broadcast action, extra and category strings for the battery card and wraps
 * registering and unregistering a receiver for them. isPhoneCharging reads the sticky battery
 * intent without keeping a receiver. registerReceiver builds one IntentFilter covering battery,
 * headset, adapter, wear and pencil events, and unRegisterReceiver undoes it; both of these log
 * any Throwable instead of rethrowing it. A device-change listener is also stored here, held only
 * weakly.
 */
package com.hihonor.batterycard.presentation.mananger

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import com.hihonor.batterycard.domain.imp.IDevicesChangeListener
import unnamed.IntentHelper
import com.hihonor.servicecore.utils.LogUtils
import java.lang.ref.WeakReference

object BluetoothBroadcastManager {

    object VendorEvent {
        const val VENDOR_SPECIFIC_HEADSET_EVENT = "android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT"
        const val COMPANY_ID_85 = "android.bluetooth.headset.intent.category.companyid.85"
        const val COMPANY_ID_76 = "android.bluetooth.headset.intent.category.companyid.76"
        const val COMPANY_ID_637 = "android.bluetooth.headset.intent.category.companyid.637"
    }

    object BluetoothHeadset {
        const val ACTION_CONNECTION_STATE_CHANGED =
            "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"
        const val ACTION_ACTIVE_DEVICE_CHANGED =
            "android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED"
        const val ACTION_AUDIO_STATE_CHANGED =
            "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED"
    }

    object DeviceBroadcast {
        const val STATE_CHANGED = "android.bluetooth.adapter.action.STATE_CHANGED"
        const val PENCIL_BATTERY_LEVEL_CHANGED_5 =
            "com.huawei.bluetooth.action.HWPENCIL_BATTRY_LEVEL_CHANGED"
        const val PENCIL_BATTERY_LEVEL_CHANGED_6 =
            "com.hihonor.bluetooth.action.HWPENCIL_BATTRY_LEVEL_CHANGED"
        const val WEAR_STATE_UPDATE_FULL =
            "com.hihonor.bluetooth.WEAR_STATE_UPDATE_FULL"
        const val ACTION_BATTERY_LEVEL_CHANGED =
            "android.bluetooth.device.action.BATTERY_LEVEL_CHANGED"
        const val EXTRA_DEVICE = "android.bluetooth.device.extra.DEVICE"
        const val EXTRA_BATTERY_LEVEL = "com.hihonor.bluetooth.extra.BATTERY_LEVEL"
    }

    fun isPhoneCharging(context: Context?): Boolean {
        LogUtils.d("BroadcastReceiverUtil isPhoneCharging Register Receiver for charging")
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
        // registering anything; a null context gives null.
        val batteryStatus: Intent? = context?.registerReceiver(null, ifilter)
        // The plugged extra defaults to -1, which matches none of the plugged constants, so a
        // missing extra counts as not charging; e.g. 2 (USB) returns true and 0 returns false.
        return when (IntentHelper.getIntExtraSafe(batteryStatus, "plugged", -1)) {
            BatteryManager.BATTERY_PLUGGED_AC,
            BatteryManager.BATTERY_PLUGGED_USB,
            BatteryManager.BATTERY_PLUGGED_WIRELESS ->
                true

            else -> false
        }
    }

    fun registerReceiver(context: Context?, receiver: BroadcastReceiver?) {
        LogUtils.d("BroadcastReceiverUtil registerReceiver Register Receiver for bluetooth")
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_ALIAS_CHANGED exists only from API 30 (R), so it is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intentFilter.addAction(BluetoothDevice.ACTION_ALIAS_CHANGED)
        }
        intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
        intentFilter.addAction(BluetoothHeadset.ACTION_ACTIVE_DEVICE_CHANGED)
        intentFilter.addAction(DeviceBroadcast.ACTION_BATTERY_LEVEL_CHANGED)
        intentFilter.addAction(DeviceBroadcast.STATE_CHANGED)
        intentFilter.addAction(DeviceBroadcast.WEAR_STATE_UPDATE_FULL)
        intentFilter.addAction(VendorEvent.VENDOR_SPECIFIC_HEADSET_EVENT)
        // Under IntentFilter matching, every category an incoming intent carries must be in the
        // filter. Vendor headset events tagged with one of these three company ids therefore
        // match, as do intents with no category, while intents carrying any other category are
        // rejected.
        intentFilter.addCategory(VendorEvent.COMPANY_ID_85)
        intentFilter.addCategory(VendorEvent.COMPANY_ID_76)
        intentFilter.addCategory(VendorEvent.COMPANY_ID_637)
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        intentFilter.addAction(DeviceBroadcast.PENCIL_BATTERY_LEVEL_CHANGED_6)
        try {
            // From API 34 a context-registered receiver must declare an export flag, and
            // RECEIVER_EXPORTED lets broadcasts sent by other apps reach it. A null context
            // registers nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                context?.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED)
            } else {
                context?.registerReceiver(receiver, intentFilter)
            }
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }

    fun unRegisterReceiver(context: Context?, receiver: android.content.BroadcastReceiver?) {
        LogUtils.d("BroadcastReceiverUtil unRegisterReceiver unRegister Receiver for bluetooth")
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is only logged here, so a repeated call does not crash.
            context?.unregisterReceiver(receiver)
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }

    /**
     * A WeakReference keeps this singleton from holding the listener alive; each call replaces the
     * previous listener.
     */
    private var devicesChangeListenerWR: WeakReference<IDevicesChangeListener>? = null
    fun setOnDevicesChangeListenerSafely(devicesChangeListener: IDevicesChangeListener) {
        devicesChangeListenerWR = WeakReference(devicesChangeListener)
    }
}
