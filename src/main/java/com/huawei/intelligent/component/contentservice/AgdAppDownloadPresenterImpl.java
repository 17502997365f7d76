/*
 * Callers create one presenter per control and call registerDownload, which connects to the market
 * and registers this stub for its package. The market then pushes statuses into refreshAppStatus
 * (updateTaskInfo and onGetMessage feed it too), which maps codes to a State and has refreshStatus
 * post the matching listener call to the main thread. Taps go from onClick through onMobileData to
 * the start, resume or pause requests, all sent through withClient; a refused result puts the
 * state back to IDLE. State is written from market and connect callbacks and read on the main
 * thread. onStop drops queued listener calls and unregisters.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.appgallery.agd.api.AgdApi;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.RegisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.UnregisterDownloadCallbackIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;
import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskOperationResponse;
import com.huawei.intelligent.component.agcardservice.AgdClientProvider;
import com.huawei.intelligent.component.agcardservice.ApiClientHolder;
import com.huawei.intelligent.component.contentservice.inner.common.bean.AgdMessage;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.AgAppDownloadManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * The news download controls' presenter: one app's download through the app market's download
 * service (AgdApi), its download and install callbacks (appType 2 and 1, with AgAppHelper's status
 * codes) turned into the control's states. A tap starts, pauses, resumes or opens by that state; on
 * mobile data the market's network setting (open, close, hint) decides whether to download now,
 * wait for Wi-Fi or ask the user first.
 */
public class AgdAppDownloadPresenterImpl extends IDownloadCallback.Stub implements AgdAppDownloadPresenter {
    private static final String TAG = "AgdAppDownloadPresenterImpl";

    /**
     * appType values of a push: refreshAppStatus ignores any push whose appType is neither of
     * these.
     */
    private static final int APP_TYPE_INSTALL = 1;

    private static final int APP_TYPE_DOWNLOAD = 2;

    private static final int INSTALLING = 1;

    private static final int INSTALL_SUCCESS = 2;

    /**
     * Download status codes; refreshAppStatus leaves the state unchanged and notifies nothing for
     * any code not listed here.
     */
    private static final int DOWNLOAD_WAIT_FOR_WIFI = -1;

    private static final int DOWNLOAD_WAIT = 0;

    private static final int DOWNLOAD = 2;

    private static final int DOWNLOAD_CANCEL = 3;

    private static final int DOWNLOAD_PAUSED = 6;

    /**
     * A non-zero operation result with this code shows setProtocolError; every other non-zero code
     * shows onButtonRetry.
     */
    private static final int STATUS_PROTOCOL_ERROR = 15;

    /**
     * Sent unchanged as the install type of every start request; the referrer goes out as its
     * decimal string.
     */
    private static final String AGD_INSTALL_TYPE = "0110";

    private static final int REFERRER = 4026663;

    /**
     * KEEP_WAIT is a paused task with no progress yet. onClick pauses in WAIT, DOWNLOADING and
     * KEEP_WAIT, and resumes in PAUSE and WAIT_FOR_WIFI.
     */
    enum State {
        IDLE, WAIT, WAIT_FOR_WIFI, KEEP_WAIT, DOWNLOADING, PAUSE, INSTALLING, INSTALLED
    }

    /**
     * Held weakly so the presenter does not keep a control alive; a null or cleared reference
     * makes notifyListener drop the call.
     */
    private final WeakReference<? extends AgdDownloadStateListener> listenerRef;

    private final AgAppInfo appInfo;

    private final String extraParam;

    /**
     * When true, registerDownload taps once by itself after connecting, if the state is IDLE and
     * the app is not installed.
     */
    private final boolean autoStart;

    /**
     * Listener calls are posted here because market and connect callbacks can arrive off the main
     * thread; onStop clears its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile State state = State.IDLE;

    /**
     * The last progress pushed, passed to the listener by refreshStatus; resetDownloadStatus sets
     * it back to 0.
     */
    private int progress;

    private int position;

    private int downloadStyle;

    /**
     * Set for a start that waits for Wi-Fi, so refreshAppStatus swallows the first status-0 push
     * it causes.
     */
    private boolean isReserveDownload;

    /**
     * Set only when the market answers the registration with code 0; unregisterDownload sends
     * nothing until it is set.
     */
    private boolean isRegistered;

