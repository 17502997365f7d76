/*
 * Keeps one app card's download and install button in step with an external app-download service,
 * reached through a shared AGD client. Button clicks move a local DownloadStatus through start,
 * pause, resume and launch; each request runs on a pool thread, connects the client first if
 * needed, and registers this object for progress callbacks. The service reports back through
 * refreshAppStatus, which updates the shared AgAppCache lists, sets the status and posts view
 * changes to the main thread. Network-change events from EventBus can restart a paused download.
 * Cache sets decide when callbacks are unregistered and when the shared client is disconnected.
 */
package com.huawei.intelligent.component.agcardservice;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.RegisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.UnregisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.agcardservice.utils.AgdUtils;
import com.huawei.intelligent.component.agcardservice.utils.ToastUtils;
import com.huawei.intelligent.component.contentservice.inner.common.bean.AppDownloadContract;
import com.huawei.intelligent.component.contentservice.inner.common.bean.DeepLink;
import com.huawei.intelligent.component.contentservice.inner.common.bean.InteractionEx;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NetChangeMessage;
import com.huawei.intelligent.component.contentservice.inner.common.bean.QuickApp;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.utils.IntelligentNotificationUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ParseAgDataUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.AgAppDownloadManager;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter for one AppDownloadView and as the download callback binder passed to
 * the service. It also receives results of register and unregister requests through onResult. The
 * view is held weakly, so every view update first checks that it is still alive.
 */
