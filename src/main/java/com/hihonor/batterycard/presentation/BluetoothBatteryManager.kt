/*
 * Keeps a set of battery-change listeners and, while at least one is bound, holds a broadcast
 * receiver and a settings observer registered; unbinding the last listener tears both down. Each
 * incoming broadcast is mapped to one of three notifications (system battery, one device, all
 * devices) and sent to every listener, but only while broadcastReceiveHelper reports the view as
 * resumed. Listeners then fetch display rows through the getBatteryDataList variants, which share
 * one pipeline: filter, convert, add health devices, sort, then put the system entry first.
 * Listeners must be added and removed through bind/unBind so that registration keeps up with the
 * listener count.
 */
package com.hihonor.batterycard.presentation

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hihonor.batterycard.batteryservice.BatteryServiceManager
import com.hihonor.batterycard.domain.imp.IDevicesChangeListener
import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.domain.model.NormalBatteryDevice
import com.hihonor.batterycard.presentation.factory.BatteryDeviceFactory
import com.hihonor.batterycard.presentation.mananger.BluetoothBroadcastManager
import com.hihonor.batterycard.presentation.mananger.BluetoothDeviceManager
import com.hihonor.batterycard.presentation.mananger.JobDelayerManager
import com.hihonor.batterycard.presentation.mananger.LoggerManager
import com.hihonor.batterycard.presentation.mananger.SettingsGlobalManager
import com.hihonor.batterycard.presentation.utils.ApplicationUtils
import com.hihonor.batterycard.presentation.utils.BluetoothDeviceUtil
import com.hihonor.batterycard.presentation.utils.DefaultBroadcastReceiveHelper
import com.hihonor.batterycard.presentation.utils.DeviceDataComparator
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.presentation.utils.ThreadUtils
import com.hihonor.batterycard.utils.currentHealthDeviceData
import com.hihonor.batterycard.utils.globalContext
import com.hihonor.servicecore.utils.AppUtils
import unnamed.IntentHelper

/**
 * Also acts as the settings observer, registered in autoRegisterOrUninstall, so settings changes
 * reach listeners as single-device notifications.
 */
object BluetoothBatteryManager : SettingsGlobalManager.ISettingsChangeListener {
    /**
     * Guarded by synchronizing on the list itself in bind, unbind and dispatch; bind skips a
     * listener that is already present, so each listener appears at most once.
     */
    private val deviceChangeListeners =
        mutableListOf<IDevicesChangeListener>()  //<-产生多个设备的变化情况下，支持多层级

    /**
     * Set before the background register or unregister job runs, so a repeated start or stop call
     * returns early even if that job has not finished yet.
     */
    private var isRegistered: Boolean = false //<-系统蓝牙广播接受器的注册情况
    private val loggerBuilder: LoggerManager.LoggerBuilder by lazy { LoggerManager.LoggerBuilder("BluetoothBatteryManager") }
    internal val broadcastReceiveHelper: DefaultBroadcastReceiveHelper by lazy { DefaultBroadcastReceiveHelper() }
    /**
     * The same receiver instance is passed to both register and unregister so that the unregister
     * call matches the earlier registration.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcastReceive(intent)
        }
    }

    /**
     * 自动注册或者反注册(设置监听,以及蓝牙广播)
     */
    private fun autoRegisterOrUninstall() {
        //没有回调，停止发送事件
        if (deviceChangeListeners.isEmpty()) {
            // Runs when the last listener is gone: stops broadcasts, drops the settings observer,
            // and clears pending delayed jobs and their cache.
            stopReceiver(globalContext)
            SettingsGlobalManager.unRegisterPencilObserverSafely()
            JobDelayerManager.clearJobAndCache()
        } else {
            //注册监听
            startReceiver(globalContext)
            // Calling this on every bind is harmless for the receiver, because startReceiver does
            // nothing while isRegistered is true.
            SettingsGlobalManager.setOnDevicesChangeListenerSafely(this)
        }
    }


