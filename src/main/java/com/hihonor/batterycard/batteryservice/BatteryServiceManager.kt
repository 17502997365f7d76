/*
 * Gathers battery data from connected Bluetooth devices and the phone, and tells registered
 * listeners when any of it changes. Binding the first listener registers a broadcast receiver and
 * a settings observer, and unbinding the last one removes both and clears delayed jobs. Incoming
 * broadcasts become dispatch calls for the system, one device or all devices. Listeners then call
 * the getBatteryDataList variants, which all share one pipeline that filters, converts, merges and
 * sorts the data. init must run first, because dispatching goes through the view model it creates.
 */
package com.hihonor.batterycard.batteryservice

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.hihonor.batterycard.batteryservice.factory.BatteryDeviceFactory
import com.hihonor.batterycard.batteryservice.imp.IDevicesChangeListener
import com.hihonor.batterycard.batteryservice.manager.BluetoothBroadcastManager
import com.hihonor.batterycard.batteryservice.manager.BluetoothDeviceManager
import com.hihonor.batterycard.batteryservice.manager.JobDelayerManager
import com.hihonor.batterycard.batteryservice.manager.LoggerManager
import com.hihonor.batterycard.batteryservice.manager.SettingsGlobalManager
import com.hihonor.batterycard.batteryservice.model.BluetoothDeviceData
import com.hihonor.batterycard.batteryservice.model.NormalBatteryDevice
import com.hihonor.batterycard.batteryservice.utils.ApplicationUtils
import com.hihonor.batterycard.batteryservice.utils.BluetoothDeviceUtil
import com.hihonor.batterycard.batteryservice.utils.DefaultBroadcastReceiveHelper
import com.hihonor.batterycard.batteryservice.utils.DeviceDataComparator
import com.hihonor.batterycard.batteryservice.vm.BatteryViewModel
import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean
import com.hihonor.batterycore.services.utils.ThreadUtils
import com.hihonor.servicecore.utils.AppUtils
import java.util.Collections

object BatteryServiceManager : SettingsGlobalManager.ISettingsChangeListener {
    /**
     * Built lazily and shared by every method here. appendLN and append only collect text; it is
     * written out once, by build2LogI in getBatteryDataListSafely.
     */
    internal val loggerBuilder by lazy { LoggerManager.LoggerBuilder("BluetoothBatteryManager") }
    val broadcastReceiveHelper by lazy { DefaultBroadcastReceiveHelper() }

    /**
     * All changes and iteration lock on this list itself, but the debug size logs read it outside
     * the lock.
     */
    internal val deviceChangeListeners = mutableListOf<IDevicesChangeListener>()

    var vm: BatteryViewModel? = null

    private var isRegistered = false
    /**
     * Registered and unregistered only through startReceiver and stopReceiver, so that one
     * instance is reused across cycles.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcastReceive(intent)
        }
    }

    /**
     * isInitValue is ignored. A new view model replaces any earlier one, using the given config.
     */
    fun init(context: Context, isInitValue: Boolean?, config: BatteryConfigBean) {
        setGlobalContext(context)
        vm = BatteryViewModel(config)
    }

    fun bindDeviceChangeListener(deviceChangeListener: IDevicesChangeListener) {
        L.d("bindDeviceChangeListener->listener size:%s", deviceChangeListeners.size)
        synchronized(deviceChangeListeners) {
            // The contains check keeps duplicates out, so binding the same listener twice still
            // needs only one unbind.
            if (!deviceChangeListeners.contains(deviceChangeListener)) {
                deviceChangeListeners.add(deviceChangeListener)
            }
            // Runs inside the lock, so the empty check and the register or unregister choice see a
            // list that no other thread can change at the same time.
            autoRegisterOrUninstall()
        }
    }

    fun unBindDeviceChangeListener(deviceChangeListener: IDevicesChangeListener) {
        L.d("unBindDeviceChangeListener->listener size:%s", deviceChangeListeners.size)
        synchronized(deviceChangeListeners) {
            deviceChangeListeners.remove(deviceChangeListener)
            autoRegisterOrUninstall()
        }
    }

