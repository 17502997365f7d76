/*
 * Keeps the connection to a health device service and turns its device events into
 * onSystemDeviceChange calls for registered listeners. Public connect and unConnect calls only
 * post messages; a single HandlerThread runs them in order, adding or removing the listener under
 * a lock, connecting when neither connected nor connecting, and disconnecting when the last
 * listener leaves. Once the service connects, each connected device's state is subscribed on
 * TaskExecutor, and onStateChange forwards events only for ids present in currentHealthDeviceData.
 * The connection flags and the subscription flag are shared between the handler thread, executor
 * tasks and service callbacks.
 */
package com.hihonor.batterycard.batteryservice.manager

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.hihonor.batterycard.batteryservice.L
import com.hihonor.batterycard.batteryservice.currentHealthDeviceData
import com.hihonor.batterycard.batteryservice.globalContext
import com.hihonor.batterycard.batteryservice.imp.IDevicesChangeListener
import com.hihonor.batterycard.batteryservice.isHealthServiceConnected
import com.hihonor.batterycard.batteryservice.model.BluetoothDeviceData
import com.hihonor.fitness.api.Device
import com.hihonor.fitness.api.DeviceManager
import com.hihonor.fitness.api.ServiceConnectionListener
import com.hihonor.fitness.api.monitor.MonitorType
import com.hihonor.fitness.manager.DeviceManagerImpl
import java.util.ArrayList
import unnamed.TaskExecutor

/**
 * 描述：健康设备管理
 */
