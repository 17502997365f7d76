/*
 * Process-wide singleton that checks app requests for network acceleration and hands them to one
 * Controller. Each request method checks its arguments and the init state, reports problems
 * through the caller's onFailure instead of throwing, and wraps valid requests in an
 * AccelerationObject tagged with an operation type: 1 start, 2 start from domains, 3 stop, 4
 * query, 5 query if supported. init must run first with a non-null context and country code, and
 * only the first such call initializes the controller. Throwables from the controller are caught
 * and become callback failures or log lines.
 */
package com.huawei.hms.framework.wlac;

import android.content.Context;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.wlac.acce.AccelerationResponse;
import com.huawei.hms.framework.wlac.acce.Controller;
import com.huawei.hms.framework.wlac.util.BackgroundCallbacks;
import com.huawei.hms.framework.wlac.util.BasicUtil;
import com.huawei.hms.framework.wlac.util.GrsManager;
import com.huawei.hms.framework.wlac.wrap.AccelerationCallBack;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.AppInfo;
import com.huawei.hms.framework.wlac.wrap.ServerInfo;
import com.huawei.hms.framework.wlac.wrap.UserInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WLACManager {

    private static final String TAG = "WLACManager";
    private static final WLACManager INSTANCE = new WLACManager();
    /**
     * Static, yet it guards the controller of the single instance. It is set before
     * controller.init runs, and no method here ever clears it, not even release.
     */
    private static AtomicBoolean isInit = new AtomicBoolean(false);
    private Controller controller = new Controller();
    /**
     * Set only by acceleration() and never cleared here, so after one such call
     * isMultiNetworkCollaboration reports true for the rest of the process.
     */
    private boolean multiNetworkCollaboration = false;

    private WLACManager() {
    }

    /**
     * Sets the collaboration flag before any checks, so the flag turns true even when the start
     * request below fails validation.
     */
    public void acceleration(AppInfo appInfo, ServerInfo serverInfo, AccelerationCallBack callBack) {
        multiNetworkCollaboration = true;
        startAcceleration(appInfo, serverInfo, callBack);
    }

    /**
     * -2 covers both the not-initialized case and a throw while reading the state. Any other value
     * comes straight from the controller.
     */
    public int getWlacStatus() {
        try {
            if (!isInit.get()) {
                Logger.w(TAG, "not init");
                return -2;
            }
            return controller.getWlacState();
        } catch (Throwable e) {
            Logger.e(TAG, "get status fail");
        }
        return -2;
    }

    public void init(Context context, String appId, UserInfo userInfo, String countryCode) {

        // An early return here leaves isInit untouched, so a later call with valid arguments can
        // still initialize.
        if (BasicUtil.checkNull(context) || BasicUtil.checkNull(countryCode)) {
            Logger.w(TAG, "Context or countryCode is null");
            return;
        }
        // The context is stored on every valid call, repeats included, even though the controller
        // is initialized only once below.
        ContextHolder.setAppContext(context);

        // compareAndSet lets exactly one caller run controller.init, even under concurrent calls.
        // Later calls with another country code or user info do not re-initialize; use
        // updateCountry to change the country.
        if (isInit.compareAndSet(false, true)) {
            controller.init(countryCode, userInfo);
        }
    }

    /**
     * Shorthand that passes no app id and no user info.
     */
    public void init(Context context, String countryCode) {
        init(context, null, null, countryCode);
    }

    public void queryAcceleration(AppInfo appInfo, ServerInfo serverInfo,
        AccelerationCallBack callBack) {

        // Without a callback there is nowhere to report a failure, so the request is dropped after
        // a log line.
        if (callBack == null) {
            Logger.w(TAG, "callBack is null");
            return;
        }

        try {
            if (serverInfo == null || appInfo == null
                || BasicUtil.checkNull(serverInfo.getSourceIp())) {
                callBack.onFailure(new Throwable("appInfo or serverInfo is null"));
                return;
            }

            // Query, queryIfSupport and stop need both the local flag and the controller's own
            // success state. The start methods check suppression instead.
            if (!isInit.get() || !controller.isInitSuccess()) {
                callBack.onFailure(new Throwable("not init"));
                return;
            }

            // operation type 4: query
            AccelerationObject accelerationObject = new AccelerationObject(appInfo, serverInfo,
                callBack, 4);
            controller.query(accelerationObject);
        } catch (Throwable e) {
            Logger.e(TAG, "Stop accelerate fail");
            callBack.onFailure(new Throwable("Query Fail"));
        }
    }

    public void queryIfSupport(AppInfo appInfo, ServerInfo serverInfo,
        AccelerationCallBack callBack) {
        if (callBack == null) {
            Logger.w(TAG, "callBack is null");
            return;
        }

        try {
            if (serverInfo == null || appInfo == null
                || BasicUtil.checkNull(serverInfo.getSourceIp())) {
                callBack.onFailure(new Throwable("appInfo or serverInfo is null"));
                return;
            }

            if (!isInit.get() || !controller.isInitSuccess()) {
                callBack.onFailure(new Throwable("not init"));
                return;
            }

            // operation type 5: query if supported
            AccelerationObject accelerationObject = new AccelerationObject(appInfo, serverInfo,
                callBack, 5);
            controller.queryIfSupport(accelerationObject);
        } catch (Throwable e) {
            Logger.e(TAG, "queryIfSupport fail");
            callBack.onFailure(new Throwable("queryIfSupport Fail"));
        }
    }

    public void release() {
        try {
            controller.release();
        } catch (Throwable e) {
            Logger.e(TAG, "release accelerate fail");
        }
    }

    /**
     * Checks run in this order: init and suppression first, then appInfo. So an uninitialized
     * manager reports "not init or suppress" even when appInfo is also null.
     */
    public void startAcceleration(AppInfo appInfo, List<String> desIpList, boolean isAllow,
        AccelerationCallBack callBack) {
        // Unlike the other entry points, a null callback returns here without logging.
        if (callBack == null) {
            return;
        }
        try {
            if (!isInit.get() || controller.isProcessSuppress()) {
                callBack.onFailure(new Throwable("not init or suppress"));
                return;
            }

            if (appInfo == null || BasicUtil.checkNull(appInfo.getSourceIp())) {
                callBack.onFailure(new Throwable("appInfo or sourceIp is null"));
                return;
            }

            // The destination info takes the app's own source IP and the requested domains, and
            // isAllow decides whether a local IP may be used.
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setEnableLocalIP(isAllow);
            serverInfo.setSourceIp(appInfo.getSourceIp());
            // The domain list is not checked here, so a null or empty list goes on to the
            // controller unchanged.
            serverInfo.setServerDomain(desIpList);

            // operation type 2: start with a server info built from the app info and domains
            AccelerationObject accelerationObject = new AccelerationObject(appInfo, serverInfo,
                callBack, 2);
            controller.start(accelerationObject);

        } catch (Throwable e) {
            Logger.e(TAG, "Start accelerate fail");
            callBack.onFailure(new Throwable("Start accelerate fail"));
        }
    }

    /**
     * A failure to start shows up only through the callback, never as an exception to the caller.
     */
    public void startAcceleration(AppInfo appInfo, ServerInfo serverInfo,
        AccelerationCallBack callBack) {
        if (callBack == null) {
            Logger.w(TAG, "callBack is null");
            return;
        }

        try {
            if (!isInit.get() || controller.isProcessSuppress()) {
                callBack.onFailure(new Throwable("not init or suppress"));
                return;
            }

            // Only the server's source IP is required, and no appInfo fields are checked beyond
            // null.
            if (appInfo == null || serverInfo == null
                || BasicUtil.checkNull(serverInfo.getSourceIp())) {
                callBack.onFailure(new Throwable("appInfo, serverInfo or desIp is null"));
                return;
            }

            // operation type 1: start
            AccelerationObject accelerationObject = new AccelerationObject(appInfo, serverInfo,
                callBack, 1);
            controller.start(accelerationObject);

        } catch (Throwable e) {
            Logger.e(TAG, "Start accelerate fail");
            callBack.onFailure(new Throwable("Start accelerate fail"));
        }
    }

    public void stopAcceleration(ServerInfo serverInfo, AccelerationCallBack callBack) {
        if (callBack == null) {
            Logger.w(TAG, "callBack is null");
            return;
        }

        try {
            if (serverInfo == null) {
                callBack.onFailure(new Throwable("serverInfo is null"));
                return;
            }

            if (!isInit.get() || !controller.isInitSuccess()) {
                callBack.onFailure(new Throwable("not init"));
                return;
            }

            // operation type 3: stop
            AccelerationObject accelerationObject = new AccelerationObject(null, serverInfo,
                callBack, 3);
            // The stop object carries no app info, so the controller has to identify the session
            // from serverInfo alone.
            controller.stop(accelerationObject);
        } catch (Throwable e) {
            Logger.e(TAG, "Stop accelerate fail");
            callBack.onFailure(new Throwable("Stop accelerate fail"));
        }
    }

    /**
     * Re-issues a type 1 start with the stored app and server info, using a callback that only
     * logs. The callBack parameter is not used for the result.
     */
    public void updateAcceleration(AccelerationObject accelerationObject,
        AccelerationCallBack callBack) {
        BackgroundCallbacks backgroundCallbacks = Controller.getBackgroundCallbacks();
        // In the background, the start happens right away only if the server info allows backstage
        // acceleration. Otherwise the pair is saved in backgroundCallbacks.
        if (!backgroundCallbacks.isForeground()) {
            if (accelerationObject.getServerInfo().isAllowBackstageAcc()) {
                startAcceleration(accelerationObject.getAppInfo(),
                    accelerationObject.getServerInfo(), new UpdateAccelerationCallBack());
            } else {
                backgroundCallbacks.saveData(accelerationObject.getAppInfo(),
                    accelerationObject.getServerInfo());
            }
            Logger.i(TAG, "updateAcceleration isBackground");
            return;
        }

        // In the foreground the start always runs. It still goes through the init and suppression
        // checks in startAcceleration.
        startAcceleration(accelerationObject.getAppInfo(),
            accelerationObject.getServerInfo(), new UpdateAccelerationCallBack());
        Logger.i(TAG, "updateAcceleration isForeground");
    }

    /**
     * Only changes the country code held by GrsManager. There is no init check, and the controller
     * is not re-initialized.
     */
    public void updateCountry(String countryCode) {
        try {
            GrsManager.getIntance().setCountryCode(countryCode);
        } catch (Throwable e) {
            Logger.e(TAG, "update country fail");
        }
    }

    /**
     * The instance is created eagerly when the class loads, so every caller shares the same
     * controller and flags.
     */
    public static WLACManager getInstance() {
        return INSTANCE;
    }

    public boolean isMultiNetworkCollaboration() {
        return multiNetworkCollaboration;
    }

    /**
     * Update results reach no app code. Success and failure are only logged under this class's
     * tag.
     */
    public static class UpdateAccelerationCallBack implements AccelerationCallBack {
        @Override
        public void onFailure(Throwable throwable) {
            Logger.w(TAG, "update failed");
        }

        @Override
        public void onSuccess(AccelerationResponse accelerationResponse) {
            Logger.i(TAG, "update success");
        }
    }
}
