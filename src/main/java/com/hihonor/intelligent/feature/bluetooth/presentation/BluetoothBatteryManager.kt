/*
 * Collects Bluetooth, battery and headset broadcasts and forwards them to registered
 * DeviceChangeListener instances, and builds the ordered rows of a battery list. toggleReceiver
 * must be called after the listener list changes: with listeners it registers batteryReceiver and
 * hooks itself into DeviceSettingsObserver, and with none it unregisters both. Each broadcast goes
 * through dispatchChange or dispatchDeviceChange, which call one of three listener callbacks.
 * buildBatteryDataList sorts and filters the devices, assigns show types, and expands each device
 * into one or more BatteryItem rows, with the phone's own row first.
 */
package com.hihonor.intelligent.feature.bluetooth.presentation

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Parcelable
import com.hihonor.servicecore.utils.LogUtils
import java.lang.ref.WeakReference
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min
import unnamed.AccessoryDevice
import unnamed.AppContext
import unnamed.BatchLogger
import unnamed.BatteryDevice
import unnamed.BatteryDeviceSorter
import unnamed.BatteryItem
import unnamed.BatteryJobManager
import unnamed.BatteryRefreshState
import unnamed.BatteryShowTypeResolver
import unnamed.DeviceChangeListener
import unnamed.DeviceSettingsObserver
import unnamed.ListUtils
import unnamed.PhoneBatteryProvider
import unnamed.TwsDevice
import unnamed.cb0
import unnamed.hg5
import unnamed.lt0
import unnamed.of1

/**
 * 蓝牙广播接收器生命周期管理中心。
 * 负责集中调度系统电量与蓝牙连接事件的注册/注销，并将结果分发给监听者。
 */
object BluetoothBatteryManager : DeviceSettingsObserver.Listener {

    /**
     * Created on first use; the dispatch methods append to it for each listener pass, and
     * buildBatteryDataList flushes it once per built list.
     */
    private val logger by lazy { BatchLogger("BluetoothBatteryManager") }

    // 广播接收器是否已注册
    var receiverRegistered = false

    /**
     * Whether this list is empty decides what toggleReceiver does; dispatchDeviceChange walks it
     * while holding the list's own monitor.
     */
    val listeners = ArrayList<DeviceChangeListener>()
    private val stateHolder by lazy { BatteryRefreshState() }

    /**
     * Exposes the lazily created refresh state, which the receiver checks before dispatching
     * anything.
     */
    val stateHolderValue: BatteryRefreshState
        get() = stateHolder

    val logger_: BatchLogger
        get() = logger

