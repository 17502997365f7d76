/*
 * Exposes one process-wide SppManager and turns SPP listener registration into an "audio_spp"
 * request Bundle that is queued with enqueue. Each response reaches a callback stub, which uses
 * the "Listener" entry to pick the matching BluetoothSppListener method. Any response that does
 * not count as a success is reported to the listener as a state change.
 */
package com.hihonor.batterycard.batteryservice.spp

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import com.hihonor.batterycard.batteryservice.globalContext
import com.hihonor.capability.Callback
import unnamed.BleLog
import unnamed.BluetoothSppListener
import unnamed.SppManager
import unnamed.SppManagerInterface

/**
 * The constructor is private, so the only instance is the one built by MagichomeSppManagerCreator.
 */
class HiBoardSppManager private constructor() : SppManager(globalContext) {
    companion object {
        private const val TAG = "SppManagerService"

        /**
         * Every call returns the same object, which is created when MagichomeSppManagerCreator is
         * first accessed.
         */
        fun newInstance(): SppManagerInterface = MagichomeSppManagerCreator.rc
    }

    @SuppressLint("StaticFieldLeak")
    object MagichomeSppManagerCreator {
        val rc = HiBoardSppManager()
    }

    override fun registerSppListener(
        tag: String,
        mac: String,
        isActive: Boolean,
        bluetoothSppListener: BluetoothSppListener,
    ) {
        // An empty mac or tag returns before anything is queued, so the listener never gets a
        // callback.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(tag)) {
            BleLog.info(
                TAG,
                "registerSppListener mac or tag or bluetoothSppListener is null",
            )
            return
        }

        val methodName = "registerSppListener"
        var request: Bundle = createRequestBundle(methodName)
        request.putString("tag", tag)
        request.putString("mac", mac)
        request.putBoolean("isActive", isActive)
        // The stub may run once per response; a successful response whose "Listener" matches
        // neither name is only logged.
        enqueue(request, object : Callback.CallbackStub() {
            override fun onResponse(response: Bundle?) {
                if (isSuccess(response)) {
                    val listener = response?.getString("Listener")
                    if ("onReceiveData" == listener) {
                        // The MAC passed on comes from the response, not from the mac given to
                        // registerSppListener.
                        bluetoothSppListener.onReceiveData(
                            response!!.getString("mac"),
                            response.getByteArray("data")
                        )
                    }
                    if ("onStateChange" == listener) {
                        bluetoothSppListener.onStateChange(
                            response!!.getString("mac"),
                            response.getInt("state")
                        )
                    }
                    BleLog.info(TAG, "success")
                } else {
                    BleLog.info(TAG, "failed")
                    // On failure the listener gets the registered mac with state 1001.
                    bluetoothSppListener.onStateChange(mac, 1001)
                }
            }
        })
    }

    /**
     * Fixes the first argument to "audio_spp" for every request this class builds.
     */
    private fun createRequestBundle(methodName: String): Bundle {
        return createRequestBundle("audio_spp", methodName)
    }
}