    public AgdAppDownloadPresenterImpl(WeakReference<? extends AgdDownloadStateListener> listenerRef,
            AgAppInfo appInfo, String extraParam, boolean autoStart) {
        this.listenerRef = listenerRef;
        this.appInfo = appInfo;
        this.extraParam = extraParam;
        this.autoStart = autoStart;
    }

    State getState() {
        return state;
    }

    private String packageName() {
        return appInfo == null ? null : appInfo.getPackageName();
    }

    private void notifyListener(Consumer<AgdDownloadStateListener> call) {
        // The listener is looked up when the post runs, not when it is queued, so a control
        // collected in between gets nothing.
        handler.post(() -> {
            AgdDownloadStateListener listener = listenerRef == null ? null : listenerRef.get();
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    /**
     * Runs the call once the market's client is connected; a failed connect puts the control back.
     */
    private void withClient(Consumer<AgdApiClient> call) {
        ApiClientHolder holder = AgdClientProvider.Holder.INSTANCE;
        AgdApiClient client = holder.getClient().orElse(null);
        // A connected client runs the call at once, on the calling thread; otherwise the call
        // waits for the connect result, where 0 means connected.
        if (client != null && client.isConnected()) {
            call.accept(client);
            return;
        }
        holder.connect(result -> {
            if (result == 0) {
                call.accept(holder.getClient().orElse(null));
            } else {
                LogUtil.i(TAG, "connect app market failed " + result);
                // A failed connect returns to IDLE, so the next tap starts over from the top of
                // onClick.
                state = State.IDLE;
                notifyListener(AgdDownloadStateListener::onButtonRetry);
            }
        });
    }

    @Override
    public void registerDownload() {
        if (TextUtils.isEmpty(packageName())) {
            return;
        }
        ApiClientHolder holder = AgdClientProvider.Holder.INSTANCE;
        // Connects on its own rather than through withClient: a failed connect here is only
        // logged, and neither the state nor the control changes.
        holder.connect(result -> {
            if (result != 0) {
                LogUtil.i(TAG, "registerDownload connect failed " + result);
                return;
            }
            RegisterDownloadCallbackIPCRequest request = new RegisterDownloadCallbackIPCRequest();
            request.setPackageName(packageName());
            request.setCallback(this);
            AgdApi.registerDownloadCallback(holder.getClient().orElse(null), request)
                    .setResultCallback(status -> isRegistered = status.getStatusCode() == 0);
            // Runs right after the registration is sent, without waiting for its answer. onClick
            // goes through onMobileData, so on mobile data in "hint" mode this asks the user
            // rather than downloading.
            if (autoStart && state == State.IDLE && !isInstalled()) {
                onClick();
            }
        });
    }

    @Override
    public void unregisterDownload() {
        if (!isRegistered) {
            return;
        }
        // Cleared before the client check, so stopping twice sends at most one unregister request.
        isRegistered = false;
        AgdApiClient client = AgdClientProvider.Holder.INSTANCE.getClient().orElse(null);
        if (client == null || !client.isConnected()) {
            return;
        }
        UnregisterDownloadCallbackIPCRequest request = new UnregisterDownloadCallbackIPCRequest();
        request.setPackageName(packageName());
        request.setCallback(this);
        AgdApi.unregisterDownloadCallback(client, request);
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setDownloadStyle(int downloadStyle) {
        this.downloadStyle = downloadStyle;
    }

    private boolean isInstalled() {
        return AppUtil.isAppInstalled(HiBoardAppUtils.getInstance().getAppContext(), packageName());
    }

    @Override
    public void onClick() {
        LogUtil.i(TAG, "onClick " + state + " position " + position + " style " + downloadStyle);
        // Example: PAUSE on Wi-Fi gives onMobileData(false), mode "open", then resumeDownload;
        // IDLE on mobile data in "close" mode marks a reservation and calls startDownload(4).
        switch (state) {
            case DOWNLOADING:
            case WAIT:
            case KEEP_WAIT:
                pauseDownload();
                break;
            case PAUSE:
            case WAIT_FOR_WIFI:
                onMobileData(false);
                break;
            case INSTALLING:
                break;
            case INSTALLED:
                AppUtil.launchApp(packageName());
                break;
            default:
                // IDLE lands here. The installed check comes first, so an app installed by other
                // means opens instead of downloading.
                if (isInstalled()) {
                    state = State.INSTALLED;
                    AppUtil.launchApp(packageName());
                } else {
                    onMobileData(true);
                }
                break;
        }
    }

    /**
     * Off mobile data the download starts or resumes at once. On mobile data "open" does the same,
     * "close" has the market wait for Wi-Fi, and "hint" asks the user through the control.
     */
    private void onMobileData(boolean isStart) {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        // Off mobile data the market's setting is not read, and the mode counts as "open".
        String mode = NetworkUtils.isMobileNetwork(context) ? AgAppDownloadManager.getNetDownloadSettingMode() : "open";
        if ("close".equals(mode)) {
            reserveDownload();
            startDownload(4);
        } else if ("hint".equals(mode)) {
            // isStart chooses between the two dialogs: the first for a new download, the second
            // for resuming one.
            notifyListener(isStart ? AgdDownloadStateListener::showFirstTipDialog
                    : AgdDownloadStateListener::showSecondTipDialog);
        } else if (isStart) {
            startDownload(0);
        } else {
            resumeDownload();
        }
    }

    @Override
    public void startDownload(int supportFunction) {
        if (TextUtils.isEmpty(packageName())) {
            return;
        }
        withClient(client -> {
            StartDownloadV2IPCRequest request = new StartDownloadV2IPCRequest();
            request.setReferrer(String.valueOf(REFERRER));
            request.setPackageName(packageName());
            // A non-empty extraParam replaces the app's own download parameter. The empty-package
            // check above ensures appInfo is not null here.
            request.setDownloadParams(TextUtils.isEmpty(extraParam) ? appInfo.getDownloadParam() : extraParam);
            request.setInstallType(AGD_INSTALL_TYPE);
            request.setSupportFunction(supportFunction);
            // Set again from supportFunction once the client is ready, so startDownload(4)
            // reserves on its own and startDownload(0) clears an earlier reservation.
            isReserveDownload = supportFunction == 4;
            AgdApi.startDownloadTaskV2(client, request).setResultCallback(this::onOperationResult);
        });
    }

    @Override
    public void reserveDownload() {
        isReserveDownload = true;
    }

    @Override
    public void resumeDownload() {
        withClient(client -> {
            ResumeTaskIPCRequest request = new ResumeTaskIPCRequest();
            request.setPackageName(packageName());
            AgdApi.resumeTask(client, request).setResultCallback(this::onOperationResult);
        });
    }

    private void pauseDownload() {
        withClient(client -> {
            PauseTaskIPCRequest request = new PauseTaskIPCRequest();
            request.setPackageName(packageName());
            AgdApi.pauseTask(client, request).setResultCallback(this::onOperationResult);
        });
    }

    /**
     * A refused operation puts the control back; a protocol the market does not take hands the
     * app to its market page.
     */
    private void onOperationResult(Status<TaskOperationResponse> status) {
        // A missing status counts as -1, which is a failure, so the control shows retry.
        int code = status == null ? -1 : status.getStatusCode();
        LogUtil.i(TAG, "operation result " + code);
        // On success the state is left alone; the market's later pushes set it.
        if (code == 0) {
            return;
        }
        state = State.IDLE;
        if (code == STATUS_PROTOCOL_ERROR) {
            notifyListener(AgdDownloadStateListener::setProtocolError);
        } else {
            notifyListener(AgdDownloadStateListener::onButtonRetry);
        }
    }

    @Override
    public void resetDownloadStatus() {
        state = State.IDLE;
        progress = 0;
    }

    @Override
    public void refreshStatus() {
        // Captured before posting, so the posted call shows the values of this moment even if a
        // later push changes them first.
        String name = packageName();
        int current = progress;
        switch (state) {
            case WAIT:
                notifyListener(listener -> listener.onWaitDownload(current, name));
                break;
            case WAIT_FOR_WIFI:
            case KEEP_WAIT:
                notifyListener(listener -> listener.onKeepWait(current, name));
                break;
            case DOWNLOADING:
                notifyListener(listener -> listener.onDownloadProgress(current, name));
                break;
            case PAUSE:
                notifyListener(listener -> listener.onPauseWithProgress(current, name));
                break;
            case INSTALLING:
                notifyListener(listener -> listener.setInstallingStatus(name));
                break;
            case INSTALLED:
                notifyListener(listener -> listener.setInstalledStatus(name));
                break;
            default:
                notifyListener(AgdDownloadStateListener::onButtonRetry);
                break;
        }
    }

    @Override
    public void updateTaskInfo(TaskInfo taskInfo) {
        if (taskInfo != null) {
            // A task info is handled as a download push (appType 2) with the task's own status and
            // progress.
            refreshAppStatus(taskInfo.getPackageName(), APP_TYPE_DOWNLOAD, taskInfo.getStatus(), taskInfo.getProgress());
        }
    }

    @Override
    public void onGetMessage(AgdMessage agdMessage) {
        if (agdMessage != null) {
            refreshAppStatus(agdMessage.getPackageName(), agdMessage.getAppType(), agdMessage.getStatus(),
                    agdMessage.getProgress());
        }
    }

    /**
     * The market's push: appType 1 installs (1 installing, 2 installed), appType 2 downloads (-1
     * waiting for Wi-Fi, 0 waiting, 2 downloading, 3 cancelled, 6 paused; paused without progress
     * is still queued).
     */
    @Override
    public void refreshAppStatus(String packageName, int appType, int status, int progress) {
        LogUtil.i(TAG, "refreshAppStatus " + packageName + " appType " + appType + " status " + status
                + " progress " + progress);
        // Pushes for any other package, or for a null one, are dropped.
        if (packageName == null || !packageName.equals(packageName())) {
            return;
        }
        // Stored before the status is checked, so a push with an ignored status still updates the
        // progress shown by the next refreshStatus.
        this.progress = progress;
        if (appType == APP_TYPE_INSTALL) {
            if (status == INSTALLING) {
                state = State.INSTALLING;
            } else if (status == INSTALL_SUCCESS) {
                state = State.INSTALLED;
            } else {
                return;
            }
        } else if (appType == APP_TYPE_DOWNLOAD) {
            // Example: startDownload(4) sets the flag, the market pushes status 0, this push is
            // swallowed and the flag cleared; a later status 0 shows WAIT.
            if (status == DOWNLOAD_WAIT && isReserveDownload) {
                isReserveDownload = false;
                return;
            }
            switch (status) {
                case DOWNLOAD_WAIT_FOR_WIFI:
                    state = State.WAIT_FOR_WIFI;
                    break;
                case DOWNLOAD_WAIT:
                    state = State.WAIT;
                    break;
                case DOWNLOAD:
                    state = State.DOWNLOADING;
                    break;
                case DOWNLOAD_CANCEL:
                    // A cancelled task for an app that is already installed shows as installed, so
                    // the next tap opens it.
                    state = isInstalled() ? State.INSTALLED : State.IDLE;
                    break;
                case DOWNLOAD_PAUSED:
                    // Example: paused at 35 gives PAUSE and onPauseWithProgress(35, name); paused
                    // at 0 gives KEEP_WAIT and onKeepWait.
                    state = progress == 0 ? State.KEEP_WAIT : State.PAUSE;
                    break;
                default:
                    return;
            }
        } else {
            return;
        }
        // Reached only after a state was set; every status left unmapped returned earlier without
        // notifying.
        refreshStatus();
    }

    /**
     * A download that was running goes on over mobile data only as the market's network setting
     * allows: it is paused and the control asks again, or waits for Wi-Fi.
     */
    @Override
    public void onNetworkChanged() {
        // Only a running or waiting download reacts; paused or idle ones wait for the next tap,
        // which checks the network again.
        if (state != State.DOWNLOADING && state != State.WAIT) {
            return;
        }
        String mode = AgAppDownloadManager.getNetDownloadSettingMode();
        LogUtil.i(TAG, "onNetworkChanged mode " + mode);
        // In "open" mode, or any other mode, the running download goes on unchanged.
        if ("hint".equals(mode)) {
            pauseDownload();
            notifyListener(AgdDownloadStateListener::showSecondTipDialog);
        } else if ("close".equals(mode)) {
            reserveDownload();
            startDownload(4);
        }
    }

    @Override
    public void onStop() {
        // Queued listener calls are dropped first, so a stopped page gets no more updates from
        // posts already made.
        handler.removeCallbacksAndMessages(null);
        unregisterDownload();
    }

    @Override
    public void onButtonStop() {
        // Callbacks stay registered while a download runs, waits or installs, so the state is
        // current when the control comes back; in every other state they end.
        if (state == State.DOWNLOADING || state == State.WAIT || state == State.INSTALLING) {
            return;
        }
        onStop();
    }
}