    /**
     * Runs for every action in the filter built in toggleReceiver, and does nothing else while the
     * view is not resumed.
     */
    val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtils.i("log_bluetooth->onBroadcastReceive:%s,isEfficient:%s,isViewResume:%s", intent.action, stateHolder.isEfficient(), stateHolder.viewResumed.get())
            // The broadcast itself is not kept; only the state holder is marked, so no listener
            // sees this event.
            if (!stateHolder.viewResumed.get()) {
                // 界面未恢复时不分发变化，只通知状态持有者
                stateHolder.markPendingRefresh(0, true)
                return
            }
            // Battery-changed maps to dispatchChange(2), which becomes a system-device change;
            // device-specific actions send the single device when the intent carries one and
            // otherwise fall back to dispatchChange(3), an all-devices change.
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    dispatchChange(2)
                }
                "com.hihonor.bluetooth.action.HWPENCIL_BATTRY_LEVEL_CHANGED" -> {
                    // The safe cast gives null when the extra is missing or is not a
                    // BluetoothDevice, which selects the fallback branch below.
                    val device = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
                    val batteryLevel = intent.getIntExtra("com.hihonor.bluetooth.extra.BATTERY_LEVEL", -1)
                    // Reading the name can throw, for example when a Bluetooth permission is
                    // missing; the catch keeps the handler running and only logs an empty name.
                    // The name and level read here are used only for logging.
                    val deviceName = try { device?.name ?: "" } catch (e: Exception) {
                        LogUtils.e("log_bluetooth->getDeviceName->e:%s", e.message)
                        ""
                    }
                    LogUtils.d("log_bluetooth->pencil->deviceName:%s,level:%s", deviceName, batteryLevel)
                    if (device != null) {
                        dispatchDeviceChange(1, device)
                    } else {
                        dispatchChange(3)
                    }
                }
                "com.hihonor.bluetooth.WEAR_STATE_UPDATE_FULL" -> {
                    val device = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
                    if (device != null) {
                        dispatchDeviceChange(1, device)
                    } else {
                        dispatchChange(3)
                    }
                }
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                    dispatchChange(3)
                }
                "android.bluetooth.device.action.BATTERY_LEVEL_CHANGED" -> {
                    val device = intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
                    if (device != null) {
                        dispatchDeviceChange(1, device)
                    } else {
                        dispatchChange(3)
                    }
                }
                else -> {
                    // Alias, audio state, active device, adapter state and vendor headset events
                    // from the filter all end up here as an all-devices change.
                    dispatchChange(3)
                }
            }
        }
    }

    // type：0 表示系统设备变化，1 表示单个设备变化，其余表示全部设备变化
    fun dispatchDeviceChange(type: Int, device: BluetoothDevice?) {
        logger.append("dispatchDeviceChangeListener->")
        // Each listener gets exactly one callback chosen by type; the same branch is taken for
        // every listener in the pass.
        synchronized(listeners) {
            for (listener in listeners) {
                when (type) {
                    1 -> {
                        logger.log("onDeviceChange->")
                        // With type 1 and a null device, no listener is called at all.
                        if (device != null) listener.onDeviceChange(device)
                    }
                    0 -> {
                        logger.log("onSystemDeviceChange->")
                        listener.onSystemDeviceChange()
                    }
                    else -> {
                        logger.log("onAllDevicesChange->")
                        listener.onAllDevicesChange()
                    }
                }
            }
        }
    }

    /**
     * 根据监听者列表是否为空，注册或注销广播接收器与内容观察者。
     */
    fun toggleReceiver() {
        // Reads the list without taking its lock, so callers should update listeners before
        // calling this.
        if (listeners.isEmpty()) {
            // 没有监听者时，注销接收器与观察者
            val context = AppContext.getContext()

            if (receiverRegistered) {
                LogUtils.i("log_bluetooth->BluetoothManager stopReceiver unRegister Receiver for bluetooth")
                // The flag is cleared before unregistering, so a second call with no listeners
                // skips the unregister.
                receiverRegistered = false

                LogUtils.d("BroadcastReceiverUtil unRegisterReceiver unRegister Receiver for bluetooth")
                try {
                    // unregisterReceiver throws when the receiver is not registered; the catch
                    // turns that into a log entry.
                    context.unregisterReceiver(batteryReceiver)
                } catch (throwable: Throwable) {
                    LogUtils.e(throwable)
                }
            }

            // The content observer is released and its reference cleared on every call without
            // listeners, whether or not the receiver was registered.
            DeviceSettingsObserver.observer?.let { observer ->
                AppContext.getContext().contentResolver.unregisterContentObserver(observer)
            }
            DeviceSettingsObserver.observer = null

            LogUtils.d("log_bluetooth->postJobAutoCancel->clearJobAndCache:%s", BatteryJobManager.jobCache.size)
            hg5.m(lt0.b, cb0.b, of1(null), 2)
        } else {
            // 存在监听者时注册接收器
            val context = AppContext.getContext()

            // Repeated calls while listeners exist register only once, because the flag stays true
            // until the list empties.
            if (!receiverRegistered) {
                LogUtils.i("log_bluetooth->BluetoothManager startReceiver Register Receiver for bluetooth")
                receiverRegistered = true

                LogUtils.d("BroadcastReceiverUtil registerReceiver Register Receiver for bluetooth")
                val filter = IntentFilter().apply {
                    addAction(Intent.ACTION_BATTERY_CHANGED)
                    // The alias-changed action is added only on API 30 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        addAction("android.bluetooth.device.action.ALIAS_CHANGED")
                    }
                    addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                    addAction("android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED")
                    addAction("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED")
                    addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                    addAction("com.hihonor.bluetooth.WEAR_STATE_UPDATE_FULL")
                    addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)
                    // An intent matches only if the filter lists every category the intent
                    // carries, so these categories let vendor headset events tagged with them
                    // through.
                    addCategory("android.bluetooth.headset.intent.category.companyid.85")
                    addCategory("android.bluetooth.headset.intent.category.companyid.76")
                    addCategory("android.bluetooth.headset.intent.category.companyid.637")
                    addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                    addAction("com.hihonor.bluetooth.action.HWPENCIL_BATTRY_LEVEL_CHANGED")
                }

                try {
                    context.registerReceiver(batteryReceiver, filter)
                } catch (throwable: Throwable) {
                    LogUtils.e(throwable)
                }
            }

            // Refreshed on every call with listeners; the weak reference lets
            // DeviceSettingsObserver reach onDeviceChanged below without holding this object
            // strongly.
            DeviceSettingsObserver.listenerRef = WeakReference(this)
        }
    }

    /**
     * Settings-observer changes are sent out as single-device changes, like the device broadcasts.
     */
    override fun onDeviceChanged(device: BluetoothDevice) {
        dispatchDeviceChange(1, device)
    }

    // 掩码第 0 位置位时通知全部设备变化，否则通知系统设备变化
    fun dispatchChange(type: Int) {
        // Example: dispatchChange(2) has bit 0 clear, so it sends type 0 (onSystemDeviceChange);
        // dispatchChange(3) has bit 0 set, so it sends type 2 (onAllDevicesChange).
        val deviceType = if (type and 1 != 0) {
            2
        } else {
            0
        }
        dispatchDeviceChange(deviceType, null)
    }

    /**
     * Produces the phone row followed by one to three rows per kept device, in comparator order.
     */
    fun buildBatteryDataList(provider: () -> List<BatteryDevice>): List<BatteryItem> {
        val dataList = provider()
        val filteredList = ArrayList<BatteryDevice>()
        // Sorts the provider's list in place, so the provider must return a mutable list; the cap
        // below keeps the first two matches in this order.
        Collections.sort(dataList, BatteryDeviceSorter.comparator)
        BatteryDeviceSorter.logger.value.flush()
        // 类型为 1024 且有电量的设备最多保留两个
        var cb2Count = 0
        for (item in dataList) {
            var filtered = item
            // Example: four devices of type 1024 with levels 60, 40, 0 and 20 in sorted order keep
            // 60, 40 and 0; the 20 is dropped because two devices with a level are already kept,
            // while the device at 0 is never capped.
            if (filtered.deviceType() == 1024) {
                // A TwsDevice counts as having a level when any of left, right or box is above
                // zero.
                val hasLevel = if (filtered is TwsDevice) {
                    filtered.podBattery.leftLevel > 0 || filtered.podBattery.rightLevel > 0 || filtered.podBattery.boxLevel > 0
                } else {
                    filtered.batteryLevel() > 0
                }
                if (hasLevel) {
                    if (cb2Count < 2) {
                        filteredList.add(filtered)
                        cb2Count++
                    }
                    continue
                }
            }
            filteredList.add(filtered)
        }

        val config = BatteryShowTypeResolver.Companion.getInstance()
        for (item in filteredList) {
            val typeValue = config.resolveShowType(item)
            // A TwsDevice whose resolver returns 0 gets show type 48 stored instead.
            if (typeValue == 0 && item is TwsDevice) {
                item.showType = 48
            } else {
                item.showType = typeValue
            }
        }
        // Sorted again once every item holds its assigned showType.
        Collections.sort(filteredList, BatteryDeviceSorter.comparator)
        BatteryDeviceSorter.logger.value.flush()

        val finalList = ArrayList<BatteryItem>()
        val finalConfig = BatteryShowTypeResolver.Companion.getInstance()
        for (item in filteredList) {
            // The type is resolved again here rather than read from showType, so a TwsDevice
            // overridden to 48 above is handled here with type 0 and goes to the per-bud logic.
            val type = finalConfig.resolveShowType(item)
            when {
                item is TwsDevice -> {
                    // Types 33 and 34 give a single combined row with no box row; every other type
                    // gives a box row as well.
                    val shouldSplit = type != 33 && type != 34
                    if (shouldSplit) {
                        if (type == 80) {
                            val calcLevel = finalConfig.combineLevel(item.podBattery.leftLevel, item.podBattery.rightLevel)
                            // Example: with type 80 and left 70, right 60, the buds row holds
                            // combineLevel(70, 60) with type 80, followed by a box row of type 48;
                            // the state is 48 if either bud is charging, otherwise 32.
                            ListUtils.addSafely(finalList, BatteryItem(item.deviceName(), type, calcLevel, if (item.podBattery.isLeftCharging || item.podBattery.isRightCharging) 48 else 32))
                            ListUtils.addSafely(finalList, BatteryItem(item.deviceName(), 48, item.podBattery.boxLevel, if (item.podBattery.isBoxCharging) 48 else 32))
                        } else {
                            val level1 = item.podBattery.leftLevel
                            val level2 = item.podBattery.rightLevel
                            // Example: left 80 and right 65 differ by 15, so three rows are added:
                            // left as 49, right as 50 and the box as 48. A negative level skips
                            // this branch even when the gap is large.
                            if (abs(level1 - level2) > 10 && level1 >= 0 && level2 >= 0) {
                                ListUtils.addSafely(finalList, BatteryItem(item.deviceName(), 49, level1, if (item.podBattery.isLeftCharging) 48 else 32))
                                ListUtils.addSafely(finalList, BatteryItem(item.deviceName(), 50, level2, if (item.podBattery.isRightCharging) 48 else 32))
                                ListUtils.addSafely(finalList, BatteryItem(item.deviceName(), 48, item.podBattery.boxLevel, if (item.podBattery.isBoxCharging) 48 else 32))
                            } else {
                                val minLevel = min(level1, level2)
                                // Example: left -1 and right 40 give min -1, so the level falls
                                // back to 40 and the type becomes 50, because only the right level
                                // is valid; left 70 and right 65 give one row of type 51 at level
                                // 65.
                                val finalLevel = if (minLevel >= 0) minLevel else maxOf(level1, level2)
                                // A bud at level 100 is treated as not charging, so a full bud
                                // alone never sets the charging state.
                                val isLeftCharging = if (level1 == 100) false else item.podBattery.isLeftCharging
                                val isRightCharging = if (level2 == 100) false else item.podBattery.isRightCharging
                                val displayType = if (level1 < 0 || level2 < 0) {
                                    if (level1 >= 0) 49 else 50
                                } else {
                                    51
                                }
                                val finalStateType = if (isLeftCharging || isRightCharging) 48 else 32
                                ListUtils.addSafely(finalList, BatteryItem(item.deviceName(), displayType, finalLevel, finalStateType))
                                ListUtils.addSafely(finalList, BatteryItem(item.deviceName(), 48, item.podBattery.boxLevel, if (item.podBattery.isBoxCharging) 48 else 32))
                            }
                        }
                    } else {
                        val calcLevel = finalConfig.combineLevel(item.podBattery.leftLevel, item.podBattery.rightLevel)
                        val finalStateType = if (item.podBattery.isLeftCharging || item.podBattery.isRightCharging) 48 else 32
                        ListUtils.addSafely(finalList, BatteryItem(item.deviceName(), type, calcLevel, finalStateType))
                    }
                }
                // Accessories use the showType stored in the first pass instead of the type
                // resolved again above.
                item is AccessoryDevice -> {
                    val showFlag = if (item.isCharging()) 48 else 32
                    ListUtils.addSafely(finalList, BatteryItem(item.deviceName(), item.showType, item.batteryLevel(), showFlag))
                }
                type == 80 -> {
                    val showFlag = if (item.isCharging()) 48 else 32
                    ListUtils.addSafely(finalList, BatteryItem(item.deviceName(), type, item.batteryLevel(), showFlag))
                }
                // Devices of type 0 always get show type 48, whatever the resolver returns.
                item.deviceType() == 0 -> {
                    val showFlag = if (item.isCharging()) 48 else 32
                    ListUtils.addSafely(finalList, BatteryItem(item.deviceName(), 48, item.batteryLevel(), showFlag))
                }
                else -> {
                    val showFlag = if (item.isCharging()) 48 else 32
                    ListUtils.addSafely(finalList, BatteryItem(item.deviceName(), type, item.batteryLevel(), showFlag))
                }
            }
        }
        // The phone row is inserted at index 0 after sorting, so it is always the first row.
        finalList.add(0, PhoneBatteryProvider.getPhoneBatteryItem(AppContext.getContext()))

        for (item in finalList) {
            logger.append("getBatteryDataListSafely->name:%s,level:%s,state:%s,showType:%s", item.name, item.level, item.state, item.showType)
        }
        logger.flush()
        return finalList
    }

    /**
     * Gives a fixed two-row list: the phone row, then a placeholder row named blueTooth with show
     * type 144, level 0 and state 32.
     */
    fun getDefaultBatteryList(): List<BatteryItem> {
        val list = ArrayList<BatteryItem>()
        list.add(0, PhoneBatteryProvider.getPhoneBatteryItem(AppContext.getContext()))
        list.add(1, BatteryItem("blueTooth", 144, 0, 32))
        return list
    }
}
