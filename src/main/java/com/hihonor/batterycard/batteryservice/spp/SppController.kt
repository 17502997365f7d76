/*
 * Opens, watches and tears down a Bluetooth SPP channel to one device identified by mMac, and
 * turns the channel's state into battery updates. create() attaches an observer to mStatus and
 * then calls connect(). connect() checks the address, the adapter, the bond and the link before it
 * registers a protocol handler and an SPP listener, whose callbacks map channel codes onto Status
 * values. The observer answers each Status by opening a battery session, posting an empty
 * DeviceBattery or calling destroy(). destroy() and stop() undo both registrations.
 */
package com.hihonor.batterycard.batteryservice.spp

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.hihonor.batterycard.batteryservice.L
import com.hihonor.batterycard.batteryservice.globalContext
import com.hihonor.batterycard.batteryservice.model.DeviceBattery
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.AccessController
import java.security.PrivilegedAction
import kotlinx.coroutines.launch
import unnamed.BluetoothSppListener
import unnamed.BluetoothUtils
import unnamed.MaskUtils
import unnamed.MultiChannelProtocolApi
import unnamed.NotifyListener
import unnamed.SppManagerApi
import unnamed.UiCoroutineScope

/**
 * 用于创建SppChannel
 *
 * @property mMac 耳机地址
 * @property mIsAlive 维护状态：一直连接/用完断开（告诉服务要一直连还是用完就断开，本类没有逻辑）
 * @property mSppManager SppInterface对象
 */
internal class SppController(val mMac: String, internal val deviceName: String, private val mIsAlive: Boolean) {
    /**
     * Created on first use, which is either in connect() or in the teardown path of
     * safeUnregisterSpp().
     */
    private val mSppManager: SppManagerApi by lazy { HiBoardSppManager.newInstance() }
    /**
     * Starts out null, which connect() treats as not yet started. connect() sets it directly,
     * while the SPP callbacks, destroy() and stop() post to it. LiveData setValue and
     * observeForever must run on the main thread, so connect() and create() must run there too.
     */
    val mStatus: MutableLiveData<Status> = MutableLiveData()
    private val mContext: Context = globalContext

