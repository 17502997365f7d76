/*
 * Registers and unregisters one broadcast receiver for phone battery, Bluetooth adapter, headset
 * and vendor headset events, and reads the phone's plug state from the sticky battery broadcast.
 * The nested objects hold the action, extra and category strings that the filter is built from.
 * Callers own the receiver: registerReceiver and unRegisterReceiver must be given the same
 * instance, and both catch and log any failure instead of throwing it.
 */
package com.hihonor.batterycard.batteryservice.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import com.hihonor.batterycard.batteryservice.imp.IDevicesChangeListener
import com.hihonor.servicecore.utils.LogUtils
import java.lang.ref.WeakReference

/**
 * 蓝牙广播管理
 */
object BluetoothBroadcastManager {
    /**
     * Replaced on every call to setOnDevicesChangeListenerSafely and held weakly, so this object
     * never keeps a listener alive after its owner drops it.
     */
    private var devicesChangeListenerWR: WeakReference<IDevicesChangeListener>? = null

    /**
     * 是否正在充电
     */
    fun isPhoneCharging(context: Context?): Boolean {
        LogUtils.d("BroadcastReceiverUtil isPhoneCharging Register Receiver for charging")
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Passing a null receiver registers nothing and returns the current sticky battery intent;
        // with a null context the whole chain stays null.
        val intent = context?.registerReceiver(null, intentFilter)
        // A missing extra gives -1 and a null intent gives null, and both fail every comparison
        // below, so the result is false. Only AC, USB and wireless plug values count; 0
        // (unplugged) also yields false.
        val plugType = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        val acPlugged = plugType == BatteryManager.BATTERY_PLUGGED_AC
        val usbPlugged = plugType == BatteryManager.BATTERY_PLUGGED_USB
        val wirelessPlugged = plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS
        return acPlugged || usbPlugged || wirelessPlugged
    }

    /**
     * 注册广播接口
     * @param context 上下文
     * @param receiver 广播接收器
     */
    fun registerReceiver(context: Context?, receiver: BroadcastReceiver?) {
        LogUtils.d("BroadcastReceiverUtil registerReceiver Register Receiver for bluetooth")
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        // The alias action is only added on Android 11 (R) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intentFilter.addAction("android.bluetooth.device.action.ALIAS_CHANGED")
        }
        intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
        intentFilter.addAction(BluetoothHeadset.ACTION_ACTIVE_DEVICE_CHANGED)
        intentFilter.addAction(DeviceBroadcast.ACTION_BATTERY_LEVEL_CHANGED)
        intentFilter.addAction(DeviceBroadcast.STATE_CHANGED)
        intentFilter.addAction(DeviceBroadcast.WEAR_STATE_UPDATE_FULL)
        intentFilter.addAction(VendorEvent.VENDOR_SPECIFIC_HEADSET_EVENT)
        // An intent matches a filter only if every category it carries is listed in the filter, so
        // these three categories let vendor headset events tagged with them through.
        intentFilter.addCategory(VendorEvent.COMPANY_ID_85)
        intentFilter.addCategory(VendorEvent.COMPANY_ID_76)
        intentFilter.addCategory(VendorEvent.COMPANY_ID_637)
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        intentFilter.addAction(DeviceBroadcast.PENCIL_BATTERY_LEVEL_CHANGED_6)
        try {
            // From Android 14 a context-registered receiver for non-system broadcasts needs an
            // explicit export flag; exported lets broadcasts sent by other apps reach the
            // receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                context?.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED)
            } else {
                context?.registerReceiver(receiver, intentFilter)
            }
        } catch (exception: Throwable) {
            // Any failure, such as a SecurityException, is only logged, so the caller gets no
            // signal that the receiver was not registered.
            LogUtils.e(exception)
        }
    }

    /**
     * 取消广播接口
     * @param context 上下文
     * @param receiver 广播接收器
     */
    fun unRegisterReceiver(context: Context?, receiver: BroadcastReceiver?) {
        LogUtils.d("BroadcastReceiverUtil unRegisterReceiver unRegister Receiver for bluetooth")
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is caught here, so a repeated call only produces a log entry.
            context?.unregisterReceiver(receiver)
        } catch (exception: Throwable) {
            LogUtils.e(exception)
        }
    }

    /**
     * 以弱引用保存设备变化监听
     */
    fun setOnDevicesChangeListenerSafely(devicesChangeListener: IDevicesChangeListener) {
        devicesChangeListenerWR = WeakReference(devicesChangeListener)
    }

    /**
     * 广播信息
     */
    object DeviceBroadcast {
        /**
         * 电量变化广播
         */
        const val ACTION_BATTERY_LEVEL_CHANGED =
            "android.bluetooth.device.action.BATTERY_LEVEL_CHANGED"
        /**
         * Of the two pencil actions, only the _6 variant is added to the filter in
         * registerReceiver.
         */
        const val PENCIL_BATTERY_LEVEL_CHANGED_5 = "com.huawei.bluetooth.action.HWPENCIL_BATTRY_LEVEL_CHANGED"
        const val PENCIL_BATTERY_LEVEL_CHANGED_6 = "com.hihonor.bluetooth.action.HWPENCIL_BATTRY_LEVEL_CHANGED"
        /**
         * These two are extra keys, not actions, and are not added to the filter.
         */
        const val EXTRA_BATTERY_LEVEL = "com.hihonor.bluetooth.extra.BATTERY_LEVEL"
        const val EXTRA_DEVICE = "android.bluetooth.device.extra.DEVICE"
        const val STATE_CHANGED = "android.bluetooth.adapter.action.STATE_CHANGED"
        const val WEAR_STATE_UPDATE_FULL = "com.hihonor.bluetooth.WEAR_STATE_UPDATE_FULL"
    }

    /**
     * 蓝牙广播
     */
    object BluetoothHeadset {
        /**
         * 连接状态变更广播
         */
        const val ACTION_CONNECTION_STATE_CHANGED =
            "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"

        /**
         * Both headset profile actions below are always added to the filter, with no version
         * check.
         */
        const val ACTION_AUDIO_STATE_CHANGED =
            "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED"
        const val ACTION_ACTIVE_DEVICE_CHANGED =
            "android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED"
    }

    /**
     * 厂商特定耳机事件
     */
    object VendorEvent {
        /**
         * The vendor action is added together with the three company-id categories below.
         */
        const val VENDOR_SPECIFIC_HEADSET_EVENT =
            "android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT"
        const val COMPANY_ID_85 = "android.bluetooth.headset.intent.category.companyid.85"
        const val COMPANY_ID_76 = "android.bluetooth.headset.intent.category.companyid.76"
        const val COMPANY_ID_637 = "android.bluetooth.headset.intent.category.companyid.637"
    }
}
