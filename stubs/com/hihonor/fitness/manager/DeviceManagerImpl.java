/*
 * Stand-in for Honor's health (fitness) SDK (com.hihonor.fitness): the device manager, which reaches
 * the wearables through the Honor Health app. That app and its device service are not here, so a
 * connect fails (health app missing, or its service not reached), no device is connected, state
 * queries fail and nothing can be subscribed.
 */
package com.hihonor.fitness.manager;

import android.content.Context;

import com.hihonor.fitness.api.Device;
import com.hihonor.fitness.api.DeviceManager;
import com.hihonor.fitness.api.Response;
import com.hihonor.fitness.api.ServiceConnectionListener;
import com.hihonor.fitness.api.monitor.MonitorType;
import com.hihonor.fitness.constants.WearKitErrorCode;
import com.hihonor.fitness.utils.LogUtil;
import com.hihonor.fitness.utils.PkgUtil;

import java.util.List;

public class DeviceManagerImpl implements DeviceManager {
    private static final String TAG = "DeviceManagerImpl";

    public static volatile DeviceManagerImpl instance = null;

    private final Context context;

    public DeviceManagerImpl(Context context) {
        this.context = context;
    }

    public int connect(Context context, ServiceConnectionListener listener) {
        // Any installed version of the health app counts; its service still can't be reached.
        int code = PkgUtil.isVersionAtLeast(context, "0")
                ? WearKitErrorCode.ERROR_CODE_SERVICE_CONNECTION_FAILED
                : WearKitErrorCode.ERROR_CODE_UNINSTALL_HEALTH;
        LogUtil.info(TAG, "connect: " + code);
        return code;
    }

    public int disConnect() {
        return WearKitErrorCode.SUCCESS;
    }

    public Response<List<Device>> getConnectedDevices() {
        Response<List<Device>> response = new Response<>();
        response.setUpError(WearKitErrorCode.REMOTE_SERVICE_FAILED);
        return response;
    }

    public Response<Integer> queryDeviceState(String deviceId, int key) {
        Response<Integer> response = new Response<>();
        response.setUpError(WearKitErrorCode.REMOTE_SERVICE_FAILED);
        return response;
    }

    public boolean subscribeDeviceState(String deviceId, List<MonitorType> types, DeviceStateListener listener) {
        return false;
    }

    public boolean subscribeDeviceState(DeviceStateListener listener) {
        return false;
    }

    public boolean unsubscribeDeviceState(DeviceStateListener listener) {
        return false;
    }
}
