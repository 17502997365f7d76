/*
 * Starts or stops the find-wear alert on a paired device and passes that device's find-wear state
 * changes to an app listener. Each public method first checks that the "alert_base" API is
 * supported and that its arguments are present, then calls the inherited serviceProxy. deviceAlert
 * sends a JSON command and maps the reply to success or a generic error. registerAlertListener
 * installs a remote callback under a key built from the package name, and unregisterAlertListener
 * removes it. The listenerRegistered flag records whether that key is currently registered with
 * the service.
 */
package com.hihonor.fitness.component;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.hihonor.fitness.api.DeviceManager;
import com.hihonor.fitness.api.Response;
import com.hihonor.fitness.api.devicealert.HnFindWearCmd;
import com.hihonor.fitness.constants.NotifyId;
import com.hihonor.fitness.constants.WearKitErrorCode;
import com.hihonor.fitness.manager.ApiLevelManager;
import com.hihonor.fitness.notify.HnFindWearSate;
import com.hihonor.fitness.notify.Notify;
import com.hihonor.fitness.utils.JsonUtil;
import com.hihonor.fitness.utils.LogUtil;
import com.hihonor.fitness.utils.StringUtil;
import com.hihonor.healthservice.IDeviceNotifyListener;

public class DeviceActionComponent extends BaseComponent {
    private static final String TAG = "DeviceActionComponent";
    /**
     * Set only after the service confirms registration, and cleared only after it confirms
     * removal.
     */
    public boolean listenerRegistered = false;
    /**
     * Built once from the package name and used by both register and unregister. devId is not part
     * of the key, so unregistering removes the listener whichever device it was registered for.
     */
    public String listenerKey;

    public DeviceActionComponent(@NonNull final Context context) {
        super(context);
        listenerKey = "DEVICE_ALERT_LISTENER_" + context.getPackageName();
    }

    public int deviceAlert(final String devId, final boolean isOn) {
        String key = "alert_base";
        if (!ApiLevelManager.getInstance().isApiSupported(key)) {
            LogUtil.error(TAG, "deviceAlert failed as not supported");
            return WearKitErrorCode.ERROR_CODE_HEALTH_VERSION_IS_LOW;
        }
        LogUtil.info(TAG, "deviceAlert start isOn:" + isOn);
        if (StringUtil.isEmpty(devId)) {
            LogUtil.error(TAG, "deviceAlert devId is empty");
            return WearKitErrorCode.ERROR_CODE_INVALID_ARGUMENT;
        }
        HnFindWearCmd localCmd = new HnFindWearCmd();
        // The command carries 1 to start the alert and 0 to stop it.
        localCmd.setFindWearCmd(isOn ? 1 : 0);
        String serviceId = serviceProxy.getServiceId(6, 70);
        String jsonResp = serviceProxy.sendCommand(devId, serviceId, JsonUtil.toJson(localCmd));
        // A null reply and an unparseable reply both become ERROR_CODE_GENERIC.
        if (jsonResp == null) {
            LogUtil.error(TAG, "deviceAlert jsonResp is null");
            return WearKitErrorCode.ERROR_CODE_GENERIC;
        }
        Response<?> resp = Response.jsonToResponse(jsonResp);
        if (resp == null) {
            LogUtil.error(TAG, "deviceAlert parse response error");
            return WearKitErrorCode.ERROR_CODE_GENERIC;
        }
        LogUtil.info(TAG, "deviceAlert service errCode:" + resp.getErrorCode());
        // The service's own error code is only logged. Any unsuccessful reply is reported as
        // ERROR_CODE_GENERIC; for example, errorCode 402 with success false still returns 1.
        return resp.isSuccess() ? WearKitErrorCode.SUCCESS : WearKitErrorCode.ERROR_CODE_GENERIC;
    }

    public int registerAlertListener(final String devId,
                                     final DeviceManager.AlertExecutionListener listener) {
        String key = "alert_base";
        if (!ApiLevelManager.getInstance().isApiSupported(key)) {
            LogUtil.error(TAG, "registerAlertListener failed as not supported");
            return WearKitErrorCode.ERROR_CODE_HEALTH_VERSION_IS_LOW;
        }
        if (StringUtil.isEmpty(devId) || listener == null) {
            LogUtil.error(TAG, "registerAlertListener devId is empty or listener is null");
            return WearKitErrorCode.ERROR_CODE_INVALID_ARGUMENT;
        }
        // The stub parses each notification and ignores anything that is not a find-wear state
        // carrying HnFindWearSate data. It forwards the device id and the state value to the app
        // listener.
        int errCode = serviceProxy.registerNotifyListener(devId, listenerKey, new IDeviceNotifyListener.DeviceNotifyListenerStub() {
            @Override
            public void onNotify(String deviceId, int notifyType, String jsonStr) throws RemoteException {
                Notify notify;
                notify = DeviceActionComponent.this.serviceProxy.notifyParser.parse(notifyType, jsonStr);
                if (notify == null) {
                    LogUtil.error(TAG, "registerAlertListener parse notify error");
                    return;
                }
                LogUtil.info(TAG, "registerAlertListener notifyType:" + notifyType + " errCode:" + notify.getErrorCode());
                if (notify.getType() == NotifyId.NTFY_FIND_WEAR_STATE && (notify.getData() instanceof HnFindWearSate)) {
                    HnFindWearSate state = (HnFindWearSate) notify.getData();
                    LogUtil.info(TAG, "registerAlertListener state:" + state
                            .getFindWearState());
                    // Exceptions thrown by the app's listener are logged and dropped so they do
                    // not propagate out of onNotify.
                    try {
                        listener.onChange(deviceId, state.getFindWearState());
                    } catch (Exception e) {
                        LogUtil.error(TAG, "registerAlertListener listener Exception:" + e.getMessage());
                    }
                }
            }
        });
        LogUtil.info(TAG, "registerAlertListener result:" + errCode);
        // On failure the flag keeps its previous value and the service's code is returned
        // unchanged.
        if (errCode == WearKitErrorCode.SUCCESS) {
            listenerRegistered = true;
        }
        return errCode;
    }

    public int unregisterAlertListener(final String devId) {
        String key = "alert_base";
        if (!ApiLevelManager.getInstance().isApiSupported(key)) {
            LogUtil.error(TAG, "unregisterAlertListener failed as not supported");
            return WearKitErrorCode.ERROR_CODE_HEALTH_VERSION_IS_LOW;
        }
        if (StringUtil.isEmpty(devId)) {
            LogUtil.error(TAG, "unregisterAlertListener devId is empty");
            return WearKitErrorCode.ERROR_CODE_INVALID_ARGUMENT;
        }
        // Unregistering when nothing is registered counts as success, and the service is not
        // called.
        if (!listenerRegistered) {
            LogUtil.error(TAG, "unregisterAlertListener listener is unregister");
            return WearKitErrorCode.SUCCESS;
        }
        int errCode = serviceProxy.unregisterNotifyListener(listenerKey);
        LogUtil.info(TAG, "unregisterAlertListener result:" + errCode);
        if (errCode == WearKitErrorCode.SUCCESS) {
            listenerRegistered = false;
        }
        return errCode;
    }
}