    /**
     * Only safe to call while holding the deviceChangeListeners lock, as bind and unbind do.
     */
    private fun autoRegisterOrUninstall() {
        if (deviceChangeListeners.isEmpty()) {
            stopReceiver(globalContext)
            SettingsGlobalManager.unRegisterPencilObserverSafely()
            JobDelayerManager.clearJobAndCache()
        } else {
            startReceiver(globalContext)
            SettingsGlobalManager.setOnDevicesChangeListenerSafely(this)
        }
    }

    // dispatchType: 0 = system device changed, 1 = single device changed, otherwise all devices changed
    fun dispatchDeviceChangeListener(dispatchType: Int = 2, device: BluetoothDevice? = null) {
        // Listeners are notified only from the block passed to vm.shouldUpdateConfig. While vm is
        // null, before init, nothing is dispatched.
        loggerBuilder.appendLN("dispatchDeviceChangeListener->")
        vm?.shouldUpdateConfig {
            synchronized(deviceChangeListeners) {
                deviceChangeListeners.forEach {
                    when (dispatchType) {
                        0 -> {
                            loggerBuilder.append("onSystemDeviceChange->")
                            it.onSystemDeviceChange()
                        }
                        1 -> {
                            loggerBuilder.append("onDeviceChange->")
                            // With type 1 and a null device, no listener is called at all.
                            device?.let { dev -> it.onDeviceChange(dev) }
                        }
                        else -> {
                            loggerBuilder.append("onAllDevicesChange->")
                            it.onAllDevicesChange()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns exactly two entries: the system battery level at index 0, then a BluetoothDeviceData
     * built from constants, with its second argument 12 * 12 = 144.
     */
    fun getNotAgreeList(): MutableList<BluetoothDeviceData> {
        val list = mutableListOf<BluetoothDeviceData>()
        val context = globalContext
        list.add(0, BluetoothDeviceManager.getSystemBatteryLevel(context))
        list.add(
            1,
            BluetoothDeviceData(
                "blueTooth", 12 * 12, 0,
                32
            )
        )
        return list
    }

    fun batteryCardOnClick() {
        // The detail page opens only if this deep link resolves and batteryDetailVersion is 1. Any
        // other version does nothing and logs nothing after the version line.
        val isUriHasResolve = AppUtils.isUriHasResolve("hihonor://com.hihonor.magichome/deep_link?page_type=native&route_path=/device/battery_detail&source=ZGxrLi4uLjA")
        if (isUriHasResolve) {
            val batteryDetailVersion = ApplicationUtils.batteryDetailVersion
            L.i("HEALTH_DEVICE batteryCardClick.batteryDetailVersion: $batteryDetailVersion")
            if (batteryDetailVersion == 1) {
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse("hihonor://com.hihonor.magichome/deep_link?page_type=native&route_path=/device/battery_detail&source=ZGxrLi4uLjA")
                    // Android requires this flag when startActivity is called from a context that
                    // is not an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    setPackage("com.hihonor.magichome")
                }
                globalContext.startActivity(intent)
            }
        } else {
            L.i("HEALTH_DEVICE batteryCardClick.isUriHasResolve: $isUriHasResolve")
        }
    }

    private fun startReceiver(context: Context) {
        if (!isRegistered) {
            L.i("BluetoothManager startReceiver Register Receiver for bluetooth")
            // The flag is set before the registration runs on the background thread, so a second
            // call made before that thread runs will not register the receiver twice.
            isRegistered = true
            ThreadUtils.launchWithOneThread { BluetoothBroadcastManager.registerReceiver(context, receiver) }
        }
    }

    private fun stopReceiver(context: Context) {
        if (isRegistered) {
            L.i("BluetoothManager stopReceiver unRegister Receiver for bluetooth")
            // Cleared before the async unregister, mirroring startReceiver, so a later bind can
            // register again right away.
            isRegistered = false
            ThreadUtils.launchWithOneThread { BluetoothBroadcastManager.unRegisterReceiver(context, receiver) }
        }
    }

    fun getBatteryDataList(): MutableList<BluetoothDeviceData> {
        return getBatteryDataListSafely {
            BluetoothDeviceManager.getAllBatteryDevices()
        }
    }

    fun getBatteryDataListByDevice(device: BluetoothDevice): MutableList<BluetoothDeviceData> {
        return getBatteryDataListSafely {
            BluetoothDeviceManager.getAllBatteryDevicesByDevice(device)
        }
    }

    fun getBatteryDataListBySystem(): MutableList<BluetoothDeviceData> {
        return getBatteryDataListSafely {
            BluetoothDeviceManager.getAllBatteryDevicesBySystem()
        }
    }

    /**
     * Every public list getter differs only in the provider lambda, so filtering, merging and
     * ordering stay the same for the system, one device, or all devices.
     */
    private fun getBatteryDataListSafely(provider: () -> List<NormalBatteryDevice>): MutableList<BluetoothDeviceData> {
        val normalBatteryList = provider()
        val factory = BatteryDeviceFactory.instance
        val filterBatteryDeviceList = factory.filterBatteryDevice(normalBatteryList)
        val bluetoothDataList = factory.batteryDevice2ShowData(filterBatteryDeviceList)
        val healthDeviceBatteryData = BluetoothDeviceManager.getHealthDeviceBatteryData()
        // The health data is also kept in currentHealthDeviceData, so it is refreshed on every
        // list request.
        currentHealthDeviceData = healthDeviceBatteryData
        bluetoothDataList.addAll(healthDeviceBatteryData.values)
        // The system entry is inserted after sorting, so it always stays at index 0 whatever the
        // comparator does. For example, four sorted devices give five entries, with the phone
        // first.
        Collections.sort(bluetoothDataList, DeviceDataComparator())
        val systemBatteryLevel = BluetoothDeviceManager.getSystemBatteryLevel(globalContext)
        bluetoothDataList.add(0, systemBatteryLevel)

        bluetoothDataList.forEach {
            loggerBuilder.appendLN("getBatteryDataListSafely->name:%s,level:%s,state:%s,showType:%s", it.deviceName, it.level, it.state, it.showType)
        }.run { loggerBuilder.build2LogI() }
        return bluetoothDataList
    }

    /**
     * Settings changes always name one device, so they dispatch type 1 for that device.
     */
    override fun onSettingsChange(device: BluetoothDevice) {
        dispatchDeviceChangeListener(1, device)
    }

    internal fun onBroadcastReceive(intent: Intent) {
        // While the view is not resumed, no listener is told. The action is only marked on the
        // helper and then dropped.
        if (!broadcastReceiveHelper.isViewResume()) {
            broadcastReceiveHelper.markAction(0, true)
            return
        }
        L.i("onBroadcastReceive:${intent.action},isEfficient:${broadcastReceiveHelper.isEfficientAction()},isViewResume:${broadcastReceiveHelper.isViewResume()}")
        when (intent.action) {
            Intent.ACTION_BATTERY_CHANGED -> {
                dispatchDeviceChangeListener(0)
            }

            "com.hihonor.bluetooth.action.HWPENCIL_BATTRY_LEVEL_CHANGED" -> {
                val pencil = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
                // Read only for the log line. A missing extra shows as -1.
                val batteryLevel = intent.getIntExtra("com.hihonor.bluetooth.extra.BATTERY_LEVEL", -1)
                L.d("pencil->deviceName:%s,level:%s", BluetoothDeviceUtil.getDeviceName(pencil), batteryLevel)
                // A missing or non-BluetoothDevice extra falls back to a full refresh of all
                // devices instead of a per-device update.
                pencil?.let { dispatchDeviceChangeListener(1, pencil) } ?: dispatchDeviceChangeListener()
            }

            "com.hihonor.bluetooth.WEAR_STATE_UPDATE_FULL" -> {
                val atlas = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
                atlas?.let { dispatchDeviceChangeListener(1, atlas) } ?: dispatchDeviceChangeListener()
            }

            "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED" -> {
                // Headset connection changes carry no single-device dispatch, so every device is
                // refreshed.
                dispatchDeviceChangeListener()
            }

            "android.bluetooth.device.action.BATTERY_LEVEL_CHANGED" -> {
                val device = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
                device?.let { dispatchDeviceChangeListener(1, device) } ?: run { dispatchDeviceChangeListener() }
            }

            else -> {
                // Any other action also triggers a full refresh.
                dispatchDeviceChangeListener()
            }
        }
    }
}