    /**
     * Appended to log lines; the device name and the address both pass through
     * MaskUtils.maskSegments first.
     */
    val mLogSuffix: String =
        "{ tag = ${MaskUtils.maskSegments(deviceName)} mac = ${
            MaskUtils.maskSegments(
                mMac
            )
        } }"

    companion object {
        const val TAG = "SppController"

        /**
         * 判断当前设备是否连接
         *
         * @param device 当前设备
         */
        fun isDeviceConnect(device: BluetoothDevice?): Boolean {
            if (device == null) {
                return false
            }
            try {
                // isConnected is not part of the public BluetoothDevice API, so it is looked up by
                // reflection and made accessible before it is invoked.
                val isConnectMethod: Method = BluetoothDevice::class.java.getDeclaredMethod("isConnected")
                AccessController.doPrivileged(PrivilegedAction<Any> {
                    isConnectMethod.isAccessible = true
                    null
                })
                val invoke = isConnectMethod.invoke(device)
                L.i("isDeviceConnect invoke = $invoke")
                // A non-Boolean result, or any of the three caught reflection exceptions, falls
                // through to false and is reported as not connected.
                if (invoke is Boolean) {
                    return invoke
                }
            } catch (e: NoSuchMethodException) {
                L.e(TAG, "init Exception")
            } catch (e: IllegalAccessException) {
                L.e(TAG, "init Exception")
            } catch (e: InvocationTargetException) {
                L.e(TAG, "init Exception")
            }
            return false
        }

        /**
         * 检查蓝牙连接权限
         */
        fun checkConnectPermission(context: Context): Boolean {
            // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (API 31, S); below
            // that it is treated as granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return true
            }
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
            return true
        }
    }

    /**
     * 执行连接流程
     */
    fun connect() {
        val device: BluetoothDevice
        // Each failed check below sets CREATE_FAILED and returns before anything is registered.
        // The observer from create() then posts an empty battery and calls destroy().
        if (TextUtils.isEmpty(mMac)) {
            L.e("${MaskUtils.maskSegments(deviceName)} create, context or mac is null")
            mStatus.value = Status.CREATE_FAILED
            return
        }
        if (!BluetoothUtils.isBluetoothEnabled()) {
            L.e(TAG, "${MaskUtils.maskSegments(deviceName)} bluetooth is not enable")
            mStatus.value = Status.CREATE_FAILED
            return
        }
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, for example
            // one not in XX:XX:XX:XX:XX:XX form.
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mMac)
        } catch (e: IllegalArgumentException) {
            L.e(
                TAG, "${MaskUtils.maskSegments(deviceName)} IllegalArgumentException:${e.message}"
            )
            mStatus.value = Status.CREATE_FAILED
            return
        }
        // The bond check runs only when the permission is granted or the SDK is below S; without
        // the permission the flow skips it and goes on to isDeviceConnect.
        if (checkConnectPermission(mContext)) {
            if (device.bondState != BluetoothDevice.BOND_BONDED) {
                L.e(
                    TAG, "${MaskUtils.maskSegments(deviceName)} device is not bonded"
                )
                mStatus.value = Status.CREATE_FAILED
                return
            }
        }
        if (!isDeviceConnect(device)) {
            L.e(TAG, "device is not connected")
            mStatus.value = Status.CREATE_FAILED
            return
        }
        // Any status other than CREATED, CREATING or WAIT_CREATE starts a new registration,
        // including the initial null and a DESTROY or STOP status; those three only log.
        if (mStatus.value != Status.CREATED && mStatus.value != Status.CREATING && mStatus.value != Status.WAIT_CREATE) {

            mStatus.value = Status.CREATING
            L.i("create: registerSpp$mLogSuffix")
            // The handler returned here receives every SPP payload for this address through
            // back.call.
            val back = MbbProtocolRegister.inst().register(mMac, deviceName)
            mSppManager.registerSppListener(deviceName, mMac, mIsAlive, object : BluetoothSppListener {
                override fun onReceiveData(mac: String, data: ByteArray) {
                    back.call(mMac, deviceName, data)
                    L.i("mSppManager onReceiveData " + data.joinToString("") { "%02x".format(it) })
                }

                override fun onStateChange(mac: String, state: Int) {
                    L.i("onStateChange: state=$state$mLogSuffix")
                    // SPP服务回调的通道状态码
                    when (state) {
                        // Code 7 maps to CREATED, 5 to CREATING, 6 to CREATE_SPP_FAILED and 8 to
                        // RETRY; 4 and 1001 call destroy() directly, and all other codes are
                        // ignored. postValue works from any thread, unlike the setValue calls in
                        // connect().
                        7 -> {
                            // Skips a repeat CREATED so the observer does not open a second
                            // session. A CREATED that postValue has not yet applied is not seen by
                            // this check.
                            if (mStatus.value == Status.CREATED) return
                            mStatus.postValue(Status.CREATED)
                        }
                        5 -> {
                            mStatus.postValue(Status.CREATING)
                        }
                        6 -> {
                            mStatus.postValue(Status.CREATE_SPP_FAILED)
                        }
                        4, 1001 -> {
                            destroy()
                        }
                        8 -> {
                            mStatus.postValue(Status.RETRY)
                        }
                        else -> {}
                    }

                }
            })
        } else {
            L.i("create: has create or wait create$mLogSuffix")
        }
    }

    /**
     * 监听状态变化并开始连接
     */
    fun create(batteryData: MutableLiveData<DeviceBattery>, notifyListener: NotifyListener): Boolean {
        L.i("create $mLogSuffix")
        // Attached before connect() so that every status set or posted there reaches this
        // observer.
        mStatus.observeForever {
            L.i("${MaskUtils.maskSegments(deviceName)} spp status is ${it.name}")
            when (it) {
                Status.CREATED -> {
                    // On CREATED, a new protocol session for this address reports battery
                    // readings. Only readings with both the battery and charging arrays present
                    // are cached and posted, each tagged with the CREATED status.
                    val session = MultiChannelProtocolApi.getInstance(mMac).newSession()
                    session.setOnBatteryListener { battery ->
                        if (battery?.mArrayBattery != null && battery.mChargingState != null) {
                            L.i("$deviceName first getBattery ${battery.mArrayBattery.toList()} ${battery.mChargingState.toList()}")
                            SppRepository.setSppBatteryFromMMKV(mMac,battery)
                            batteryData.postValue(DeviceBattery(deviceName, mMac, battery, it))
                        }
                    }
                    MultiChannelProtocolApi.getInstance(mMac).registerNotifyListener(deviceName, notifyListener)

                }
                // Posts an empty BatteryInfo with the failing status, and then destroy() posts
                // DESTROY, so observers see two empty updates in a row.
                Status.CREATE_FAILED, Status.CREATE_SPP_FAILED -> {
                    batteryData.postValue(DeviceBattery(deviceName, mMac, BatteryInfo(), it))
                    destroy()
                }
                Status.DESTROY -> {
                    batteryData.postValue(DeviceBattery(deviceName, mMac, BatteryInfo(), it))
                }
                Status.RETRY -> {
                    batteryData.postValue(DeviceBattery(deviceName, mMac, BatteryInfo(), it))
                }
                else -> {
                }
            }
        }
        connect()
        return true
    }

    fun destroy() {
        L.i("destroy:$mLogSuffix")
        // Returns early only when DESTROY is already the current value, so a controller in STOP
        // still runs the teardown again.
        if (mStatus.value == Status.DESTROY) {
            L.i("destroy: has executed$mLogSuffix")
            return
        }
        // The protocol handler is unregistered at once, while the SPP side is removed later in
        // safeUnregisterSpp().
        MbbProtocolRegister.inst().unregister(mMac, deviceName)
        safeUnregisterSpp()
        mStatus.postValue(Status.DESTROY)
    }

    /**
     * Runs the same teardown as destroy() but ends in STOP, which the observer in create()
     * ignores, so no empty battery is posted.
     */
    fun stop() {
        L.i("stop:$mLogSuffix")
        if (mStatus.value == Status.STOP) {
            L.i("stop: has executed$mLogSuffix")
            return
        }
        MbbProtocolRegister.inst().unregister(mMac, deviceName)
        safeUnregisterSpp()
        mStatus.postValue(Status.STOP)
    }

    private fun safeUnregisterSpp() {
        // Runs on UiCoroutineScope after this method returns. The channel for mMac is disconnected
        // first, and then the listener registered in connect() is removed.
        UiCoroutineScope.instance.launch {
            if (Thread.interrupted()) {
                mSppManager.disConnectSppNew(mMac)
                mSppManager.unregisterSppListener(deviceName, mMac)
            } else {
                mSppManager.disConnectSppNew(mMac)
                mSppManager.unregisterSppListener(deviceName, mMac)
            }
        }
    }
}