@Keep
@NBSInstrumented
public final class AgAppHelper extends IDownloadCallback.Stub
    implements AppDownloadContract.AppDownloadPresenter, ResultCallback<TaskOperationResponse> {
    /**
     * Install type sent with every start request built in confirmDownloadFuction.
     */
    public static final String AGD_INSTALL_TYPE = "0110";

    public static final String APK_VERSION = "apkVersion";

    /**
     * APP_TYPE_* values match the appType argument of refreshAppStatus: 1 routes to install
     * handling, 2 to download handling.
     */
    public static final int APP_TYPE_DOWNLOAD = 2;

    public static final int APP_TYPE_INSTALL = 1;

    public static final int APP_TYPE_INVALID = -1;

    public static final String CALLER_PACKAGE = "callerPackage";

    public static final String DETAIL_ID = "detailId";

    public static final String DEVICE_NAME = "deviceName";

    /**
     * Download status codes reported with appType 2; setViewStatus and updateDownloadAppInfo
     * compare against these, and initDownloadStatus uses the same numbers as literals.
     */
    public static final int DOWNLAD_CANCEL = 3;

    public static final int DOWNLOAD = 2;

    /**
     * Status written into mInfo, together with appStatusType -1, when a cancelled download is
     * dropped from the cache.
     */
    public static final int DOWNLOAD_INSTALL_INVALID = -2;

    public static final int DOWNLOAD_PAUSED = 6;

    public static final int DOWNLOAD_WAIT = 0;

    public static final int DOWNLOAD_WAIT_FOR_WIFI = -1;

    public static final String EMUI_VERSION = "ro.build.version.emui";

    /**
     * Install status codes reported with appType 1; initInstallStatus uses the same numbers as
     * literals.
     */
    public static final int INSTALL_SERVICE_INSTALL_SUCCESS = 2;

    public static final int INSTALL_SERVICE_INSTALLING = 1;

    /**
     * Milliseconds after the last progress update during which onChangeNet still acts on a switch
     * to mobile data.
     */
    public static final int NET_CHANGE_INTERVAL_TIME = 10000;

    public static final String SYSTEM_VERSION = "systemVersion";

    public static final String TAG = "AgAppHelper";

    /**
     * Milliseconds to wait after the last pending install finishes before unregistering the
     * deferred callbacks.
     */
    public static final long UNREGISTE_DELAY_TIME = 2000L;

    /**
     * Static, so it is shared by every helper: any helper's DOWNLOAD progress update refreshes it.
     * onChangeNet measures its window from this value, and while it is still 0 the window is never
     * met.
     */
    public static long sLastChangeTime;

    /**
     * Drives what a button click does in onDownloadButtonClick. It is written from service
     * callbacks, connect results and click handling alike.
     */
    public DownloadStatus agdDownloadStatus = DownloadStatus.IDLE;

    public WeakReference<AppDownloadContract.AppDownloadView> appDownloadViewWeakReference;

    /**
     * Bound to the main looper, so every view call is posted through it, whatever thread delivered
     * the callback.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public AgAppInfo mInfo;

    /**
     * Appended to the package name to form the key returned by getDownloadRegisterKey.
     */
    public int mItemType;

    /**
     * Ensures checkAllAppInstalled creates the install notification at most once per helper.
     */
    public boolean mIsInsalled;

    /**
     * Starts as true, so a first network message that already reports mobile data does not count
     * as a switch to mobile.
     */
    public boolean mIsMobileNetworkBefore = true;

    /**
     * Set on clicks that start or resume and cleared on pause clicks. wakeUpDownload reads it to
     * decide whether to resume, so it is volatile for reads from other threads.
     */
    public volatile boolean mIsDownloading = false;

    /**
     * Set when a start request goes out with supportFunction 4. refreshAppStatus then drops the
     * next download callback with status 0 and clears the flag.
     */
    public boolean mIsReserveDownload = false;

    /**
     * Last status code from a start, resume or pause result. isProtocolError reports whether it is
     * 15.
     */
    public int mApiStatusCode = 0;

    /**
     * Local button state. DOWNLOAD_KEEP_WAIT marks a task reported as paused with zero progress,
     * and a click on it resumes just as it does for PAUSE.
     */
    public enum DownloadStatus {
        IDLE,
        DOWNLOAD_WAIT,
        DOWNLOAD_WAIT_FOR_WIFI,
        DOWNLOAD_CANCEL,
        DOWNLOADING,
        PAUSE,
        INSTALLING,
        INSTALLED,
        DOWNLOAD_KEEP_WAIT
    }

    /**
     * Connects or registers for download callbacks first, then subscribes to EventBus, and then
     * seeds agdDownloadStatus from the status fields already stored in agAppInfo. Registration is
     * skipped when this helper is already registered.
     */
    public AgAppHelper(AppDownloadContract.AppDownloadView appDownloadView, AgAppInfo agAppInfo,
        int itemType) {
        appDownloadViewWeakReference = new WeakReference<>(appDownloadView);
        mInfo = agAppInfo;
        mItemType = itemType;
        tryRegisterDownloadCallback();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initStatus(agAppInfo);
    }

    /**
     * Builds the JSON string sent as download parameters. The fixed keys are written first, then
     * every key of ext is copied over them, so ext can override a fixed key. If ext is not valid
     * JSON, the exception is caught and only the keys written before it are kept.
     */
    private String generateDownloadParams(String ext) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CALLER_PACKAGE,
                    HiBoardAppUtils.getInstance().getAppContext().getPackageName());
            jsonObject.put(APK_VERSION, Utils.getAppVersionName(
                    HiBoardAppUtils.getInstance().getAppContext(),
                    HiBoardAppUtils.getInstance().getAppContext().getPackageName()));
            // Upper-cased with Locale.ROOT so the result does not depend on the device language.
            jsonObject.put(DEVICE_NAME, Build.MODEL.toUpperCase(Locale.ROOT));
            jsonObject.put(SYSTEM_VERSION, SystemPropertiesEx.get(EMUI_VERSION));
            if (!TextUtils.isEmpty(ext)) {
                JSONObject downloadParams = new JSONObject(ext);
                Iterator<String> iterator = downloadParams.keys();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    // put replaces an existing key. For example, ext {"callerPackage":"x"}
                    // replaces the caller package written above with "x".
                    jsonObject.put(key, downloadParams.getString(key));
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "json convert JSONException");
        }
        String downloadParams = NBSJSONObjectInstrumentation.toString(jsonObject);
        LogUtil.i(TAG, "generateDownloadParams: downloadParams is " + downloadParams);
        return downloadParams;
    }

    /**
     * Handles appType 2 callbacks. The cache list is updated before the state and the view. A
     * missing view is only logged: the cache and agdDownloadStatus are still updated, and
     * setViewStatus checks the view again inside each posted action.
     */
    private void handleDownloadCallback(int status, int progress, String packageName) {
        AppDownloadContract.AppDownloadView appDownloadView;
        if (appDownloadViewWeakReference == null) {
            LogUtil.e(TAG,
                    "handleDownloadCallback：appDownloadViewWeakReference " + "is null, return, "
                            + mInfo.getName());
            return;
        }
        appDownloadView = appDownloadViewWeakReference.get();
        if (appDownloadView == null) {
            LogUtil.e(TAG, "handleDownloadCallback：appDownloadView is null");
        }
        LogUtil.i(TAG, "handleDownloadCallback: status is " + status + ", Name is "
                + mInfo.getName());
        updateDownloadAppInfo(packageName, status, progress);
        setViewStatus(status, appDownloadView, progress, packageName);
    }

    /**
     * Handles appType 1 callbacks. Status 1 sets INSTALLING. Status 2 sets INSTALLED, runs the
     * once-only notification and pending-install bookkeeping, then releases this package's hold on
     * the shared client. Any other status changes nothing.
     */
    private void handleInstallCallback(int status, String packageName) {
        if (appDownloadViewWeakReference == null) {
            LogUtil.e(TAG, "handleInstallCallback, appDownloadViewWeakReference is null, return");
            return;
        }
        AppDownloadContract.AppDownloadView appDownloadView = appDownloadViewWeakReference.get();
        if (appDownloadView == null) {
            LogUtil.e(TAG, "handleInstallCallback, appDownloadView is null");
        }
        // The state and cache are changed on the calling thread, while the view update waits until
        // the main thread runs the posted action.
        if (status == INSTALL_SERVICE_INSTALLING) {
            LogUtil.i(TAG, "INSTALL_SERVICE_INSTALLING");
            agdDownloadStatus = DownloadStatus.INSTALLING;
            updateInstallAppInfo(packageName, status);
            handler.post(() -> {
                if (appDownloadView != null) {
                    appDownloadView.setInstallingStatus(packageName);
                }
            });
        } else if (status == INSTALL_SERVICE_INSTALL_SUCCESS) {
            LogUtil.i(TAG, "INSTALL_SERVICE_INSTALL_SUCCESS");
            agdDownloadStatus = DownloadStatus.INSTALLED;
            updateInstallAppInfo(packageName, status);
            handler.post(() -> {
                if (appDownloadView != null) {
                    appDownloadView.setInstalledStatus(packageName);
                }
            });
            checkAllAppInstalled(packageName);
            disConnectAgdApi();
        } else {
            LogUtil.i(TAG, "no need to handle this status");
        }
    }

    /**
     * Opening order for the app. With no pos value, only a launch by package name is tried.
     * Otherwise it tries the deep link, then the package launch, then the quick app. Returns false
     * when none of them opens, and also after the web URL branch, which only logs.
     */
    private boolean launchApp() {
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (ParseAgDataUtil.isNullOrEmpty(mInfo.getPos())) {
            return openApp(appContext, mInfo.getPackageName());
        }
        InteractionEx jumpUrl = mInfo.getJumpUrl();
        DeepLink deepLink = jumpUrl.getDeepLink();
        if (deepLink != null && AgViewStyler.openDeepLink(appContext,
                deepLink.getUrl(),
                deepLink.getAppPackage(),
                deepLink.getMinVersion())) {
            return true;
        }
        if (openApp(appContext, mInfo.getPackageName())) {
            return true;
        }
        QuickApp quickApp = jumpUrl.getQuickApp();
        if (quickApp != null && AgViewStyler.openQuickApp(quickApp, appContext)) {
            return true;
        }
        if (!TextUtils.isEmpty(jumpUrl.getWebUrl())) {
            mInfo.getName();
            LogUtil.i("JumpUtils", "jumpH5Url entering");
        }
        return false;
    }

    /**
     * Launches the package's main activity. When the package has no launch intent, the state also
     * falls back to IDLE, so the next click starts a download instead of launching.
     */
    private boolean openApp(Context context, String str) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
            if (launchIntentForPackage == null) {
                LogUtil.i(TAG, "launchApp failed, app may be not installed");
                agdDownloadStatus = DownloadStatus.IDLE;
                return false;
            }
            launchIntentForPackage.addFlags(335544320);
            ActivityUtils.startActivity(context, launchIntentForPackage);
            return true;
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG, "launchApp failed " + e.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * The three result handlers below differ only in their log text. A null status is ignored; any
     * other status goes to onResultCallBack.
     */
    private void onConfirmDownloadResult(Status status) {
        if (status == null) {
            LogUtil.i(TAG, "confirmDownloadFuction：status is null, return", true);
            return;
        }
        LogUtil.i(TAG,
                "confirmDownloadFuction：PackageName is " + mInfo.getPackageName() + "，StatusCode is "
                        + status.getStatusCode(),
                true);
        onResultCallBack(status);
    }

    private void onConfirmResumeResult(Status status) {
        if (status == null) {
            LogUtil.i(TAG, "confirmResumeFuction：status is null, return", true);
            return;
        }
        LogUtil.i(TAG,
                "confirmResumeFuction：PackageName is " + mInfo.getPackageName() + "，StatusCode is "
                        + status.getStatusCode(),
                true);
        onResultCallBack(status);
    }

    private void onPauseDownloadResult(Status status) {
        if (status == null) {
            LogUtil.i(TAG, "pauseDownloadFunction：status is null, return", true);
            return;
        }
        LogUtil.i(TAG,
                "pauseDownloadFunction：PackageName is " + mInfo.getPackageName() + "，StatusCode is "
                        + status.getStatusCode(),
                true);
        onResultCallBack(status);
    }

    /**
     * Result 0 means the connect succeeded, and only then is the callback registered. Any other
     * result is only logged.
     */
    private void onRegisterConnectResult(int i) {
        if (i == 0) {
            LogUtil.i(TAG, "tryRegisterDownloadCallback：CONNECT_SUCCESS");
            registerDownloadCallback();
            return;
        }
        LogUtil.w(TAG, "agdApiClient connect failed, resultCode=" + i, true);
    }

    /**
     * Records the code for isProtocolError and reacts to a few codes: 7 and 18 each show their own
     * toast string, while 15 and 6 record this app in AgAppCache. All other codes are only stored.
     */
    private void onResultCallBack(Status<TaskOperationResponse> status) {
        LogUtil.i(TAG, "onResultCallBack:" + status.getStatusCode());
        mApiStatusCode = status.getStatusCode();
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (status.getStatusCode() == 7) {
            ToastUtils.getInstance().show(appContext.getString(R.string.network_unavailable), 0);
        } else if (status.getStatusCode() == 18) {
            ToastUtils.getInstance().show(appContext.getString(R.string.hag_btn_smscode_other_media), 0);
        } else if (status.getStatusCode() == 15 || status.getStatusCode() == 6) {
            AgAppCache.Holder.INSTANCE.recordResult(appContext, mInfo);
        }
    }

    /**
     * Called on a click in the INSTALLED state. If nothing can be opened, it shows a toast and
     * asks a live view to revert its button.
     */
    private void openApp() {
        if (!launchApp()) {
            ToastUtils.getInstance()
                    .show(HiBoardAppUtils.getInstance()
                                    .getAppContext().getString(R.string.activity_not_found_toast),
                            0);
            AppDownloadContract.AppDownloadView appDownloadView;
            if (appDownloadViewWeakReference == null) {
                return;
            }
            appDownloadView = appDownloadViewWeakReference.get();
            if (appDownloadView == null) {
                return;
            }
            handler.post(() -> appDownloadView.revertDownloadStatus());
        }
    }

    /**
     * The three wrappers below move a service request off the calling thread onto the shared pool
     * and name the worker thread after the task.
     */
    private void pauseDownload() {
        ThreadPoolManager.getInstance().submitRunnable(() -> {
            Thread.currentThread().setName("pauseDownloadTask");
            pauseDownloadTask();
        });
    }

    private void resumeDownload() {
        ThreadPoolManager.getInstance().submitRunnable(() -> {
            Thread.currentThread().setName("resumeDownloadTask");
            resumeDownloadTask();
        });
    }

    private void startDownload() {
        ThreadPoolManager.getInstance().submitRunnable(() -> {
            Thread.currentThread().setName("startDownloadTask");
            startDownloadTask();
        });
    }

    @Override
    public DownloadStatus getAgdDownloadStatus() {
        return agdDownloadStatus;
    }

    @Override
    public String getDownloadRegisterKey() {
        // Plain concatenation: package "com.example.app" with item type 2 gives
        // "com.example.app2".
        return mInfo.getPackageName() + mItemType;
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isProtocolError() {
        return mApiStatusCode == 15;
    }

    /**
     * Maps a stored download status code to a state: -1 to DOWNLOAD_WAIT_FOR_WIFI, 2 to
     * DOWNLOADING and 6 to PAUSE. Every other code, including 0, gives IDLE.
     */
    private void initDownloadStatus(int i) {
        DownloadStatus downloadStatus;
        if (i == -1) {
            downloadStatus = DownloadStatus.DOWNLOAD_WAIT_FOR_WIFI;
        } else if (i == 2) {
            downloadStatus = DownloadStatus.DOWNLOADING;
        } else if (i != 6) {
            downloadStatus = DownloadStatus.IDLE;
        } else {
            downloadStatus = DownloadStatus.PAUSE;
        }
        setAgdDownloadStatus(downloadStatus);
    }

    /**
     * Maps a stored install status: 1 to INSTALLING and 2 to INSTALLED. Any other code leaves the
     * current state unchanged.
     */
    private void initInstallStatus(int i) {
        DownloadStatus downloadStatus;
        if (i == 1) {
            downloadStatus = DownloadStatus.INSTALLING;
        } else if (i != 2) {
            LogUtil.i(TAG, "status is unknown");
            return;
        } else {
            downloadStatus = DownloadStatus.INSTALLED;
        }
        setAgdDownloadStatus(downloadStatus);
    }

    /**
     * appStatusType 2 means the stored status is a download code and 1 means it is an install
     * code. Any other type keeps the initial IDLE state.
     */
    private void initStatus(AgAppInfo agAppInfo) {
        int appStatusType = agAppInfo.getAppStatusType();
        if (appStatusType == 2) {
            initDownloadStatus(agAppInfo.getStatus());
        } else if (appStatusType == 1) {
            initInstallStatus(agAppInfo.getStatus());
        } else {
            LogUtil.i(TAG, "appStatusType is invalid");
        }
    }

    /**
     * Button state machine. Clicks that come too fast are dropped, and nothing happens unless the
     * view is still alive. A click in DOWNLOAD_WAIT or DOWNLOADING sends a pause; in IDLE it
     * starts a download; in the waiting-for-Wi-Fi, paused or keep-wait states it resumes. A click
     * in DOWNLOAD_CANCEL tries to launch the app, and in INSTALLED it opens the app.
     */
    @Override
    public void onDownloadButtonClick() {
        LogUtil.i(TAG, "enter onDownloadButtonClick");
        if (Utils.isFastClick()) {
            LogUtil.w(TAG, "click is fast");
            return;
        }
        if (appDownloadViewWeakReference == null) {
            LogUtil.w(TAG, "appDownloadViewWeakReference is null");
        } else if (appDownloadViewWeakReference.get() != null) {
            LogUtil.i(TAG, "onDownloadButtonClick downloadStatus = " + agdDownloadStatus);
            switch (agdDownloadStatus) {
                case IDLE:
                    mIsDownloading = true;
                    startDownload();
                    break;
                case DOWNLOAD_WAIT:
                    mIsDownloading = false;
                    pauseDownload();
                    LogUtil.i(TAG, "do nothing during waiting download");
                    break;
                case DOWNLOAD_WAIT_FOR_WIFI:
                case PAUSE:
                case DOWNLOAD_KEEP_WAIT:
                    mIsDownloading = true;
                    resumeDownload();
                    break;
                case DOWNLOAD_CANCEL:
                    tryLaunchApp();
                    break;
                case DOWNLOADING:
                    mIsDownloading = false;
                    pauseDownload();
                    break;
                case INSTALLING:
                    LogUtil.i(TAG, "do nothing during installing");
                    break;
                case INSTALLED:
                    openApp();
                    break;
                default:
                    LogUtil.i(TAG, "no need to handle in this state");
                    break;
            }
        } else {
            LogUtil.w(TAG, "appDownloadView is null");
        }
    }

    @Override
    public void onJsDownloadButtonClick() {
    }

    /**
     * Synchronized so that two network messages cannot both pass the previous-network check. Only
     * a change from a non-mobile network to mobile data reaches onChangeNet. For example, Wi-Fi
     * then mobile gives before=false and now=true, so it fires once; a second mobile message
     * returns early.
     */
    private void onNetChange() {
        synchronized (this) {
            boolean isMobileNetwork = NetworkUtils
                    .isMobileNetwork(HiBoardAppUtils.getInstance().getAppContext());
            LogUtil.i(TAG,
                    StringUtil.appendString("isMobileNetwork:", isMobileNetwork,
                            ", isMobileNetworkBefore:", Boolean.valueOf(mIsMobileNetworkBefore)));
            if (!isMobileNetwork) {
                mIsMobileNetworkBefore = false;
            } else {
                if (mIsMobileNetworkBefore) {
                    return;
                }
                mIsMobileNetworkBefore = true;
                onChangeNet();
            }
        }
    }

    /**
     * Runs on the main thread, as the subscription's thread mode requires. Every network message
     * goes through onNetChange.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetNetMessage(NetChangeMessage netChangeMessage) {
        LogUtil.i(TAG, "onGetNetMessage : onStateChanged");
        onNetChange();
    }

    /**
     * Result of register and unregister requests, which pass this object as their result callback;
     * the result is only logged.
     */
    @Override
    public void onResult(Status<TaskOperationResponse> status) {
        LogUtil.i(TAG, "onResult:" + status.getStatusCode());
    }

    @Override
    public void onStartToast() {
        startHintToast(false);
    }

    /**
     * Sends a pause only in DOWNLOADING, DOWNLOAD_WAIT or DOWNLOAD_KEEP_WAIT; other states do
     * nothing. A disconnected client is connected first and the pause is sent from the connect
     * result. A failed connect shows a toast only for code 4.
     */
    @Override
    public void pauseDownloadTask() {
        LogUtil.i(TAG, "pauseDownloadTask agdDownloadStatus = " + agdDownloadStatus);
        if (agdDownloadStatus == DownloadStatus.DOWNLOADING
                || agdDownloadStatus == DownloadStatus.DOWNLOAD_WAIT
                || agdDownloadStatus == DownloadStatus.DOWNLOAD_KEEP_WAIT) {
            ApiClientHolder instance = AgdClientProvider.Holder.INSTANCE;
            AgdApiClient agdApiClient = (AgdApiClient) instance.getClient().orElse(null);
            if (agdApiClient == null) {
                LogUtil.w(TAG, "pauseDownloadTask, agdApiClient is null");
                return;
            }
            if (!agdApiClient.isConnected()) {
                LogUtil.i(TAG, "agdApiClient connect");
                instance.connect(new ApiClientListener() {
                    @Override
                    public void onConnectResult(int connectResult) {
                        if (connectResult == 0) {
                            LogUtil.e(TAG, "pauseDownloadTask：CONNECT_SUCCESS");
                            pauseDownloadFunction(agdApiClient);
                        } else {
                            LogUtil.i(TAG, "agdApiClient connect fail");
                            connectionFailedShowToast(connectResult);
                        }
                    }
                });
            } else {
                LogUtil.i(TAG, "pauseDownloadTask：agdApiClient is connect");
                pauseDownloadFunction(agdApiClient);
            }
        }
    }

    /**
     * Entry point for service progress. appType 1 goes to install handling and appType 2 to
     * download handling. After a reserve start, the first status 0 for appType 2 is swallowed once
     * and does not reach handleDownloadCallback.
     */
    @Override
    public void refreshAppStatus(String str, int appType, int status, int progress) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("packageName:").append(str).append(",").append("appType:")
                .append(appType)
                .append(",")
                .append("status:")
                .append(status)
                .append(",")
                .append("progress:")
                .append(progress)
                .append("mInfo.getName() : ")
                .append(mInfo.getName());
        LogUtil.i(TAG, stringBuilder.toString());
        if (appType == 1) {
            handleInstallCallback(status, str);
        } else if (appType == 2) {
            if (mIsReserveDownload && status == 0) {
                mIsReserveDownload = false;
            } else {
                LogUtil.i(TAG, "handleDownloadCallback -- mInfo.getName() : " + mInfo.getName());
                handleDownloadCallback(status, progress, str);
            }
        } else {
            LogUtil.w(TAG, "unknown appType " + appType);
        }
    }

    /**
     * Takes Object to fit the contract. Values that are not a DownloadStatus, including null, are
     * silently ignored.
     */
    @Override
    public void setAgdDownloadStatus(Object downloadStatus) {
        if (downloadStatus instanceof DownloadStatus) {
            agdDownloadStatus = (DownloadStatus) downloadStatus;
        }
    }

    @Override
    public void setAgdReferrer(int i) {
    }

    /**
     * If the shared client is already connected, it registers at once. Otherwise it connects and
     * registers when the result is 0. With no client at all, nothing is registered.
     */
    @Override
    public void tryRegisterDownloadCallback() {
        ApiClientHolder instance = AgdClientProvider.Holder.INSTANCE;
        AgdApiClient agdApiClient = (AgdApiClient) instance.getClient().orElse(
                null);
        if (agdApiClient == null) {
            LogUtil.e(TAG, "tryRegisterDownloadCallback, agdApiClient is null", true);
            return;
        }
        if (!agdApiClient.isConnected()) {
            instance.connect(new ApiClientListener() {
                @Override
                public void onConnectResult(int i) {
                    onRegisterConnectResult(i);
                }
            });
        } else {
            LogUtil.i(TAG, "tryRegisterDownloadCallback：agdApiClient is connect");
            registerDownloadCallback();
        }
    }

    /**
     * Sends an unregister request only when the shared client exists and is already connected.
     * This method never connects, so in other cases the callback stays registered.
     */
    public void unregisterDownloadCallback(String str) {
        if (TextUtils.isEmpty(str)) {
            LogUtil.w(TAG, "unregisterDownloadCallback, mInfo is null or name is empty");
            return;
        }
        AgdApiClient agdApiClient = (AgdApiClient) AgdClientProvider.Holder.INSTANCE
                .getClient()
                .orElse(null);
        if (agdApiClient == null) {
            LogUtil.w(TAG, "unregisterDownloadCallback, agdApiClient is null");
        } else if (!agdApiClient.isConnected()) {
            LogUtil.i(TAG, "unregisterDownloadCallback, agdApiClient is disconnected", true);
        } else {
            LogUtil.i(TAG, "unregisterDownloadCallback ：appPackageName is " + str);
            UnregisterDownloadCallbackIPCRequest unregisterDownloadCallbackIPCRequest = new UnregisterDownloadCallbackIPCRequest();
            unregisterDownloadCallbackIPCRequest.setPackageName(str);
            unregisterDownloadCallbackIPCRequest.setCallback(this);
            LogUtil.i(TAG, "AgdApi.unregisterDownloadCallback");
            AgdApi.unregisterDownloadCallback(agdApiClient, unregisterDownloadCallbackIPCRequest)
                    .setResultCallback(this);
        }
    }

    /**
     * Resumes only when the last button action started or resumed a download.
     */
    @Override
    public void wakeUpDownload() {
        LogUtil.i(TAG, new StringBuilder().append("name..").append(mInfo.getName())
                .append("..status..")
                .append(mIsDownloading)
                .toString());
        if (mIsDownloading) {
            confirmResume();
        }
    }

    /**
     * Runs after a cancel report. If the package is now present on the device, the state becomes
     * DOWNLOAD_CANCEL and the view shows it as installed, so the next click launches it. Otherwise
     * the state returns to IDLE and the view cancels its download display.
     */
    private void checkAppInstall() {
        boolean isAppExist = AgdUtils.isAppExist(mInfo.getPackageName());
        if (appDownloadViewWeakReference == null) {
            LogUtil.e(TAG, "checkAppInstall：appDownloadViewWeakReference is null");
            return;
        }
        AppDownloadContract.AppDownloadView view = appDownloadViewWeakReference.get();
        if (isAppExist) {
            agdDownloadStatus = DownloadStatus.DOWNLOAD_CANCEL;
            handler.post(() -> {
                if (view != null) {
                    view.setInstalledStatus(mInfo.getPackageName());
                }
            });
            return;
        }
        agdDownloadStatus = DownloadStatus.IDLE;
        handler.post(() -> {
            if (view != null) {
                view.cancelDownload();
            }
        });
    }

    /**
     * Runs for each install success reported to this helper and acts once, only for its own
     * package. It always creates the install notification. Further work happens only if destroy
     * deferred this package into willInstallPkgs: then the package leaves that set and EventBus,
     * and when the set becomes empty the deferred callbacks are unregistered after
     * UNREGISTE_DELAY_TIME.
     */
    private void checkAllAppInstalled(String packageName) {
        if (mInfo == null) {
            return;
        }
        if (!mInfo.getPackageName().equals(packageName)) {
            return;
        }
        if (mIsInsalled) {
            return;
        }
        mIsInsalled = true;
        IntelligentNotificationUtil.createNotification(mInfo);
        AgAppCache instance = AgAppCache.Holder.INSTANCE;
        if (!instance.willInstallPkgs.contains(mInfo.getPackageName())) {
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        int size = instance.willInstallPkgs.size();
        LogUtil.i(TAG, "count : " + size);
        if (size > 0) {
            LogUtil.i(TAG, "remove");
            instance.willInstallPkgs.remove(mInfo.getPackageName());
        }
        if (instance.willInstallPkgs.size() == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    unregisterAllDownloadCallback();
                }
            }, UNREGISTE_DELAY_TIME);
        }
    }

    /**
     * Registers the callback before sending the request, so progress for this package reaches this
     * helper. supportFunction 4 is the only value that sets mIsReserveDownload.
     */
    private void confirmDownloadFuction(int supportFunction, AgdApiClient agdApiClient) {
        if (mInfo == null || TextUtils.isEmpty(mInfo.getPackageName())) {
            LogUtil.i(TAG, "confirmDownloadFuction：mInfo is null or packageName is empty, return");
            return;
        }
        registerDownloadCallback();
        StartDownloadV2IPCRequest startDownloadV2IPCRequest = new StartDownloadV2IPCRequest();
        startDownloadV2IPCRequest.setReferrer(String.valueOf(4026663));
        startDownloadV2IPCRequest.setPackageName(mInfo.getPackageName());
        startDownloadV2IPCRequest.setDownloadParams(generateDownloadParams(mInfo.getDownloadParam()));
        startDownloadV2IPCRequest.setInstallType(AGD_INSTALL_TYPE);
        LogUtil.i(TAG, "confirmDownloadFuction：supportFunction is " + supportFunction);
        startDownloadV2IPCRequest.setSupportFunction(supportFunction);
        boolean reserveDownload = true;
        if (supportFunction != 4) {
            reserveDownload = false;
        }
        mIsReserveDownload = reserveDownload;
        AgdApi.startDownloadTaskV2(agdApiClient, startDownloadV2IPCRequest)
                .setResultCallback(this::onConfirmDownloadResult);
    }

    /**
     * Resume request for this package. The callback is registered again first, as in the other
     * request builders.
     */
    private void confirmResumeFunction(AgdApiClient agdApiClient) {
        if (mInfo == null || TextUtils.isEmpty(mInfo.getPackageName())) {
            LogUtil.i(TAG,
                    "confirmResumeFuction：mInfo is null or packageName is empty, return");
            return;
        }
        registerDownloadCallback();
        ResumeTaskIPCRequest resumeTaskIPCRequest = new ResumeTaskIPCRequest();
        resumeTaskIPCRequest.setPackageName(mInfo.getPackageName());
        AgdApi.resumeTask(agdApiClient, resumeTaskIPCRequest)
                .setResultCallback(this::onConfirmResumeResult);
    }

    private void pauseDownloadFunction(AgdApiClient agdApiClient) {
        if (mInfo == null || TextUtils.isEmpty(mInfo.getPackageName())) {
            LogUtil.i(TAG,
                    "pauseDownloadFunction：mInfo is null or packageName is empty, return");
            return;
        }
        registerDownloadCallback();
        PauseTaskIPCRequest pauseTaskIPCRequest = new PauseTaskIPCRequest();
        pauseTaskIPCRequest.setPackageName(mInfo.getPackageName());
        AgdApi.pauseTask(agdApiClient, pauseTaskIPCRequest).setResultCallback(this::onPauseDownloadResult);
    }

    /**
     * Off mobile data, the task is resumed at once. On mobile data, the download setting decides:
     * "open" resumes; "close" shows the waiting-for-Wi-Fi toast and sends a new start with
     * supportFunction 4 instead of a resume; "hint" asks the view for its resume notice. Any other
     * value does nothing.
     */
    private void resumeDownloadTask() {
        LogUtil.i(TAG, "resumeDownloadTask");
        if (!NetworkUtils.isMobileNetwork(HiBoardAppUtils.getInstance().getAppContext())) {
            confirmResume();
            return;
        }
        String netDownloadSettingMode = AgAppDownloadManager.getNetDownloadSettingMode();
        if ("open".equals(netDownloadSettingMode)) {
            confirmResume();
        } else if ("close".equals(netDownloadSettingMode)) {
            ToastUtils.getInstance().show(String
                    .format(Locale.ENGLISH,
                            ResourceUtil.getString(R.string.app_download_connecting_wifi, ""),
                            mInfo.getName()),
                    0);
            // Same reserve start that startHintToast sends, but the toast is formatted here.
            confirmDownload(4);
        } else if ("hint".equals(netDownloadSettingMode)) {
            startHintDialog(true);
        } else {
            LogUtil.i(TAG, "mode is others");
        }
    }

    /**
     * Off mobile data, the download starts at once with supportFunction 0. On mobile data, "open"
     * starts it the same way, "close" shows a toast and sends a reserve start, and "hint" asks the
     * view for its confirmation dialog, so nothing starts until the user answers.
     */
    private void startDownloadTask() {
        if (!NetworkUtils.isMobileNetwork(HiBoardAppUtils.getInstance().getAppContext())) {
            LogUtil.i(TAG, "startDownloadTask：isMobileNetwork is false");
            confirmDownload(0);
            return;
        }
        String netDownloadSettingMode = AgAppDownloadManager.getNetDownloadSettingMode();
        if ("open".equals(netDownloadSettingMode)) {
            confirmDownload(0);
        } else if ("close".equals(netDownloadSettingMode)) {
            startHintToast(false);
        } else if ("hint".equals(netDownloadSettingMode)) {
            startHintDialog(false);
        } else {
            LogUtil.i(TAG, "mode is others");
        }
    }

    /**
     * Called for a click in DOWNLOAD_CANCEL. A failed launch changes nothing here, except that
     * openApp(Context, String) may reset the state to IDLE.
     */
    private void tryLaunchApp() {
        AppDownloadContract.AppDownloadView appDownloadView;
        if (launchApp()) {
            if (appDownloadViewWeakReference == null) {
                return;
            }
            appDownloadView = appDownloadViewWeakReference.get();
            if (appDownloadView == null) {
                return;
            }
            handler.post(() -> appDownloadView.setInstalledStatus(mInfo.getPackageName()));
        }
    }

    /**
     * Writes all three status fields together, so a cached entry always carries a type that
     * matches its status code.
     */
    private void updateAgAppInfo(AgAppInfo agAppInfo, int appStatusType, int status, int progress) {
        agAppInfo.setAppStatusType(appStatusType);
        agAppInfo.setStatus(status);
        agAppInfo.setProgress(progress);
    }

    /**
     * Registers this object as the download callback for mInfo's package. It does not check
     * whether the client is connected, and the request's result goes to onResult.
     */
    private void registerDownloadCallback() {
        if (mInfo == null || TextUtils.isEmpty(mInfo.getPackageName())) {
            LogUtil.w(TAG, "registerDownloadCallback, mInfo is null or name is empty");
            return;
        }
        AgdApiClient agdApiClient = (AgdApiClient) AgdClientProvider.Holder.INSTANCE.getClient().orElse(
                null);
        if (agdApiClient == null) {
            LogUtil.w(TAG, "registerDownloadCallback, agdApiClient is null");
            return;
        }
        LogUtil.i(TAG, "registerDownloadCallback--mInfo.getName() = " + mInfo.getName());
        RegisterDownloadCallbackIPCRequest registerDownloadCallbackIPCRequest = new RegisterDownloadCallbackIPCRequest();
        registerDownloadCallbackIPCRequest.setPackageName(mInfo.getPackageName());
        registerDownloadCallbackIPCRequest.setCallback(this);
        AgdApi.registerDownloadCallback(agdApiClient, registerDownloadCallbackIPCRequest)
                .setResultCallback(this);
    }

    /**
     * Only connect result 4 produces a message, shown on the UI thread. Every other failure code
     * is silent.
     */
    private void connectionFailedShowToast(int resultCode) {
        if (resultCode == 4) {
            ViewUtils.runOnUiThread(() -> {
                Context appContext = HiBoardAppUtils.getInstance().getAppContext();
                ToastUtils.getInstance()
                        .show(appContext.getString(R.string.operation_failed_app_market_deactivated), 0);
            });
        }
    }

    /**
     * Applies a download status code to the state and the view. Wait-for-Wi-Fi, cancel and a real
     * pause release this package's hold on the shared client. DOWNLOAD adds the package to
     * connectingPkgs and refreshes the progress time used by onChangeNet. Waiting and keep-wait
     * keep the hold.
     */
    private void setViewStatus(final int status, final AppDownloadContract.AppDownloadView appDownloadView,
            final int progress, final String packageName) {
        if (status == DOWNLOAD_WAIT_FOR_WIFI) {
            agdDownloadStatus = DownloadStatus.DOWNLOAD_WAIT_FOR_WIFI;
            handler.post(() -> {
                if (appDownloadView != null) {
                    appDownloadView.setWaitWifiStatus(progress, packageName);
                }
            });
            disConnectAgdApi();
        } else if (status == DOWNLOAD_WAIT) {
            agdDownloadStatus = DownloadStatus.DOWNLOAD_WAIT;
            handler.post(() -> {
                if (appDownloadView != null) {
                    appDownloadView.setWaitDownloadStatus(progress, packageName);
                }
            });
        } else if (status == DOWNLOAD) {
            agdDownloadStatus = DownloadStatus.DOWNLOADING;
            sLastChangeTime = System.currentTimeMillis();
            handler.post(() -> {
                if (appDownloadView != null) {
                    appDownloadView.updateProgress(progress, packageName);
                }
            });
            AgAppCache.Holder.INSTANCE.connectingPkgs.add(packageName);
        } else if (status == DOWNLAD_CANCEL) {
            agdDownloadStatus = DownloadStatus.DOWNLOAD_CANCEL;
            checkAppInstall();
            disConnectAgdApi();
        } else if (status == DOWNLOAD_PAUSED) {
            // A paused task without any progress is still waiting in the queue
            if (progress == 0) {
                // Kept separate from PAUSE so the view can show the task as queued rather than
                // paused. No disconnect happens here.
                agdDownloadStatus = DownloadStatus.DOWNLOAD_KEEP_WAIT;
                handler.post(() -> {
                    if (appDownloadView != null) {
                        appDownloadView.setKeepWait(progress, packageName);
                    }
                });
                return;
            }
            agdDownloadStatus = DownloadStatus.PAUSE;
            handler.post(() -> {
                if (appDownloadView != null) {
                    appDownloadView.setPauseStatus(progress, packageName);
                }
            });
            disConnectAgdApi();
        } else {
            LogUtil.i(TAG, "no need to handle this status");
        }
    }

    /**
     * The shared client serves every helper. It is disconnected only when no package is left in
     * connectingPkgs, which holds packages that have reported DOWNLOAD progress. For example, with
     * two downloading apps, the first app's pause removes only its own entry and keeps the client
     * connected.
     */
    public void disConnectAgdApi() {
        AgAppCache instance = AgAppCache.Holder.INSTANCE;
        if (instance.connectingPkgs.contains(mInfo.getPackageName())) {
            instance.connectingPkgs.remove(mInfo.getPackageName());
        }
        if (instance.connectingPkgs.size() <= 0) {
            LogUtil.i(TAG, "AgdApiClient is disconnect");
            AgdClientProvider.Holder.INSTANCE.disconnect();
        }
    }

    /**
     * Unregisters every package that destroy deferred, then empties both deferral sets, so each
     * package is handled once.
     */
    private void unregisterAllDownloadCallback() {
        Iterator<?> pkgIterator = AgAppCache.Holder.INSTANCE.unregisterPkgs.iterator();
        while (pkgIterator.hasNext()) {
            String str = (String) pkgIterator.next();
            LogUtil.i(TAG, "unregisterDownloadCallback, agAppInfo.packageName : " + str);
            unregisterDownloadCallback(str);
        }
        LogUtil.i(TAG, "clearWillInstalledAppsPkgs");
        AgAppCache.Holder.INSTANCE.unregisterPkgs.clear();
        AgAppCache.Holder.INSTANCE.willInstallPkgs.clear();
    }

    /**
     * Only callbacks for this helper's own package are applied. A matching cache entry has its
     * status updated for the wait, download and pause codes. A cancel removes the entry and marks
     * mInfo with type -1 and status -2. The scan stops at the first match. If no entry matches,
     * mInfo itself is stored with the reported code and added to the list.
     */
    private void updateDownloadAppInfo(String str, int status, int info) {
        if (mInfo == null) {
            LogUtil.e(TAG, "updateDownloadAppInfo,mAgAppInfo is null");
            return;
        }
        if (TextUtils.isEmpty(mInfo.getPackageName())) {
            LogUtil.e(TAG, "updateDownloadAppInfo,PackageName is null");
            return;
        }
        if (!TextUtils.equals(str, mInfo.getPackageName())) {
            LogUtil.e(TAG, "Package names are not equal");
            return;
        }
        Iterator<AgAppInfo> it = AgAppCache.Holder.INSTANCE.downloadAppInfos.iterator();
        boolean found = false;
        while (it.hasNext()) {
            AgAppInfo next = it.next();
            if (TextUtils.equals(str, next.getPackageName())) {
                if (DOWNLOAD_WAIT_FOR_WIFI == status || DOWNLOAD_WAIT == status || DOWNLOAD == status) {
                    LogUtil.i(TAG, "update保存应用状态");
                    updateAgAppInfo(next, 2, status, info);
                } else if (DOWNLAD_CANCEL == status) {
                    LogUtil.i(TAG,
                            "updateDownloadAppInfo, 移除应用 --> , packageName is " + str);
                    it.remove();
                    updateAgAppInfo(mInfo, -1, DOWNLOAD_INSTALL_INVALID, 0);
                } else if (DOWNLOAD_PAUSED == status) {
                    LogUtil.i(TAG, "update保存应用状态");
                    updateAgAppInfo(next, 2, status, info);
                }
                found = true;
                break;
            }
        }
        if (!found) {
            updateAgAppInfo(mInfo, 2, status, info);
            LogUtil.i(TAG, "add保存应用状态");
            AgAppCache.Holder.INSTANCE.downloadAppInfos.add(mInfo);
        }
    }

    /**
     * Applies install status to every cache entry with this package, without stopping at the first
     * match. Status 2 removes the entry from the download list. Both the entry and mInfo get type
     * 1 with zero progress, but mInfo is updated only when such an entry exists.
     */
    private void updateInstallAppInfo(String str, int i) {
        if (mInfo == null) {
            LogUtil.i(TAG, "updateInstallAppInfo,mAgAppInfo is null");
            return;
        }
        if (TextUtils.isEmpty(mInfo.getPackageName())) {
            LogUtil.i(TAG, "updateInstallAppInfo,PackageName is null");
            return;
        }
        if (!str.equals(mInfo.getPackageName())) {
            LogUtil.w(TAG, "Package names are not equal");
            return;
        }
        Iterator<AgAppInfo> it = AgAppCache.Holder.INSTANCE.downloadAppInfos.iterator();
        while (it.hasNext()) {
            AgAppInfo next = it.next();
            if (str.equals(next.getPackageName())) {
                if (i == 2) {
                    it.remove();
                }
                updateAgAppInfo(next, 1, i, 0);
                updateAgAppInfo(mInfo, 1, i, 0);
            }
        }
    }

    /**
     * Starts a download with the given supportFunction. A client that is not connected is
     * connected first, and the request is sent only when the connect result is 0. Without a
     * client, nothing is sent.
     */
    @Override
    public void confirmDownload(final int supportFunction) {
        LogUtil.i(TAG, "confirmDownload");
        ApiClientHolder instance = AgdClientProvider.Holder.INSTANCE;
        final AgdApiClient agdApiClient = (AgdApiClient) instance.getClient().orElse(null);
        if (agdApiClient == null) {
            LogUtil.w(TAG, "confirmDownload, agdApiClient is null");
            return;
        }
        if (!agdApiClient.isConnected()) {
            LogUtil.i(TAG, "agdApiClient connect");
            instance.connect(new ApiClientListener() {
                @Override
                public void onConnectResult(int connectResult) {
                    if (connectResult == 0) {
                        LogUtil.i(TAG, "confirmDownload\uff1aCONNECT_SUCCESS");
                        confirmDownloadFuction(supportFunction, agdApiClient);
                    } else {
                        LogUtil.i(TAG, "agdApiClient connect fail");
                        connectionFailedShowToast(connectResult);
                    }
                }
            });
        } else {
            LogUtil.i(TAG, "confirmDownload：agdApiClient is connect");
            confirmDownloadFuction(supportFunction, agdApiClient);
        }
    }

    /**
     * Resume counterpart of confirmDownload, with the same rules for a missing or disconnected
     * client.
     */
    @Override
    public void confirmResume() {
        ApiClientHolder instance = AgdClientProvider.Holder.INSTANCE;
        final AgdApiClient agdApiClient = (AgdApiClient) instance.getClient().orElse(null);
        if (agdApiClient == null) {
            LogUtil.w(TAG, "confirmResume, agdApiClient is null");
            return;
        }
        if (!agdApiClient.isConnected()) {
            LogUtil.i(TAG, "agdApiClient connect");
            instance.connect(new ApiClientListener() {
                @Override
                public void onConnectResult(int connectResult) {
                    if (connectResult == 0) {
                        LogUtil.e(TAG, "confirmResume\uff1aCONNECT_SUCCESS");
                        confirmResumeFunction(agdApiClient);
                    } else {
                        LogUtil.i(TAG, "agdApiClient connect fail");
                        connectionFailedShowToast(connectResult);
                    }
                }
            });
        } else {
            LogUtil.i(TAG, "confirmResume：agdApiClient is connect");
            confirmResumeFunction(agdApiClient);
        }
    }

    /**
     * While the download is waiting, running, installing or waiting for Wi-Fi, teardown is
     * deferred: the package is queued in both cache sets and the EventBus subscription stays, so
     * later callbacks still reach this helper. In every other state, the callback and the
     * subscription are dropped at once.
     */
    @Override
    public void destroy() {
        LogUtil.i(TAG,
                new StringBuilder().append("destroy, mInfo.getName :").append(mInfo.getName())
                .append(",agdDownloadStatus:")
                .append(agdDownloadStatus)
                .toString());
        if (mInfo == null) {
            return;
        }
        if (agdDownloadStatus == DownloadStatus.DOWNLOAD_WAIT
                || agdDownloadStatus == DownloadStatus.DOWNLOADING
                || agdDownloadStatus == DownloadStatus.INSTALLING
                || agdDownloadStatus == DownloadStatus.DOWNLOAD_WAIT_FOR_WIFI) {
            AgAppCache instance = AgAppCache.Holder.INSTANCE;
            instance.unregisterPkgs.add(mInfo.getPackageName());
            instance.willInstallPkgs.add(mInfo.getPackageName());
            return;
        }
        unregisterDownloadCallback(mInfo.getPackageName());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Asks a live view for the mobile-data prompt: z true gives the resume notice, false gives the
     * start dialog. The action is posted to the main thread.
     */
    private void startHintDialog(boolean z) {
        if (appDownloadViewWeakReference == null) {
            return;
        }
        AppDownloadContract.AppDownloadView appDownloadView =
                appDownloadViewWeakReference.get();
        if (appDownloadView == null) {
            return;
        }
        if (z) {
            handler.post(() -> appDownloadView.resumeDownloadWithMobileDataNotice());
        } else {
            handler.post(() -> appDownloadView.startDownloadWithMobileDataDialog());
        }
    }

    /**
     * z selects the message: true for the Wi-Fi-disconnected text, false for the
     * connecting-to-Wi-Fi text. The app name is formatted in with Locale.ENGLISH. A reserve start
     * with supportFunction 4 follows in both cases.
     */
    private void startHintToast(boolean z) {
        ToastUtils.getInstance().show(String.format(
                Locale.ENGLISH,
                ResourceUtil.getString(
                        z
                                ? R.string.app_download_disconnect_wifi
                                : R.string.app_download_connecting_wifi,
                        ""),
                mInfo.getName()), 0);
        confirmDownload(4);
    }

    /**
     * Acts only when the state is PAUSE and the last progress update is under 10 s old. For
     * example, a pause 4000 ms after progress uses the download setting: "close" shows a toast and
     * sends a reserve start, "hint" asks the view, and "open" restarts with supportFunction 0. A
     * delta of 12000 ms, or 0 and below, is only logged.
     */
    @Override
    public void onChangeNet() {
        LogUtil.i(TAG, "onChangeNet : agdDownloadStatus is " + agdDownloadStatus + "\uff0c Name is "
                + mInfo.getName());
        long deltaTime = System.currentTimeMillis() - sLastChangeTime;
        // Only react to a network change shortly after the last download progress update
        if (deltaTime > 0L && deltaTime < NET_CHANGE_INTERVAL_TIME) {
            DownloadStatus downloadStatus = agdDownloadStatus;
            if (downloadStatus != DownloadStatus.PAUSE) {
                return;
            }
            String netDownloadSettingMode = AgAppDownloadManager.getNetDownloadSettingMode();
            LogUtil.i(TAG, "onChangeNet: mode is " + netDownloadSettingMode);
            if ("close".equals(netDownloadSettingMode)) {
                startHintToast(true);
            } else if ("hint".equals(netDownloadSettingMode)) {
                startHintDialog(true);
            } else if ("open".equals(netDownloadSettingMode)) {
                confirmDownload(0);
            } else {
                LogUtil.i(TAG, "mode is other");
            }
            return;
        }
        LogUtil.i(TAG, "deltaTime is " + deltaTime);
    }
}
