/*
 * Keeps one connection to the fitness device service and passes device changes on to registered
 * IDevicesChangeListener instances. connectHealthDeviceService and unConnectHealthDeviceService
 * only post CONNECT or DISCONNECT messages, so registering, connecting and disconnecting run in
 * order on one background HandlerThread. After the service reports a connection through
 * onServiceConnect, it subscribes to the state of each connected device, or to device changes in
 * general when none are connected. onStateChange then calls onSystemDeviceChange on a copy of the
 * listener list. The list is guarded by its own monitor, while isConnectingHealthService and the
 * shared isHealthServiceConnected flag track connection progress.
 */
package com.hihonor.batterycard.presentation.mananger

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.hihonor.batterycard.domain.imp.IDevicesChangeListener
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.utils.currentHealthDeviceData
import com.hihonor.batterycard.utils.globalContext
import com.hihonor.batterycard.utils.isHealthServiceConnected
import com.hihonor.fitness.api.DeviceManager
import com.hihonor.fitness.api.ServiceConnectionListener
import com.hihonor.fitness.api.monitor.MonitorType
import com.hihonor.fitness.manager.DeviceManagerImpl
import unnamed.ThreadPoolHelper

internal object HealthDeviceManager : ServiceConnectionListener,
    DeviceManager.DeviceStateListener {

    private const val CONNECT = 1
    private const val DISCONNECT = 2
    /**
     * Set true just before connect is called and cleared when connect returns non-zero or when the
     * service reports a connect or disconnect; while it is true, further CONNECT messages only
     * register their listener.
     */
    var isConnectingHealthService = false
    /**
     * Holds the result of the last subscribeDeviceState call and is written from pool threads;
     * unSubscribeHealthDeviceState only unsubscribes when it is true.
     */
    private var isSubscribeHealthDeviceListener = false

    /**
     * Each listener is held at most once; readers copy the list under its monitor, so the
     * callbacks run without holding the lock.
     */
    private val deviceChangeListeners: MutableList<IDevicesChangeListener> = ArrayList()

    /**
     * Created on first use from globalContext and used for connect, disconnect, subscribe and
     * connected-device queries.
     */
    val deviceManager: DeviceManagerImpl by lazy {
        DeviceManagerImpl(globalContext)
    }

    private var handlerThread = HandlerThread("HealthDeviceManager_thread").apply {
        start()
    }

    /**
     * Runs on handlerThread, so connect and disconnect requests are handled one at a time in the
     * order they were posted; msg.obj must be an IDevicesChangeListener or the cast throws.
     */
    class HealthDeviceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                CONNECT -> {
                    (msg.obj as IDevicesChangeListener).let {
                        realConnectHealthDeviceService(it)
                    }
                }
                DISCONNECT -> {
                    (msg.obj as IDevicesChangeListener).let {
                       realUnConnectHealthDeviceService(it)
                    }
                }
            }
        }
    }

    /**
     * Must come after handlerThread: property initializers run top to bottom, and the thread has
     * to be started before its looper is read.
     */
    private var healthDeviceHandler = HealthDeviceHandler(handlerThread.looper)


    /**
     * Registers the listener, then starts a service connection unless one is pending or already
     * up. A non-zero result from connect clears the pending flag so a later request can try again;
     * on zero the flag stays set until onServiceConnect or onServiceDisconnect clears it.
     */
    private fun realConnectHealthDeviceService(it: IDevicesChangeListener) {
        synchronized(deviceChangeListeners) {
            if (!deviceChangeListeners.contains(it)) {
                deviceChangeListeners.add(it)
            }
            // Returns after the listener is added, so a request while a connect is pending or
            // done does not connect again.
            if (isConnectingHealthService || isHealthServiceConnected) {
                L.i(
                    "HEALTH_DEVICE connectHealthDeviceService. " +
                            "isConnectingHealthService: $isConnectingHealthService isHealthServiceConnected: $isHealthServiceConnected"
                )
                return
            }
            L.i("HEALTH_DEVICE connectHealthDeviceService.")
            isConnectingHealthService = true
            val connectResult = deviceManager.connect(globalContext, this)
            if (connectResult != 0) {
                isConnectingHealthService = false
            }
            L.i("HEALTH_DEVICE connectResult: $connectResult")
        }
    }

    /**
     * Removes the listener and unsubscribes from device state whether or not other listeners
     * remain, then disconnects if the service is connected; isHealthServiceConnected becomes false
     * only when disConnect returns 0.
     */
    private fun realUnConnectHealthDeviceService(it: IDevicesChangeListener) {
        synchronized(deviceChangeListeners) {
            L.i("HEALTH_DEVICE unConnectHealthDeviceService.")
            deviceChangeListeners.remove(it)
            unSubscribeHealthDeviceState()
            if (isHealthServiceConnected) {
                val disConnectResult = deviceManager.disConnect()
                isHealthServiceConnected = disConnectResult != 0
            }
        }
    }

    /**
     * Runs on the shared pool and subscribes this object to one device, with a monitor list chosen
     * by productType.
     */
    private fun subscribeHealthDeviceState(deviceId: String, productType: Int) {
        ThreadPoolHelper.getInstance().execute {
            // product type 1 is not subscribed to charge status
            val monitorList = when (productType) {
                1 -> {
                    listOf(
                        MonitorType.MONITOR_CONNECTION_STATUS,
                        MonitorType.MONITOR_POWER_STATUS
                    )
                }
                else -> listOf(
                    MonitorType.MONITOR_CONNECTION_STATUS,
                    MonitorType.MONITOR_POWER_STATUS,
                    MonitorType.MONITOR_CHARGE_STATUS
                )
            }
            L.i("HEALTH_DEVICE subscribeHealthDeviceState(id). productType: $productType monitorList.size: ${monitorList.size}")
            isSubscribeHealthDeviceListener =
                deviceManager.subscribeDeviceState(deviceId, monitorList, this)
            L.i("HEALTH_DEVICE subscribeHealthDeviceState(id). isSubscribeHealthDeviceListener: $isSubscribeHealthDeviceListener")
        }
    }

    /**
     * Used when no device is connected: subscribes to device changes in general. If that call
     * returns false, the pool thread waits 3000 ms and then notifies every listener once.
     */
    private fun subscribeHealthDeviceState() {
        ThreadPoolHelper.getInstance().execute {
            isSubscribeHealthDeviceListener = deviceManager.subscribeDeviceState(this)
            L.i("HEALTH_DEVICE subscribeHealthDeviceState(). isSubscribeHealthDeviceListener: $isSubscribeHealthDeviceListener")
            if (!isSubscribeHealthDeviceListener) {
                try {
                    Thread.sleep(3000)
                    for (listener in synchronized(deviceChangeListeners) { deviceChangeListeners.toList() }) {
                        listener.onSystemDeviceChange()
                    }
                } catch (e: Exception) {
                    L.e("HEALTH_DEVICE subscribeHealthDeviceState(). ${e.message}")
                }
            }
        }
    }

    private fun unSubscribeHealthDeviceState() {
        L.i("HEALTH_DEVICE unSubscribeHealthDeviceState. isSubscribeHealthDeviceListener: $isSubscribeHealthDeviceListener")
        if (isSubscribeHealthDeviceListener) {
            deviceManager.unsubscribeDeviceState(this)
        }
    }

    /**
     * Only queues a CONNECT message, so the caller returns at once and the work happens on
     * handlerThread; calling it twice with the same listener registers that listener once.
     */
    fun connectHealthDeviceService(devicesChangeListener: IDevicesChangeListener) {
        val message = Message.obtain()
        message.obj = devicesChangeListener
        message.what = CONNECT
        healthDeviceHandler.sendMessage(message)
    }

    /**
     * With no connected devices it falls back to the general subscription and does not notify
     * anyone. Otherwise it queues a subscription for each non-null device and notifies all
     * listeners at once, without waiting for those subscriptions to finish on the pool.
     */
    override fun onServiceConnect() {
        L.i("HEALTH_DEVICE onServiceConnect.")
        isHealthServiceConnected = true
        isConnectingHealthService = false
        // Reads the connected devices through a new DeviceManagerImpl instance rather than through
        // deviceManager.
        val responseDevice = DeviceManagerImpl(globalContext).connectedDevices
        if (responseDevice == null || responseDevice.data == null || responseDevice.data.size <= 0) {
            subscribeHealthDeviceState()
        } else {
            for (device in responseDevice.data) {
                device?.let {
                    L.i("HEALTH_DEVICE onServiceConnect. device: ${it.productType}.${it.connected}.${it.model}")
                    subscribeHealthDeviceState(it.id, it.productType)
                }
            }
            for (listener in synchronized(deviceChangeListeners) { deviceChangeListeners.toList() }) {
                listener.onSystemDeviceChange()
            }
        }
    }

    override fun onServiceDisconnect() {
        L.i("HEALTH_DEVICE onServiceDisconnect.")
        isHealthServiceConnected = false
        isConnectingHealthService = false
    }

    /**
     * Acts only for devices present in currentHealthDeviceData; a null map or an id missing from
     * it is logged and otherwise ignored. Depending on stateType and state it notifies every
     * listener, and for one state it first subscribes again to each connected device.
     */
    override fun onStateChange(deviceId: String?, stateType: Int, state: Int) {
        deviceId?.let {
            if (!TextUtils.isEmpty(it)) {
                // Logs only the last five characters of the id.
                val deviceName = it.substring(it.length - 5)
                L.i("HEALTH_DEVICE onStateChange id: $deviceName")
            }
        }
        L.i("HEALTH_DEVICE onStateChange type: $stateType status: $state")
        currentHealthDeviceData?.let {
            val deviceData = it[deviceId]
            deviceData?.let {
                // battery level differs from the cached one
                if (stateType == 264) {
                    // For example, a cached level of 80 with state 75 notifies the listeners,
                    // while state 80 does not.
                    if (state != it.level) {
                        L.i("HEALTH_DEVICE update battery")
                        for (listener in synchronized(deviceChangeListeners) { deviceChangeListeners.toList() }) {
                            listener.onSystemDeviceChange()
                        }
                    }
                }
                if (stateType == 16) {
                    when (state) {
                        // re-read the connected devices and subscribe to each of them
                        2 -> {
                            val responseDevice = deviceManager.connectedDevices
                            // If the query returns no devices, nothing is subscribed and no
                            // listener is notified.
                            if (responseDevice != null && responseDevice.data != null && responseDevice.data.size > 0) {
                                for (device in responseDevice.data) {
                                    device?.let { device ->
                                        L.i("HEALTH_DEVICE onServiceConnect. device: ${device.name}.${device.productType}.${device.connected}.${device.model}")
                                        subscribeHealthDeviceState(
                                            device.id,
                                            device.productType
                                        )
                                    }
                                }
                                for (listener in synchronized(deviceChangeListeners) { deviceChangeListeners.toList() }) {
                                    listener.onSystemDeviceChange()
                                }
                            }
                        }
                        3 -> {
                            // Notifies every listener without reading the device list again.
                            for (listener in synchronized(deviceChangeListeners) { deviceChangeListeners.toList() }) {
                                listener.onSystemDeviceChange()
                            }
                        }
                    }
                }
                if (stateType == 13570) {
                    // Notifies every listener without comparing against the cache; the log line
                    // runs once per listener because it sits inside the loop.
                    for (listener in synchronized(deviceChangeListeners) { deviceChangeListeners.toList() }) {
                        L.i("onStateChange battery change")
                        listener.onSystemDeviceChange()
                    }
                }
            }
        }

    }

    /**
     * Queues a DISCONNECT message, which is handled after any CONNECT posted earlier because both
     * go through the same handler.
     */
    fun unConnectHealthDeviceService(devicesChangeListener: IDevicesChangeListener) {
        val message = Message.obtain()
        message.obj = devicesChangeListener
        message.what = DISCONNECT
        healthDeviceHandler.sendMessage(message)
    }
}