    /**
     * type 0 calls onSystemDeviceChange, type 1 calls onDeviceChange for that device, and any
     * other value (default 2) calls onAllDevicesChange. With type 1 and a null device, no listener
     * is called, so callers fall back to the default instead.
     */
    private fun dispatchDeviceChangeListener(type: Int = 2, device: BluetoothDevice? = null) {
        loggerBuilder.appendLN("dispatchDeviceChangeListener->")
        // Dispatch happens only inside the shouldUpdateConfig callback; if vm is null, the safe
        // call skips it and no listener is notified.
        BatteryServiceManager.vm?.shouldUpdateConfig {
            // Locks on the same list as bind/unbind so that iteration does not overlap with an add
            // or remove made there.
            synchronized(deviceChangeListeners) {
                deviceChangeListeners.forEach {
                    when (type) {
                        0 -> {
                            loggerBuilder.append("onSystemDeviceChange->")
                            it.onSystemDeviceChange()
                        }

                        1 -> {
                            loggerBuilder.append("onDeviceChange->")
                            if (device != null) {
                                it.onDeviceChange(device)
                            }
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
     * @param source 数据来源的方式(主动调用获取，新广播返回)
     */
    private fun getBatteryDataListSafely(source: () -> List<NormalBatteryDevice>): List<BluetoothDeviceData> {
        // The source lambda is the only part that differs between the three public getters.
        val deviceList = source.invoke() //获取所有的设备列表
        //1.筛选出当前的设备
        val filterList = BatteryDeviceFactory.instance.filterBatteryDevice(deviceList)
        //4.将所有的设备数据转换成UI可以显示的数据
        val showList = BatteryDeviceFactory.instance.batteryDevice2ShowData(filterList)
        //5.添加设备到显示列表中
        val healthDeviceBatteryData = BluetoothDeviceManager.getHealthDeviceBatteryData()
        // Stored globally as a side effect, so every fetch also refreshes currentHealthDeviceData.
        currentHealthDeviceData = healthDeviceBatteryData
        showList.addAll(healthDeviceBatteryData.values)
        // Sorting comes before the system entry is inserted, so it stays at index 0 whatever the
        // comparator decides. Example: sorted [A, B] becomes [System, A, B].
        showList.sortWith(DeviceDataComparator())
        showList.add(0, BluetoothDeviceManager.getSystemBatteryLevel(globalContext))
        showList.forEach {
            loggerBuilder.appendLN(
                "getBatteryDataListSafely->name:%s,level:%s,state:%s,showType:%s",
                it.deviceName,
                it.level,
                it.state,
                it.showType
            )
        }
        // Writes all the lines gathered above in one info log.
        loggerBuilder.build2LogI()
        return showList
    }

    /**
     * 蓝牙广播动作处理
     * @param intent
     */
    internal fun onBroadcastReceive(intent: Intent) {
        //界面未恢复时只标记本次广播，不分发
        if (!broadcastReceiveHelper.isViewResume()) {
            // While the view is not resumed, the action is only recorded in the helper and no
            // listener is notified.
            broadcastReceiveHelper.markAction(0, true)
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                // In this branch only battery-changed actions are logged.
                L.i("onBroadcastReceive:${intent.action},isEfficient:${broadcastReceiveHelper.isEfficientAction()},isViewResume:${broadcastReceiveHelper.isViewResume()}")
            }
            return
        } else L.i("onBroadcastReceive:${intent.action},isEfficient:${broadcastReceiveHelper.isEfficientAction()},isViewResume:${broadcastReceiveHelper.isViewResume()}")
        when (intent.action) {
            Intent.ACTION_BATTERY_CHANGED -> {
                dispatchDeviceChangeListener(0)
            }

            "com.hihonor.bluetooth.action.HWPENCIL_BATTRY_LEVEL_CHANGED" -> {
                // The level is read only for the log line; dispatch depends only on whether the
                // device extra is present.
                val device = IntentHelper.getParcelableExtraSafe(intent, BluetoothDevice.EXTRA_DEVICE) as BluetoothDevice?
                val batteryLevel = IntentHelper.getIntExtraSafe(intent, "com.hihonor.bluetooth.extra.BATTERY_LEVEL", -1)
                L.d("pencil->deviceName:%s,level:%s", BluetoothDeviceUtil.getDeviceName(device), batteryLevel)
                if (device != null) {
                    // A pencil with a known device refreshes only that device; with no device
                    // extra, everything is refreshed.
                    dispatchDeviceChangeListener(1, device)
                } else dispatchDeviceChangeListener()
            }

            // Classic headset connection changes always trigger a full refresh, not a per-device
            // one.
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                //FIXME:连接之后
                // 蓝牙经典协议的连接变化(根据这个看是否连接，如果连接，
                // 需要反查是否连接，然后延迟更新确认电量是否到了UI上)
                dispatchDeviceChangeListener()
            }

            "com.hihonor.bluetooth.WEAR_STATE_UPDATE_FULL" -> {   //<-蓝牙BLE协议的连接变化，确认有回连，需要更新
                // Same pattern as the pencil case: per-device when the extra is present, otherwise
                // a full refresh.
                val device = IntentHelper.getParcelableExtraSafe(intent, BluetoothDevice.EXTRA_DEVICE) as BluetoothDevice?
                if (device != null) {
                    dispatchDeviceChangeListener(1, device)
                } else dispatchDeviceChangeListener()
            }

            "android.bluetooth.device.action.BATTERY_LEVEL_CHANGED" -> {   //<-入网后，电池电量信息发生变化
                //FIXME:(特指rename操作时，UI更新出现延迟的？) <-手机系统与bt模块交互，更新属性名称时，会误发,这一部分也会产生意向不到的问题，
                //  比如修改完之后，没有手动更新上去
                val device = IntentHelper.getParcelableExtraSafe(intent, BluetoothDevice.EXTRA_DEVICE) as BluetoothDevice?
                if (device != null) {
                    // Handled the same way as the wear-state update.
                    dispatchDeviceChangeListener(1, device)
                } else dispatchDeviceChangeListener()
            }

            else -> {
                // Any other action that reaches this receiver causes a full refresh.
                dispatchDeviceChangeListener()
            }
        }
    }

    /**
     * 注册蓝牙广播接收器
     */
    private fun startReceiver(context: Context) {
        if (!isRegistered) {
            L.i("BluetoothManager startReceiver Register Receiver for bluetooth")
            isRegistered = true
            // The actual registration runs on a background thread through launchWithOneThread,
            // after the flag is already set.
            ThreadUtils.launchWithOneThread { BluetoothBroadcastManager.registerReceiver(context, receiver) }
        }
    }

    /**
     * 卸载蓝牙广播接收者
     */
    private fun stopReceiver(context: Context) {
        if (isRegistered) {
            L.i("BluetoothManager stopReceiver unRegister Receiver for bluetooth")
            isRegistered = false
            // Unregistration is also asynchronous, so the flag reads false before the receiver is
            // actually removed.
            ThreadUtils.launchWithOneThread { BluetoothBroadcastManager.unRegisterReceiver(context, receiver) }
        }
    }

    fun batteryCardOnClick() {
        // The detail page opens only when this deep link resolves and the detail version equals 1;
        // in every other case the click only writes a log line.
        if (AppUtils.isUriHasResolve("hihonor://com.hihonor.magichome/deep_link?page_type=native&route_path=/device/battery_detail&source=ZGxrLi4uLjA")) {
            val batteryDetailVersion = ApplicationUtils.getBatteryDetailVersion()
            L.i("HEALTH_DEVICE batteryCardClick.batteryDetailVersion: $batteryDetailVersion")
            if (batteryDetailVersion == 1) {  //跳转到电池详情页
                val intent = Intent().apply {
                    action = "android.intent.action.VIEW"
                    data = Uri.parse("hihonor://com.hihonor.magichome/deep_link?page_type=native&route_path=/device/battery_detail&source=ZGxrLi4uLjA")
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from globalContext rather
                    // than from an Activity context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Setting the package limits the VIEW intent to that one app instead of
                    // letting other handlers take it.
                    `package` = "com.hihonor.magichome"
                }
                IntentHelper.startActivitySafe(globalContext, intent, "ServiceCoreReflect")
            }
        } else L.i("HEALTH_DEVICE batteryCardClick.isUriHasResolve: false")
    }

    /**
     * 电量变化绑定
     * @param deviceChangeListener
     */
    fun bindDeviceChangeListener(deviceChangeListener: IDevicesChangeListener) {
        //FIXME：ConcurrentModificationException
        L.d("bindDeviceChangeListener->listener size:%s", deviceChangeListeners.size)
        // Adding a listener and updating registration happen under one lock, so the first bind
        // starts the receiver and the observer.
        synchronized(deviceChangeListeners) {
            if (!deviceChangeListeners.contains(deviceChangeListener)) {
                deviceChangeListeners.add(deviceChangeListener)
            }
            autoRegisterOrUninstall()
        }
    }

    /**
     * Returns a fixed two-row list without any device lookup: the live system battery row first,
     * then one constant Bluetooth row.
     */
    fun getNotAgreeList(): MutableList<BluetoothDeviceData> {
        val defaultList = mutableListOf<BluetoothDeviceData>()//蓝牙列表
        val defaultSystemData = BluetoothDeviceManager.getSystemBatteryLevel(globalContext)//系统数据
        defaultList.add(0, defaultSystemData) //系统数据
        // The constant fields of this row are passed through unchanged.
        val defaultBlueDevice = BluetoothDeviceData("blueTooth", 0x90, 0, 32)
        defaultList.add(1, defaultBlueDevice) //蓝牙数据
        return defaultList
    }

    /**
     * 电量变化解绑
     * @param deviceChangeListener
     */
    fun unBindDeviceChangeListener(deviceChangeListener: IDevicesChangeListener) {
        //FIXME：ConcurrentModificationException
        L.d("unBindDeviceChangeListener->listener size:%s", deviceChangeListeners.size)
        synchronized(deviceChangeListeners) {
            // Removing a listener that is not present changes nothing, but registration is still
            // checked again afterwards.
            deviceChangeListeners.remove(deviceChangeListener)
            autoRegisterOrUninstall()
        }
    }

    /**
     * 获取设备电池数据
     */
    fun getBatteryDataList(): List<BluetoothDeviceData> {
        // Source covering all battery devices.
        return getBatteryDataListSafely { BluetoothDeviceManager.getAllBatteryDevices() }
    }

    /**
     * 获取设备电池电量
     * @param device
     * @return
     */
    fun getBatteryDataListByDevice(device: BluetoothDevice): List<BluetoothDeviceData> {
        // Source narrowed by the given device; health devices and the system entry are still added
        // by the shared pipeline.
        return getBatteryDataListSafely { BluetoothDeviceManager.getAllBatteryDevicesByDevice(device) }
    }

    /**
     * 获取系统电池电量
     * @return
     */
    fun getBatteryDataListBySystem(): List<BluetoothDeviceData> {
        // System-only source; the output still goes through the same filter, health-device merge
        // and sort.
        return getBatteryDataListSafely { BluetoothDeviceManager.getAllBatteryDevicesBySystem() }
    }

    /**
     * Always sent as a single-device notification for the device reported by the settings
     * observer.
     */
    override fun onSettingsChange(device: BluetoothDevice) { //<-设备状态发生变化时，需要额外更新书数据
        dispatchDeviceChangeListener(1, device)
    }

}
