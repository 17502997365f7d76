/*
 * Text-only download button for a promoted app: it shows Install, Open, Installing, a downloading
 * percentage or a continue label, and forwards clicks to an AgdAppDownloadPresenter that it
 * creates and owns. initAgdProgress stores the app info and builds the presenter, which then
 * drives the display through listener callbacks such as onDownloadProgress or setInstalledStatus.
 * Status is refreshed by a one-shot AgdQueryManager task-list query. Its result goes to the
 * presenter, or the button falls back to plain installed or not-installed text. Window attach and
 * detach and the host's onResume, onPause and onStop gate these refreshes, and a main-looper
 * Handler carries the delayed work.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AgdAppDownloadPresenter;
import com.huawei.intelligent.component.contentservice.AgdAppDownloadPresenterImpl;
import com.huawei.intelligent.component.contentservice.AgdDownloadStateListener;
import com.huawei.intelligent.component.contentservice.AdModelParser;
import com.huawei.intelligent.component.contentservice.AgdQueryManager;
import com.huawei.intelligent.component.contentservice.AgdEventDispatcher;
import com.huawei.intelligent.component.contentservice.AgdDownloadQueryListener;
import com.huawei.intelligent.component.contentservice.inner.common.bean.AgdMessage;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NetChangeMessage;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.FeedbackLogUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.AgAppDownloadManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BooleanTagLogger;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;

/**
 * 显示AGD应用下载进度的文本控件
 */
