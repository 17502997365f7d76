/*
 * Tracks battery levels of connected Bluetooth devices that use SPP and publishes them through one
 * LiveData. tryGettingBatteryData lists connected devices and matches each named one against the
 * battery config. For protocol "2" it opens one SppController per address and stores it in
 * mSppMap. Each controller's callback parses battery frames, caches them through SppRepository and
 * posts a DeviceBattery. destroy tears down and forgets all controllers so a later scan recreates
 * them.
 */
package com.hihonor.batterycard.batteryservice.vm

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.hihonor.batterycard.batteryservice.BatteryServiceManager
import com.hihonor.batterycard.batteryservice.L
import com.hihonor.batterycard.batteryservice.model.DeviceBattery
import com.hihonor.batterycard.batteryservice.spp.SppController
import com.hihonor.batterycard.batteryservice.spp.SppRepository
import com.hihonor.batterycard.batteryservice.spp.Status
import com.hihonor.batterycard.batteryservice.utils.BluetoothDeviceUtil
import com.hihonor.batterycore.services.api.BatteryConfigManager
import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.SppParser
import unnamed.UiCoroutineScope

class BatteryViewModel(var config: BatteryConfigBean) {

    /**
     * Shared by every device; each posted DeviceBattery carries a name and an address so observers
     * can tell devices apart.
     */
    val mBatteryData = MutableLiveData<DeviceBattery>()

    internal val mSppMap = ConcurrentHashMap<String, SppController>()

    fun destroy()  {
        // A parallelism threshold of 1 lets ConcurrentHashMap run these destroy calls on several
        // threads at once.
        mSppMap.forEachValue(1){
            it.destroy()
        }
        mSppMap.clear()
    }

    val TAG = "BatteryViewModel"

    private var oldBondedDevices: Set<BluetoothDevice>? = null

    @SuppressLint("MissingPermission")
    fun tryGettingBatteryData() {
        L.i("$TAG tryGettingBatteryData")
        UiCoroutineScope.instance.launch {
            val newBondedDevices = BluetoothDeviceUtil.getConnectedBluetoothDevices()
            withContext(Dispatchers.Main) {
                L.i("$TAG newBondedDevices size=${newBondedDevices?.size}")
                // Returns early only when the fetched set equals oldBondedDevices element by
                // element, or when both are null.
                if (oldBondedDevices == newBondedDevices) {
                    return@withContext
                }
                newBondedDevices?.forEach {
                    val name = it.name
                    if (BluetoothDeviceUtil.isDeviceConnected(it) && !TextUtils.isEmpty(name)) {
                        L.i("$TAG $name is connected")
                        //check config
                        val bConfigs = BatteryServiceManager.vm?.config?.doMatchingBatteryDevices(name)
                        if (bConfigs?.hasMatchingResult() == true && bConfigs?.matchingConfigs?.get(0)?.protocol == "2") {
                            L.i("$TAG $name's protocol is spp")
                            // The map is keyed by address, so a device that already holds a
                            // controller is not subscribed twice.
                            if (BatteryServiceManager.vm?.mSppMap?.keys?.contains(it.address) == true) {
                                //已经订阅了，不需要再订阅了
                            } else {
                                //可以订阅该设备
                                L.i("$TAG $name starts to create spp channel")
                                val controller = SppController(it.address, name, false)
                                mSppMap[it.address] = controller
                                // 获取电量信息
                                controller.create(mBatteryData) { rh ->
                                    //解析电量信息
                                    try {
                                        // Only frames with type 1 and command 0x27 are parsed; all
                                        // other frames are ignored.
                                        if (rh.type.toInt() == 1 && rh.command.toInt() == 0x27) {
                                            val battery = SppParser.parseGetBatteryPercentResult(rh.payload)
                                            L.i("$name parseGetBatteryPercentResult ${battery.mArrayBattery.toList()} ${battery.mChargingState.toList()}")
                                            // The reading is cached before posting so the catch
                                            // block below can fall back to the last good reading.
                                            SppRepository.setSppBatteryFromMMKV(it.address, battery)
                                            // postValue is used because the callback may run off
                                            // the main thread; LiveData delivers only the latest
                                            // of several posts made before the main thread runs.
                                            mBatteryData.postValue(DeviceBattery(name, it.address, battery, Status.RUNNING))
                                        }
                                    } catch (e: Exception) {
                                        L.e("$name parseGetBatteryPercentResult failed, get battery from mmkv")
                                        // Any exception, including one from the cache write, lands
                                        // here; if nothing is cached, nothing is posted.
                                        SppRepository.getSppBatteryFromMMKV(it.address)?.let { battery ->
                                            //一旦发现解析失败,就优先展示旧的(mmkv)的电量
                                            mBatteryData.postValue(DeviceBattery(name, it.address, battery, Status.RUNNING))
                                        }
                                    }

                                }

                            }
                        }
                    }
                }
            }
        }
    }

    fun shouldUpdateConfig(function: () -> Unit) {
        UiCoroutineScope.instance.launch {
            // A null sync result keeps the current config, and function runs only after the
            // assignment, in the same coroutine.
            config = BatteryConfigManager.getDefaultBatteryServices().getSyncBatteryConfig() ?: config
            function()
        }
    }
}