object HealthDeviceManager : ServiceConnectionListener, DeviceManager.DeviceStateListener {
    /**
     * Guarded by synchronizing on the list itself; notifications iterate copies from
     * listenersSnapshot so a listener added or removed meanwhile cannot break the loop.
     */
    private val deviceChangeListeners = ArrayList<IDevicesChangeListener>()
    /**
     * Created on first use with globalContext, so globalContext must be set before the first
     * connect or subscribe.
     */
    val deviceManager: DeviceManagerImpl by lazy { DeviceManagerImpl(globalContext) }
    /**
     * Holds the result of the most recent subscribeDeviceState call; with several devices it
     * reflects only the last one. unSubscribeHealthDeviceState reads it to decide whether to
     * unsubscribe.
     */
    private var isSubscribeHealthDeviceListener = false
    private const val CONNECT = 1
    private const val DISCONNECT = 2
    private val handlerThread = HandlerThread("HealthDeviceManager_thread")
    private var healthDeviceHandler: HealthDeviceHandler
    /**
     * Runs on handlerThread, so connect and disconnect requests execute one at a time in posting
     * order. Both codes cast obj to IDevicesChangeListener; a message with these codes and another
     * obj type would throw ClassCastException.
     */
    class HealthDeviceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                CONNECT -> {
                    val devicesChangeListener = msg.obj as IDevicesChangeListener
                    realConnectHealthDeviceService(devicesChangeListener)
                }
                DISCONNECT -> {
                    val devicesChangeListener = msg.obj as IDevicesChangeListener
                    realUnConnectHealthDeviceService(devicesChangeListener)
                }
                else -> {}
            }
        }
    }
    /**
     * 是否正在连接健康服务
     */
    var isConnectingHealthService: Boolean = false
    /**
     * The thread must be started before reading its looper, because getLooper returns null for a
     * thread that has not started.
     */
    init {
        handlerThread.start()
        val looper = handlerThread.looper
        healthDeviceHandler = HealthDeviceHandler(looper)
    }

    /**
     * Copies under the lock so listeners are called outside it.
     */
    private fun listenersSnapshot(): List<IDevicesChangeListener> =
        synchronized(deviceChangeListeners) { ArrayList(deviceChangeListeners) }
    /**
     * 在处理线程中登记监听并连接健康服务
     */
    private fun realConnectHealthDeviceService(devicesChangeListener: IDevicesChangeListener) {
        // A duplicate listener is kept once. Example: listener A triggers connect and sets the
        // connecting flag; listener B arriving before onServiceConnect is only added, and both are
        // notified later.
        synchronized(deviceChangeListeners) {
            if (!deviceChangeListeners.contains(devicesChangeListener)) {
                deviceChangeListeners.add(devicesChangeListener)
            }
            if (!isConnectingHealthService && !isHealthServiceConnected) {
                L.i("HEALTH_DEVICE connectHealthDeviceService.")
                isConnectingHealthService = true
                // A result of 0 leaves the flag set until a service callback clears it; any other
                // value clears it at once so the next request tries again.
                val connectResult = deviceManager.connect(globalContext, this)
                if (connectResult != 0) {
                    isConnectingHealthService = false
                }
                L.i("HEALTH_DEVICE connectResult: $connectResult")
            } else {
                L.i("HEALTH_DEVICE connectHealthDeviceService. isConnectingHealthService: $isConnectingHealthService " +
                    "isHealthServiceConnected: $isHealthServiceConnected")
            }
        }
    }

    /**
     * Returns early while other listeners remain; only removing the last one unsubscribes and
     * disconnects. Removing an unknown listener still counts, so with an empty list it
     * unsubscribes and disconnects.
     */
    private fun realUnConnectHealthDeviceService(devicesChangeListener: IDevicesChangeListener) {
        synchronized(deviceChangeListeners) {
            L.i("HEALTH_DEVICE unConnectHealthDeviceService.")
            deviceChangeListeners.remove(devicesChangeListener)
            if (deviceChangeListeners.isNotEmpty()) return
            unSubscribeHealthDeviceState()
            if (isHealthServiceConnected) {
                val disConnectResult = deviceManager.disConnect()
                // 断开失败时仍视为已连接
                isHealthServiceConnected = disConnectResult != 0
            }
        }
    }

    /**
     *  订阅指定设备的状态
     */
    private fun subscribeHealthDeviceState(id: String, productType: Int) {
        // Runs on TaskExecutor, not the calling thread. productType 1 gets two monitor types
        // (connection, power); any other value adds charge status, giving three.
        TaskExecutor.getInstance().execute {
            val monitorList: List<MonitorType> = if (productType == 1) {
                listOf(MonitorType.MONITOR_CONNECTION_STATUS, MonitorType.MONITOR_POWER_STATUS)
            } else {
                listOf(
                    MonitorType.MONITOR_CONNECTION_STATUS, MonitorType.MONITOR_POWER_STATUS,
                    MonitorType.MONITOR_CHARGE_STATUS
                )
            }
            L.i(
                "HEALTH_DEVICE subscribeHealthDeviceState(id). productType: $productType monitorList.size: ${monitorList.size}"
            )
            isSubscribeHealthDeviceListener = deviceManager.subscribeDeviceState(id, monitorList, this)
            L.i(
                "HEALTH_DEVICE subscribeHealthDeviceState(id). isSubscribeHealthDeviceListener: " +
                isSubscribeHealthDeviceListener
            )
        }
    }

    private fun unSubscribeHealthDeviceState() {
        L.i(
            "HEALTH_DEVICE unSubscribeHealthDeviceState. isSubscribeHealthDeviceListener: " +
            isSubscribeHealthDeviceListener
        )
        // Skipped when the last subscribe failed or never ran.
        if (isSubscribeHealthDeviceListener) {
            deviceManager.unsubscribeDeviceState(this)
        }
    }

    /**
     * connectHealthDeviceService
     */
    fun connectHealthDeviceService(devicesChangeListener: IDevicesChangeListener) {
        // Handled asynchronously, so returning from here does not mean the service is connected.
        val msg = Message.obtain()
        msg.obj = devicesChangeListener
        msg.what = CONNECT
        healthDeviceHandler.sendMessage(msg)
    }

    override fun onServiceConnect() {
        L.i("HEALTH_DEVICE onServiceConnect.")
        // Marks the service connected before querying devices, so connect requests handled from
        // now on skip connect.
        isHealthServiceConnected = true
        isConnectingHealthService = false
        // Queries through a new DeviceManagerImpl rather than the lazy deviceManager.
        val devicesResponse = DeviceManagerImpl(globalContext).connectedDevices
        if (devicesResponse != null && devicesResponse.getData() != null
            && devicesResponse.getData()?.size!! > 0
        ) {
            val devices = devicesResponse.getData() as List<Device>
            for (device in devices) {
                if (device != null) {
                    L.i(
                        "HEALTH_DEVICE onServiceConnect. device: ${device.productType}." +
                        "${device.connected}.${device.model}"
                    )
                    // Each device must have a non-null id here, or the !! throws.
                    subscribeHealthDeviceState(device.id!!, device.productType)
                }
            }
            // Listeners are notified once, after every device has been queued for subscription,
            // not after those subscriptions finish.
            for (devicesChangeListener: IDevicesChangeListener in listenersSnapshot()) {
                devicesChangeListener.onSystemDeviceChange()
            }
        } else {
            // With no connected devices, or a null response, it falls back to the generic
            // subscription and notifies no one here.
            subscribeHealthDeviceState()
        }
    }

    override fun onServiceDisconnect() {
        L.i("HEALTH_DEVICE onServiceDisconnect.")
        // Only the flags are reset; listeners and the subscription flag stay as they were.
        isHealthServiceConnected = false
        isConnectingHealthService = false
    }

    override fun onStateChange(id: String?, type: Int, status: Int) {
        if (!TextUtils.isEmpty(id)) {
            // Logs only the last five characters: an id of length 17 gives substring(12), its
            // final five characters. An id shorter than five characters would make substring
            // throw.
            val brief = id?.substring(id.length - 5)
            L.i("HEALTH_DEVICE onStateChange id: ${brief ?: "empty id"}")
        }
        L.i("HEALTH_DEVICE onStateChange type: $type status: $status")
        // Events for ids missing from this map, or while it is null, are dropped with no
        // notification.
        val currentHealthDeviceData: Map<String, BluetoothDeviceData>? = currentHealthDeviceData
        if (currentHealthDeviceData != null) {
            val healthDeviceData: BluetoothDeviceData? = currentHealthDeviceData[id]
            if (healthDeviceData != null) {
                // 电量变化
                if (type == 264 && status != healthDeviceData.level) {
                    L.i("HEALTH_DEVICE update battery")
                    for (devicesChangeListener in listenersSnapshot()) {
                        devicesChangeListener.onSystemDeviceChange()
                    }
                }
                // 连接状态变化
                if (type == 16) {
                    // Status 2 re-queries connected devices, subscribes each and then notifies;
                    // status 3 only notifies; any other status does nothing.
                    when (status) {
                        2 -> {
                            val devicesResponse = deviceManager.connectedDevices
                            if (devicesResponse != null && devicesResponse.getData() != null
                                && devicesResponse.getData()?.size!! > 0
                            ) {
                                val devices = devicesResponse.getData() as List<Device>
                                for (device in devices) {
                                    if (device != null) {
                                        val account: String = device.name.toString()
                                        val productType: Int = device.productType
                                        val isConnected: Boolean? = device.connected
                                        val model: String? = device.model
                                        L.i(
                                            "HEALTH_DEVICE onServiceConnect. device: $account.$productType." +
                                            "$isConnected.$model"
                                        )
                                        subscribeHealthDeviceState(device.id!!, device.productType)
                                    }
                                }
                                for (devicesChangeListener in listenersSnapshot()) {
                                    devicesChangeListener.onSystemDeviceChange()
                                }
                            }
                        }
                        3 -> {
                            for (devicesChangeListener in listenersSnapshot()) {
                                devicesChangeListener.onSystemDeviceChange()
                            }
                        }
                    }
                }
                // 充电状态变化
                if (type == 13570) {
                    // Logs once per listener, just before that listener is notified.
                    for (devicesChangeListener in listenersSnapshot()) {
                        L.i("onStateChange battery change")
                        devicesChangeListener.onSystemDeviceChange()
                    }
                }
            }
        }
    }

    /**
     * unConnectHealthDeviceService
     */
    fun unConnectHealthDeviceService(devicesChangeListener: IDevicesChangeListener) {
        // Posted to the same handler as connect, so a disconnect sent after a connect always runs
        // after it.
        val msg = Message.obtain()
        msg.obj = devicesChangeListener
        msg.what = DISCONNECT
        healthDeviceHandler.sendMessage(msg)
    }

    /**
     * 订阅设备状态，失败时 3 秒后通知监听者刷新
     */
    private fun subscribeHealthDeviceState() {
        // Runs on TaskExecutor. On failure it blocks that executor thread for 3000 ms and then
        // notifies listeners so they refresh without state callbacks; on success nobody is
        // notified here.
        TaskExecutor.getInstance().execute {
            isSubscribeHealthDeviceListener = deviceManager.subscribeDeviceState(this)
            L.i(
                "HEALTH_DEVICE subscribeHealthDeviceState(). isSubscribeHealthDeviceListener: " +
                isSubscribeHealthDeviceListener
            )
            if (!isSubscribeHealthDeviceListener) {
                try {
                    Thread.sleep(3000)
                    for (devicesChangeListener in listenersSnapshot()) {
                        devicesChangeListener.onSystemDeviceChange()
                    }
                } catch (e: Exception) {
                    // An interrupted sleep or an exception from a listener ends the loop early and
                    // is only logged, so later listeners are not notified.
                    L.e("HEALTH_DEVICE subscribeHealthDeviceState(). " + e.message)
                }
            }
        }
    }
}