public class AgdProgressTextView extends HwTextView
        implements AgdDownloadQueryListener,
        AgdDownloadStateListener {

    /**
     * Posted 600 ms after detaching and handled by onDelayedDetachedFromWindow; onAttachedToWindow
     * removes it if the view comes back first.
     */
    private static final int MSG_DELAY_DETACH_WINDOW = 0;

    /**
     * Posted by updateAgdStatusDelayed so that handleMessage reruns the task-list query 1000 ms
     * later.
     */
    private static final int MSG_DELAY_ATTACH_WINDOW = 1;

    // 文本宽边比
    public float WIDE_MAX_TEXT_WIDTH_RATIO = 90.0F;

    // 文本窄边比
    public float NARROW_MAX_TEXT_WIDTH_RATIO = 56.0F;

    // 文本最大宽度比
    public float maxTextWidth;

    /**
     * Optional larger touch target; onTextChanged copies this view's text into its content
     * description, so accessibility reads the current button label.
     */
    public View bigHotAreaView;

    /**
     * Built by initAgdHelper and replaced each time it runs, after the old one is unregistered;
     * most actions return early while this is null.
     */
    public AgdAppDownloadPresenter appDownloadPresenter;

    /**
     * Set only by initAgdProgress; while null, attach, detach, resume and status queries do
     * nothing.
     */
    public AgAppInfo appInfo;

    /**
     * Handed to the presenter's setDownloadStyle in initAgdHelper.
     */
    public int downloadStyle;

    public boolean autoDownload;

    /**
     * When true, setInstalledStatus also reports the app through reportAppInfo after showing Open.
     */
    public boolean openAfterInstall;

    /**
     * This and the next two fields are filled by their setters and passed unchanged to
     * reportAppInfo; they stay null unless set.
     */
    public String targetPage;

    public String slotId;

    public String tabKey;

    /**
     * 之前是否为移动网络
     */
    public boolean mobileNetworkBefore;

    /**
     * 大卡是否已经调用resume状态
     */
    public boolean resumed = false;

    /**
     * 大卡是否已经调用pause状态
     */
    public boolean paused = false;

    /**
     * Main-looper handler for the two delayed messages; onStop and onStopAndRelease drop
     * everything queued on it.
     */
    public Handler handler;


    public AgdProgressTextView(Context context) {
        super(context);
        // Bound to the main looper, so delayed messages reach the view on the UI thread whichever
        // thread built it.
        handler = new Handler(Looper.getMainLooper(), msg -> handleMessage(msg));

    }

    public AgdProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper(), msg -> handleMessage(msg));
    }

    /**
     * One-shot result of the query started by updateAgdStatus. A disconnected result is ignored
     * here because onQueryConnected handles connection failure. Otherwise the listener is removed
     * and the connection closed, after either resetting the button or passing the tasks to
     * onUpdateStatus.
     */
    @Override
    public void onQuery(boolean currConnectedStatus,
                        Map<String, TaskInfo> taskList) {

        BooleanTagLogger.log("onQuery currConnectedStatus:",
                currConnectedStatus,
                "AgdProgressTextView");

        if (!currConnectedStatus) {
            return;
        }

        // No tasks means nothing is downloading, so the button falls back to Open or Install
        // through initDownloadBg.
        if (taskList == null || taskList.isEmpty() || taskList.size() <= 0) {
            LogUtil.i("AgdProgressTextView",
                    "onQuery taskList isEmpty");
            AgdQueryManager.getInstance().removeQueryListener(this);
            AgdQueryManager.getInstance().disconnect();
            initDownloadBg();
            return;
        }
        LogUtil.i("AgdProgressTextView",
                LogMessageBuilder.start("onQuery taskList size:").append(taskList.size()).toString());
        onUpdateStatus(taskList);
        AgdQueryManager.getInstance().removeQueryListener(this);
        AgdQueryManager.getInstance().disconnect();
    }

    /**
     * On success it re-issues queryTaskList through updateAgdStatus. On failure it resets the
     * button to installed or not-installed text and closes the connection.
     */
    @Override
    public void onQueryConnected(boolean status) {
        BooleanTagLogger.log("onQueryConnected status:",
                status,
                "AgdProgressTextView");
        if (status) {
            updateAgdStatus();
        } else {
            initDownloadBg();
            AgdQueryManager.getInstance().disconnect();
        }
    }

    /**
     * Needs appInfo to be non-null, because it is read for logging. Unregistering any previous
     * presenter first keeps one registration live per view. The new presenter reaches this view
     * only through a WeakReference.
     */
    public final void initAgdHelper() {
        LogUtil.i("AgdProgressTextView",
                LogMessageBuilder.start("initAgdHelper appPackageName:").append(appInfo.getPackageName()).toString());
        if (appDownloadPresenter != null) {
            LogUtil.i("AgdProgressTextView",
                    "initAgdHelper: unregisterDownload");
            appDownloadPresenter.unregisterDownload();
        }
        appDownloadPresenter = new AgdAppDownloadPresenterImpl(new WeakReference<>(this),
                appInfo, "", autoDownload);
        appDownloadPresenter.setDownloadStyle(downloadStyle);
        appDownloadPresenter.registerDownload();
    }

    /**
     * Shows tip dialog type 1; the user's choice comes back as doNow in onClickDownload. It is
     * skipped without a presenter, since that callback uses it.
     */
    @Override
    public void showFirstTipDialog() {
        if (appDownloadPresenter == null) {
            return;
        }
        AgAppDownloadManager.getInstance().showDownloadTipDialog(getContext(),
                appInfo,
                1,
                this::onClickDownload);
    }

    /**
     * Shows tip dialog type 2; the choice goes to onClickDownloadLogged, where doNow resumes
     * instead of starting a download.
     */
    @Override
    public void showSecondTipDialog() {
        if (appDownloadPresenter == null) {
            return;
        }
        AgAppDownloadManager.getInstance().showDownloadTipDialog(getContext(),
                appInfo,
                2,
                this::onClickDownloadLogged);
    }

    /**
     * A protocol failure falls back to AdModelParser.jumpToAppMarket for this app instead of
     * downloading here.
     */
    @Override
    public void setProtocolError() {
        LogUtil.i("AgdProgressTextView",
                "setProtocolError");
        AdModelParser.jumpToAppMarket(getContext(),
                appInfo);
    }

    /**
     * Posting to the view's queue runs refreshAppStatus on the UI thread even when this is called
     * from a query callback.
     */
    public final void initDownloadBg() {
        LogUtil.i("AgdProgressTextView",
                "initDownloadBg");
        if (appInfo == null) {
            LogUtil.i("AgdProgressTextView",
                    "initDownloadBg mInfo is null");
            return;
        }
        post(this::refreshAppStatus);
    }

    /**
     * Cancels pending attach and detach messages and calls the presenter's onButtonStop; clearing
     * paused lets later attach events work again.
     */
    public void onStop() {
        paused = false;
        LogUtil.i("AgdProgressTextView",
                "onStop");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (appDownloadPresenter != null) {
            appDownloadPresenter.onButtonStop();
        }
    }

    /**
     * Runs 600 ms after a detach that was not undone by reattaching, and treats that detach as a
     * stop.
     */
    public final void onDelayedDetachedFromWindow() {
        LogUtil.i("AgdProgressTextView", "onDelayedDetachedFromWindow");
        onStop();
    }

    /**
     * Notifies the presenter only on a switch into mobile data. Example: non-mobile then mobile
     * sets mobileNetworkBefore and calls onNetworkChanged once; further mobile events return
     * early; any non-mobile event clears the flag, so the next switch notifies again. Locking on
     * this view keeps two concurrent events from both seeing the flag false.
     */
    public final void onStateChanged() {
        synchronized (AgdProgressTextView.this) {
            LogUtil.i("AgdProgressTextView", "enter onStateChanged");
            Context context = HiBoardAppUtils.getInstance().getAppContext();
            boolean isMobileNetwork = NetworkUtils.isMobileNetwork(context);
            String msg = StringUtil.appendString(new Serializable[]{"isMobileNetwork:",
                    isMobileNetwork,
                    ", isMobileNetworkBefore:",
                    mobileNetworkBefore});
            LogUtil.i("AgdProgressTextView",
                    msg);
            FeedbackLogUtil.startLog("AgdProgressTextView", msg);
            if (!isMobileNetwork) {
                mobileNetworkBefore = false;
                return;
            }
            if (mobileNetworkBefore) {
                return;
            }
            mobileNetworkBefore = true;
            if (appDownloadPresenter != null) {
                LogUtil.i("AgdProgressTextView",
                        "onNetChange:mAppDownloadPresenter onStateChanged");
                appDownloadPresenter.onNetworkChanged();
            }
        }
    }

    /**
     * Clearing resumed lets the next onResume refresh again; paused makes attach, detach and
     * initAgdProgress skip their work.
     */
    public void onPause() {
        LogUtil.i("AgdProgressTextView", "onPause");
        resumed = false;
        paused = true;
    }

    /**
     * The resumed flag lets this run once per pause cycle. With no presenter yet it builds one;
     * with a presenter it schedules a second query 1000 ms later, on top of the immediate
     * updateAgdStatus below.
     */
    public void onResume() {
        paused = false;
        if (resumed) {
            return;
        }
        LogUtil.i("AgdProgressTextView", "onResume");
        resumed = true;
        if (appInfo == null) {
            return;
        }
        if (appDownloadPresenter == null) {
            initAgdHelper();
        } else {
            LogUtil.i("AgdProgressTextView",
                    "updateAgdStatusDelayed");
            updateAgdStatusDelayed();
        }
        updateAgdStatus();
    }

    /**
     * Reattaching removes the pending detach message, so a view that leaves and returns within 600
     * ms is never stopped. The status is then refreshed.
     */
    @Override
    public void onAttachedToWindow() {
        LogUtil.i("AgdProgressTextView",
                "onAttachedToWindow");
        super.onAttachedToWindow();
        if (appInfo == null) {
            LogUtil.i("AgdProgressTextView",
                    "onAttachedToWindow mInfo is null");
            return;
        }
        if (paused) {
            LogUtil.i("AgdProgressTextView",
                    "onAttachedToWindow is pause");
            return;
        }
        if (handler != null) {
            handler.removeMessages(MSG_DELAY_DETACH_WINDOW);
        }
        updateAgdStatus();
    }

    /**
     * The stop is deferred 600 ms rather than done now. Nothing is scheduled when appInfo is null
     * or the host is paused.
     */
    @Override
    public void onDetachedFromWindow() {
        LogUtil.i("AgdProgressTextView",
                "onDetachedFromWindow");
        super.onDetachedFromWindow();
        if (appInfo == null) {
            LogUtil.i("AgdProgressTextView",
                    "onDetachedFromWindow mInfo is null");
            return;
        }
        if (paused) {
            LogUtil.i("AgdProgressTextView",
                    "onDetachedFromWindow IsPause");
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_DELAY_DETACH_WINDOW,
                    600);
        }
    }

    /**
     * EventBus delivers this on the main thread while the view is registered with the bus; every
     * network change goes to onStateChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetNetMessage(NetChangeMessage eventMessage) {
        LogUtil.i("AgdProgressTextView", "onGetNetMessage : onStateChanged");
        onStateChanged();
    }

    /**
     * Refits the font to the current width on each text change; before layout getWidth() is 0, and
     * adjustTextSize then returns without resizing.
     */
    @Override
    public void onTextChanged(CharSequence text,
                              int start,
                              int before,
                              int count) {
        super.onTextChanged(text,
                start,
                before,
                count);
        adjustTextSize(text.toString(),
                getWidth());
        if (bigHotAreaView != null) {
            bigHotAreaView.setContentDescription(text);
        }
    }

    public void setBigHotAreaView(View view) {
        bigHotAreaView = view;
    }

    @Override
    public void onDownloadPaused(int percentage, String type) {
    }

    /**
     * Same as onStop, except that it calls the presenter's onStop instead of onButtonStop.
     */
    public void onStopAndRelease() {
        paused = false;
        LogUtil.i("AgdProgressTextView",
                "onStop");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (appDownloadPresenter != null) {
            appDownloadPresenter.onStop();
        }
    }

    /**
     * Enabled Open label; skipped with an error log when there is no context.
     */
    public void setCompleteState() {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("AgdProgressTextView", "setCompleteState context null");
            return;
        }
        setTextAndEnabled(context.getString(R.string.open), true);
    }

    public final void setDisabledAlpha() {
        setAlpha(0.38F);
    }

    /**
     * Waiting and downloading both show the same downloading percentage text.
     */
    public void setDownloadState(int percentage) {
        showProgressPercent(percentage);
    }

    public final void setFullAlpha() {
        setAlpha(1.0F);
    }

    public void setInstallingState() {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("AgdProgressTextView", "setInstallingState context null");
            return;
        }
        // Disabled while installing, which also drops the alpha to 0.38 through setTextAndEnabled.
        setTextAndEnabled(context.getString(R.string.agd_app_installing), false);
    }

    @Override
    public void setInstallingStatus(String type) {
        setInstallingState();
    }

    @Override
    public void setInstalledStatus(String packageName) {
        setCompleteState();
        if (openAfterInstall) {
            reportAppInfo();
        }
    }

    /**
     * Same text as setPauseState: the continue resource is used as a format pattern, with the
     * argument "42%" for 42, and the button stays enabled.
     */
    public void setKeepWaitStatus(int percentage) {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("AgdProgressTextView", "setPauseState context null");
            return;
        }
        setTextAndEnabled(String.format(Locale.ENGLISH, ResourceUtil.getString
                (R.string.ad_app_btn_continue, ""), percentage + "%"), true);
    }

    /**
     * Order of handling: an optional click report; then, if the app is installed, clear the event
     * dispatcher, show Open and launch it; else, if the market app's version is unsupported, jump
     * to the market page; else let the presenter handle the click. Needs a presenter and a
     * non-null appInfo.
     */
    public void setOnClick(boolean withReport) {
        if (appDownloadPresenter == null) {
            return;
        }
        if (withReport) {
            AgServerReportHelper.getInstance().reportAgClickEvent(appInfo.getClickUrl(), "install", null);
        }

        if (AppUtil.isAppInstalled(getContext(), appInfo.getPackageName())) {
            AgdEventDispatcher.getInstance().clear();
            AgdEventDispatcher.getInstance().setState(false);
            setCompleteState();
            AppUtil.launchApp(appInfo.getPackageName());
            return;
        }

        // The installed market app's version code decides between in-place download and jumping to
        // the market page.
        int versionCode = Utils.getAppVersionCode(getContext(), "com.huawei.appmarket");
        if (!AdModelParser.isMarketVersionSupported(versionCode)) {
            AdModelParser.jumpToAppMarket(getContext(), appInfo);
            return;
        }
        appDownloadPresenter.onClick();
    }

    /**
     * Paused download shows the continue label with the percentage, as setKeepWaitStatus does.
     */
    public void setPauseState(int percentage) {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("AgdProgressTextView", "setPauseState context null");
            return;
        }
        setTextAndEnabled(String.format(Locale.ENGLISH, ResourceUtil.getString
                (R.string.ad_app_btn_continue, ""), percentage + "%"), true);
    }

    public void setWaitDownload(int percentage) {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("AgdProgressTextView", "setWaitDownload context null");
            return;
        }
        setDownloadState(percentage);
    }

    public void refreshDownloadStatus() {
        if (appDownloadPresenter == null) {
            return;
        }
        appDownloadPresenter.refreshStatus();
    }

    /**
     * Starts an asynchronous task-list query with this view as listener; the result arrives in
     * onQueryConnected and onQuery.
     */
    public void updateAgdStatus() {
        LogUtil.i("AgdProgressTextView",
                "updateAgdStatus");
        if (appInfo == null) {
            LogUtil.i("AgdProgressTextView",
                    "updateAgdStatus mInfo is null");
            return;
        }
        AgdQueryManager.getInstance().queryTaskList(this);
    }

    /**
     * After 1000 ms, handleMessage calls updateAgdStatus.
     */
    public void updateAgdStatusDelayed() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_DELAY_ATTACH_WINDOW,
                    1000);
        }
    }

    /**
     * Both retry callbacks land here: enabled Install text plus a reset of the presenter's
     * download status.
     */
    public void updateDownloadState() {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("AgdProgressTextView", "updateDownloadState context null");
            return;
        }
        setTextAndEnabled(context.getString(R.string.agd_app_install), true);
        if (appDownloadPresenter != null) {
            appDownloadPresenter.resetDownloadStatus();
        }
    }

    @Override
    public void onButtonRetry() {
        updateDownloadState();
    }

    @Override
    public void onInstallRetry() {
        updateDownloadState();
    }

    @Override
    public void onKeepWait(int percentage, String type) {
        setKeepWaitStatus(percentage);
    }

    @Override
    public void onWaitDownload(int percentage, String type) {
        setWaitDownload(percentage);
    }

    @Override
    public void onDownloadProgress(int percentage, String type) {
        setDownloadState(percentage);
    }

    @Override
    public void onPauseWithProgress(int percentage, String type) {
        setPauseState(percentage);
    }

    /**
     * Looks for the entry keyed by this app's package name, and only the first match counts
     * because the loop breaks. A non-null TaskInfo goes to the presenter. An empty map, no
     * presenter, no match or a null TaskInfo falls back to initDownloadBg. Example: with tasks for
     * a and b and appInfo package b, the presenter gets b's TaskInfo.
     */
    public void onUpdateStatus(Map<String, TaskInfo> taskList) {
        LogUtil.i("AgdProgressTextView",
                "onUpdateStatus");
        if (taskList == null || taskList.isEmpty() || taskList.size() <= 0) {
            LogUtil.i("AgdProgressTextView",
                    "onUpdateStatus taskList isEmpty");
            initDownloadBg();
            return;
        }
        if (appDownloadPresenter == null) {
            LogUtil.i("AgdProgressTextView",
                    "onUpdateStatus mAppDownloadPresenter is null");
            initDownloadBg();
            return;
        }
        LogUtil.i("AgdProgressTextView",
                LogMessageBuilder.start("onUpdateStatus taskList size").append(taskList.size()).toString());

        boolean isUpdateStatus = false;
        for (Map.Entry<String, TaskInfo> entry : taskList.entrySet()) {
            if (!entry.getKey().equals(appInfo.getPackageName())) {
                continue;
            }
            TaskInfo taskInfo = entry.getValue();
            if (taskInfo != null) {
                isUpdateStatus = true;
                appDownloadPresenter.updateTaskInfo(taskInfo);
            }
            break;
        }

        if (isUpdateStatus) {
            LogUtil.i("AgdProgressTextView",
                    "onUpdateStatus isUpdateStatus is true");
            return;
        }
        initDownloadBg();
    }

    /**
     * Forwards the message only when both package names are non-empty and equal and a presenter
     * exists; messages for other packages are just logged.
     */
    public void onGetMessage(AgdMessage message) {
        if (appInfo == null
                || TextUtils.isEmpty(appInfo.getPackageName())
                || message == null
                || TextUtils.isEmpty(message.getPackageName())) {
            LogUtil.i("AgdProgressTextView",
                    "onGetMessage is empty");
            return;
        }
        String log = LogMessageBuilder.start("onGetMessage packageName:").append(message.getPackageName())
                .append(" appType:").append(message.getAppType())
                .append(" status:").append(message.getStatus())
                .append(" progress:").append(message.getProgress()).toString();
        LogUtil.i("AgdProgressTextView",
                log);
        if (message.getPackageName().equals(appInfo.getPackageName())) {
            if (appDownloadPresenter == null) {
                return;
            }
            String packageNameLog = LogMessageBuilder.start("onGetMessage packageName:")
                    .append(message.getPackageName()).toString();
            LogUtil.i("AgdProgressTextView",
                    packageNameLog);
            appDownloadPresenter.onGetMessage(message);
        }
    }

    /**
     * Needs appInfo; initDownloadBg checks it before posting this.
     */
    private void refreshAppStatus() {
        updateButtonByPackage(appInfo.getPackageName());
    }

    /**
     * Static entry points that call the private methods of the given view.
     */
    public static void refreshAppStatusOf(AgdProgressTextView view) {
        view.refreshAppStatus();
    }

    public static void onClickDownloadOf(AgdProgressTextView view, boolean doNow) {
        view.onClickDownload(doNow);
    }

    public static void onClickDownloadLoggedOf(AgdProgressTextView view, boolean doNow) {
        view.onClickDownloadLogged(doNow);
    }

    /**
     * Installed gives enabled Open; otherwise it shows enabled Install and resets the presenter's
     * download status.
     */
    public void updateButtonByPackage(String packageName) {
        Context context = getContext();
        if (AppUtil.isAppInstalled(context, packageName)) {
            setTextAndEnabled(context.getString(R.string.open), true);
        } else {
            setTextAndEnabled(context.getString(R.string.agd_app_install), true);
            if (appDownloadPresenter != null) {
                appDownloadPresenter.resetDownloadStatus();
            }
        }
    }

    /**
     * Couples text, enabled state and alpha: enabled means alpha 1.0, disabled means 0.38.
     */
    public void setTextAndEnabled(CharSequence text, boolean isEnable) {
        setText(text);
        setEnabled(isEnable);
        if (isEnable) {
            setFullAlpha();
        } else {
            setDisabledAlpha();
        }
    }

    public void setTabkey(String tabKey) {
        this.tabKey = tabKey;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * 初始化下载应用进度条按钮
     *
     * @param info             AgAppInfo
     * @param style            下载的样式类型
     * @param doAutoDownload   是否自动下载
     * @param openAfterInstall isOpenAfter
     * @param isNarrowFormat   whether the format is narrow or not.
     */
    public void initAgdProgress(AgAppInfo info,
                                int style,
                                boolean doAutoDownload,
                                boolean openAfterInstall,
                                boolean isNarrowFormat) {

        LogUtil.i("AgdProgressTextView",
                "initAgdProgress");
        // A null info or a paused host returns before any field changes, so the previous setup
        // stays.
        if (info == null) {
            return;
        }
        if (paused) {
            LogUtil.i("AgdProgressTextView",
                    "initAgdProgress mIsPause");
            return;
        }
        // Narrow layouts cap the measured text width at 56 and wide ones at 90; adjustTextSize
        // shrinks the font until the text fits this cap.
        maxTextWidth = isNarrowFormat ? NARROW_MAX_TEXT_WIDTH_RATIO : WIDE_MAX_TEXT_WIDTH_RATIO;
        appInfo = info;
        downloadStyle = style;
        autoDownload = doAutoDownload;
        this.openAfterInstall = openAfterInstall;
        // Runs after the fields are set, because the new presenter is built from them.
        initAgdHelper();
    }

    /**
     * Starts at 12 and drops by 1 while the measured width exceeds maxTextWidth, stopping at 9.
     * Example: a label measuring 70 at 12 against a cap of 56 tries 11, then 10, and if it still
     * does not fit, 9 is used. Trial sizes go on a copy of the view's paint, and the result is
     * applied in dip.
     */
    public final void adjustTextSize(String text,
                                     int width) {
        if (width <= 0) {
            return;
        }
        Paint paint = new Paint(getPaint());
        float textSize = 12;
        float minTextSize = 9;
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text);
        while (textWidth > maxTextWidth) {
            if (textSize <= minTextSize) {
                textSize = minTextSize;
                break;
            }
            textSize -= 1.0f;
            paint.setTextSize(textSize);
            textWidth = paint.measureText(text);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        invalidate();
    }

    /**
     * Dispatches the two delayed messages and only logs unknown codes. Returning false lets the
     * Handler's own handleMessage run too.
     */
    private boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_DELAY_ATTACH_WINDOW:
                updateAgdStatus();
                break;
            case MSG_DELAY_DETACH_WINDOW:
                onDelayedDetachedFromWindow();
                break;
            default:
                MessageFormatter.appendAndLog(LogMessageBuilder.start("handleMessage msg: "),
                        message.what,
                        "AgdProgressTextView");
                break;
        }
        return false;
    }

    /**
     * Choice from the type-1 dialog: doNow starts the download with argument 0; otherwise it
     * reserves the download and starts with argument 4.
     */
    private void onClickDownload(boolean doNow) {
        if (doNow) {
            LogUtil.i("AgdProgressTextView",
                    "onClick to start download");
            appDownloadPresenter.startDownload(0);
        } else {
            LogUtil.i("AgdProgressTextView",
                    "onClick to reserve download");
            appDownloadPresenter.reserveDownload();
            appDownloadPresenter.startDownload(4);
        }
    }

    /**
     * Choice from the type-2 dialog: doNow resumes the existing download. The other branch matches
     * onClickDownload but writes to the feedback log.
     */
    private void onClickDownloadLogged(boolean doNow) {
        if (doNow) {
            FeedbackLogUtil.startLog("AgdProgressTextView",
                    "onClick to start download");
            appDownloadPresenter.resumeDownload();
        } else {
            FeedbackLogUtil.startLog("AgdProgressTextView",
                    "onClick to reserve download");
            appDownloadPresenter.reserveDownload();
            appDownloadPresenter.startDownload(4);
        }
    }

    /**
     * Formats the downloading resource with percentage plus "%" (45 gives "45%") and shows it
     * enabled.
     */
    public final void showProgressPercent(int percentage) {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("AgdProgressTextView", "incrementProgressBy context null");
            return;
        }
        String rate = String.format(Locale.ENGLISH, ResourceUtil.getString
                (R.string.ad_app_btn_downloading, ""), percentage + "%");
        setTextAndEnabled(rate, true);
    }

    /**
     * Needs appInfo; slot, page and tab come from the setters and may be null.
     */
    public final void reportAppInfo() {
        AgdEventDispatcher.getInstance()
                .report(appInfo.getIcon(),
                        appInfo.getName(),
                        appInfo.getPackageName(),
                        slotId,
                        targetPage,
                        tabKey);
    }
}
