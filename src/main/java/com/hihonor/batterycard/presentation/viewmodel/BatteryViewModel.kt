/*
 * Holds the LiveData streams that the battery card UI observes and acts as the device-change
 * listener for BluetoothBatteryManager. Each of the three change callbacks posts a job to
 * JobDelayerManager, built by BatteryJobManager from a tag and a function that reads the device
 * list. bindAndInitManagers registers this model as the listener and connects the health device
 * service, and unBindManagers undoes both, so the two are meant to be called as a pair.
 * jumpToPermissionActivity opens the Bluetooth permission page unless hasAgreeBlueToothPermission
 * already holds true or the tap counts as a double click.
 */
package com.hihonor.batterycard.presentation.viewmodel

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hihonor.batterycard.batteryservice.model.DeviceBattery
import com.hihonor.batterycard.domain.imp.IDevicesChangeListener
import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.presentation.BluetoothBatteryManager
import com.hihonor.batterycard.presentation.mananger.BatteryJobManager
import com.hihonor.batterycard.presentation.mananger.HealthDeviceManager
import com.hihonor.batterycard.presentation.mananger.JobDelayerManager
import com.hihonor.batterycard.presentation.utils.BluetoothDeviceUtil
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.presentation.view.activity.BlueToothPermissionActivity
import com.hihonor.batterycard.utils.globalContext
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.LogUtils
import unnamed.IntentHelper

/**
 * viewModel
 *
 */
class BatteryViewModel : ViewModel(), IDevicesChangeListener {

    /**
     * deviceListLiveData
     */
    var deviceListLiveData: MutableLiveData<List<BluetoothDeviceData>> = MutableLiveData()

    /**
     * hasAgreeBlueToothPermission
     */
    var hasAgreeBlueToothPermission: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * deviceListLiveDataNew
     */
    var deviceListLiveDataNew: MutableLiveData<List<BluetoothDeviceData>> = MutableLiveData()

    /**
     * sppListLiveData
     */
    var sppListLiveData: MutableLiveData<List<DeviceBattery>> = MutableLiveData()

    /**
     * hfpListLiveData
     */
    var hfpListLiveData: MutableLiveData<List<BluetoothDeviceData>> = MutableLiveData()

    /**
     * 记录蓝牙卡片是否需要显示更多按钮
     */
    var hasMoreViewLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 生成卡片数据
     *
     * @param jobTag 蓝牙操作标记
     * @param getDeviceList [BluetoothDeviceData]获取列表
     */
    private fun generateLocalData(jobTag: String, getDeviceList: () -> List<BluetoothDeviceData>) {
        // getDeviceList is handed to the job builder without being called here, so the device list
        // is read only when the job calls it, not when the change callback fires.
        JobDelayerManager.postJobAutoCancel(BatteryJobManager.BatteryJobBuilder(this, jobTag, getDeviceList))
    }

    /**
     * unbind device change listener and health device service
     */
    fun unBindManagers() {
        L.i("unBindManagers")
        // The listener is removed before the health service is disconnected, the reverse of the
        // order used in bindAndInitManagers.
        BluetoothBatteryManager.unBindDeviceChangeListener(this)
        unConnectHealthDeviceService()
    }

    /**
     * 全部设备通用回调
     *
     */
    override fun onAllDevicesChange() {
        // Uses a fixed tag and the full list from getBatteryDataList, whichever device changed.
        generateLocalData("onAllDevicesChange") {
            BluetoothBatteryManager.getBatteryDataList()
        }
    }

    /**
     * jump to BlueToothPermissionActivity unless permission is agreed or it is a double click
     */
    fun jumpToPermissionActivity() {
        LogUtils.d("go to BlueToothPermissionActivity: ")
        // The comparison with true is needed because the LiveData value is null until something
        // posts to it, and a null value counts as not agreed, so the page still opens.
        if (hasAgreeBlueToothPermission.value == true || DoubleClickUtils.isDoubleClick()) {
            L.i("HEALTH_DEVICE  jumpToPermissionActivity. hasAgreePermission or doubleClick.")
            return
        }
        val intent = Intent(globalContext, BlueToothPermissionActivity::class.java)
        // The page gets both BLUETOOTH and BLUETOOTH_CONNECT under the "permissions" key as one
        // String array.
        intent.putExtra(
            "permissions",
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        )
        // The context comes from globalContext rather than from an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
        // CLEAR_TASK empties that task before the permission page starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        IntentHelper.startActivitySafe(globalContext, intent, "ServiceCoreReflect")
        L.i("HEALTH_DEVICE  jumpToPermissionActivity.end.")
    }

    /**
     * bind device change listener and connect health device service
     */
    fun bindAndInitManagers() {
        L.i("bindAndInitManagers")
        // Registration comes before the health service connection, so device change callbacks can
        // reach this model while the connection is still being set up.
        BluetoothBatteryManager.bindDeviceChangeListener(this)
        connectHealthDeviceService()
    }

    /**
     * connectHealthDeviceService
     */
    fun connectHealthDeviceService() {
        L.i("HEALTH_DEVICE batteryViewModel connectHealthDeviceService.")
        HealthDeviceManager.connectHealthDeviceService(this)
    }

    /**
     * 系统设备通用回调
     */
    override fun onSystemDeviceChange() {
        generateLocalData("onSystemDeviceChange") {
            BluetoothBatteryManager.getBatteryDataListBySystem()
        }
    }

    /**
     * 单个设备通用回调
     *
     * @param device 蓝牙设备
     */
    override fun onDeviceChange(device: BluetoothDevice) {
        // The tag comes from getBatteryUniquelyId, so each device's job carries its own tag,
        // unlike the two fixed tags used by the other callbacks.
        generateLocalData(BluetoothDeviceUtil.getBatteryUniquelyId(device)) {
            BluetoothBatteryManager.getBatteryDataListByDevice(device)
        }
    }

    /**
     * batteryCardClick
     */
    fun batteryCardClick() {
        L.i("HEALTH_DEVICE batteryCardClick")
        BluetoothBatteryManager.batteryCardOnClick()
    }

    /**
     * unConnectHealthDeviceService
     */
    fun unConnectHealthDeviceService() {
        HealthDeviceManager.unConnectHealthDeviceService(this)
    }
}
