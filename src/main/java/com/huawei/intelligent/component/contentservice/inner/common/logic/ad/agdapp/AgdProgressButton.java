/*
 * Download and install button for one app-market package that mirrors the state of that package's
 * download task and forwards user actions to an AgdAppDownloadPresenter. initAgdProgressButton
 * stores the app info and builds a presenter holding a weak reference to this button. The
 * presenter and the query manager then call back through the listener methods, which map each task
 * state to progress, text and a background state of 0, 1 or 2 via setDownloadBackground. Lifecycle
 * calls gate this work through the paused and resumed flags, and a main-thread handler delays a
 * detach stop by 600 ms and a status refresh by 1000 ms.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.huawei.appmarket.service.externalservice.distribution.download.response.TaskInfo;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.AgdAppDownloadPresenter;
import com.huawei.intelligent.component.contentservice.AgdAppDownloadPresenterImpl;
import com.huawei.intelligent.component.contentservice.AgdDownloadStateListener;
import com.huawei.intelligent.component.contentservice.AdModelParser;
import com.huawei.intelligent.component.contentservice.AgdQueryManager;
import com.huawei.intelligent.component.contentservice.inner.common.bean.AgdMessage;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NetChangeMessage;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.ReportHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.AppUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.FeedbackLogUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.AgAppDownloadManager;
import com.huawei.intelligent.component.contentservice.AgdEventDispatcher;
import com.huawei.intelligent.component.contentservice.AgdDownloadQueryListener;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BooleanTagLogger;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LogFormatter;
import unnamed.LogMessageBuilder;

public class AgdProgressButton extends HwProgressButton implements AgdDownloadQueryListener, AgdDownloadStateListener {
    /**
     * Passed to each new presenter through setPosition.
     */
    public int position;
    public AgAppInfo appInfo;
    public String slotId;
    public String targetPage;
    /**
     * Passed into the presenter constructor; needReport below decides whether setInstalledStatus
     * reports the install.
     */
    public boolean autoStart;
    public boolean needReport;
    /**
     * Replaced by initAgdHelper after the old one is unregistered; many methods treat null as no
     * app bound and do nothing.
     */
    public AgdAppDownloadPresenter appDownloadPresenter;
    /**
     * resumed turns repeated onResume calls into no-ops until onPause clears it; paused blocks
     * initialisation and attach/detach handling until onResume, onStop or onButtonStop clears it.
     */
    public boolean resumed = false;
    public boolean paused = false;
    public String textContent;
    /**
     * When false while the system is in dark or dark-save mode, setDownloadBackground switches to
     * drawables for a page without dark support.
     */
    public boolean webViewDarkStatus = true;
    /**
     * Once set by initAgdProgressButtonWithExtra it stays set; initAgdProgressButton does not
     * clear it, so later presenters still receive the same value.
     */
    public String extraParam = "";
    /**
     * Last state passed to setDownloadBackground, returned by getDownState.
     */
    public int downState = 0;
    /**
     * Whether the last network message saw a mobile network; it starts false, so the first mobile
     * reading counts as a change.
     */
    public boolean wasMobileNetwork;

    public String tabKey;

    /**
     * Bound to the main looper so the delayed messages 0 and 1 run on the UI thread; each
     * constructor creates it with a callback that routes to handleMessage.
     */
    public Handler handler;

    public AgdProgressButton(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper(), message -> dispatchHandleMessage(this, message));
    }

    public AgdProgressButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        handler = new Handler(Looper.getMainLooper(), message -> dispatchHandleMessage(this, message));
    }

    /**
     * Called by resetToPackageStatus after progress is cleared; the not-installed branch prefers
     * textContent over the default install label and also resets the presenter's download state.
     */
    public void refreshInstallStatus(String packageName) {
        setEnabled(true);
        resetUpdate();
        Context context = getContext();
        setDownloadBackground(0);
        if (AppUtil.isAppInstalled(context, packageName)) {
            setText(context.getString(R.string.open));
        } else {
            setText(TextUtils.isEmpty(textContent) ? context.getString(R.string.agd_app_install) : textContent);
            if (appDownloadPresenter != null) {
                appDownloadPresenter.resetDownloadStatus();
            }
        }
    }

    public void setWebViewDarkStatus(boolean isWebViewDarkStatus) {
        BooleanTagLogger.logInfo("setWebViewDarkStatus isWebViewDarkStatus:", isWebViewDarkStatus, "AgdProgressButton");
        this.webViewDarkStatus = isWebViewDarkStatus;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    /**
     * Reads appInfo without a null check, so it must only run after initialisation;
     * setInstalledStatus calls it when needReport is set.
     */
    public final void reportInstalled() {
        AgdEventDispatcher.getInstance().reportInstalled(appInfo.getIcon(), appInfo.getName(),
                appInfo.getPackageName(), slotId, targetPage, tabKey);
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public void setProtocolError() {
        LogUtil.i("AgdProgressButton", "setProtocolError");
        FeedbackLogUtil.startLog("AgdProgressButton", "setProtocolError");
        // A protocol error abandons the in-place download and sends the user to the market page
        // for appInfo.
        AdModelParser.jumpToAppMarket(getContext(), appInfo);
    }

    @Override
    public void onInstallRetry() {
        // Both retry callbacks return the button to the not-installed state, clearing progress and
        // the presenter's status.
        setNotInstalledState();
    }

    @Override
    public void onButtonRetry() {
        setNotInstalledState();
    }

    public void setNotInstalledState() {
        setProgress(0);
        setEnabled(true);
        resetUpdate();
        Context context = getContext();
        setText(context.getString(R.string.agd_app_install));
        setDownloadBackground(0);
        if (appDownloadPresenter != null) {
            appDownloadPresenter.resetDownloadStatus();
        }
    }

    @Override
    public void onDownloadProgress(int progress, String type) {
        setDownloadState(progress);
    }

    @Override
    public void onWaitDownload(int progress, String type) {
        setWaitDownload(progress);
    }

    @Override
    public void onKeepWait(int progress, String type) {
        setKeepWaitStatus(progress);
    }

    public void setWaitDownload(int progress) {
        // Same as setDownloadState, but returns early with a log when the view has no context.
        Context context = getContext();
        if (context == null) {
            LogUtil.e("AgdProgressButton", "setWaitDownload context null");
            FeedbackLogUtil.startLog("AgdProgressButton", "setWaitDownload context null");
            return;
        }
        setEnabled(true);
        setDownloadState(progress);
    }

    public void setKeepWaitStatus(int progress) {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("AgdProgressButton", "setKeepWaitStatus context null");
            FeedbackLogUtil.startLog("AgdProgressButton", "setKeepWaitStatus context null");
            return;
        }
        setEnabled(true);
        // Progress is set directly here, so it may move backward, unlike in setDownloadState.
        setProgress(progress);
        setText(context.getString(R.string.continue_download));
        setDownloadBackground(2);
    }

    @Override
    public void setInstallingStatus(String type) {
        setInstallingState();
    }

    public void setInstallingState() {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("AgdProgressButton", "setInstallingState context null");
            FeedbackLogUtil.startLog("AgdProgressButton", "setInstallingState context null");
            return;
        }
        resetUpdate();
        // Disabled while installing; setCompleteState and the other state setters enable it again.
        setEnabled(false);
        setText(context.getString(R.string.agd_app_installing));
        setDownloadBackground(0);
    }

    @Override
    public void setInstalledStatus(String packageName) {
        setCompleteState();
        if (needReport) {
            reportInstalled();
        }
    }

    @Override
    public void onDownloadPaused(int progress, String type) {
        setPauseState(progress);
    }

    @Override
    public void onPauseWithProgress(int progress, String type) {
        setPauseState(progress);
    }

    public void setPauseState(int progress) {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("AgdProgressButton", "setPauseState context null");
            FeedbackLogUtil.startLog("AgdProgressButton", "setPauseState context null");
            return;
        }
        // Unlike setDownloadState, a pause may lower the bar. At 40, progress 55 adds 15, while
        // progress 30 sets 30 directly.
        int distance = progress - getProgress();
        if (distance >= 0) {
            incrementProgressBy(distance);
        } else {
            setProgress(progress);
        }
        setEnabled(true);
        setText(context.getString(R.string.continue_download));
        setDownloadBackground(2);
    }

    public void setCompleteState() {
        Context context = getContext();
        if (context == null) {
            LogUtil.e("AgdProgressButton", "setCompleteState context null");
            FeedbackLogUtil.startLog("AgdProgressButton", "setCompleteState context null");
            return;
        }
        setEnabled(true);
        resetUpdate();
        setText(context.getString(R.string.open));
        setDownloadBackground(0);
    }

    /**
     * Records the state first, so getDownState returns it even when only a drawable is applied and
     * setState is skipped. State 1 is used while progress grows; 2 for paused, waiting or
     * unchanged progress; 0 for idle, installing and open.
     */
    public void setDownloadBackground(int state) {
        LogFormatter.logInfo("setDownloadBackground state:", state, "AgdProgressButton");
        downState = state;
        // With dark support turned off for the page and the system in dark or dark-save mode, the
        // special drawables take precedence over every other rule.
        if (!webViewDarkStatus && (Utils.isDarkMode(getContext()) || Utils.isDarkSaveMode(getContext()))) {
            setDownloadBgByWebViewDarkStatus(state);
        } else if (state == 2 || state == 1) {
            // In dark-save mode the active states get the idle drawable and never reach setState.
            if (Utils.isDarkSaveMode(getContext())) {
                LogUtil.i("AgdProgressButton", "setDownloadBackground isDarkSaveMode");
                Drawable drawable = getResources().getDrawable(R.drawable.agd_idle_bg);
                getProgressBar().setProgressDrawable(drawable);
            } else {
                setState(state);
            }
        } else {
            // setState runs before the normal drawable is set, so this drawable is the one that
            // stays on the bar.
            setState(state);
            Drawable drawable = getResources().getDrawable(R.drawable.hwprogressbutton_progressbar_ag_normal_bg_shape);
            getProgressBar().setProgressDrawable(drawable);
        }
    }

    private void setDownloadBgByWebViewDarkStatus(int state) {
        LogUtil.i("AgdProgressButton", "setDownloadBgByWebViewDarkStatus state:" + state);
        FeedbackLogUtil.startLog("AgdProgressButton", "setDownloadBgByWebViewDarkStatus state:" + state);
        // States 1 and 2 also recolour the percentage text; other states call setState and then
        // use the idle no-dark drawable.
        if (state == 2 || state == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.agd_not_support_dark_bg);
            getProgressBar().setProgressDrawable(drawable);
            getPercentage().setTextColor(getResources().getColor(R.color.agd_is_force_dark_policy_color));
        } else {
            setState(state);
            Drawable drawable = getResources().getDrawable(R.drawable.agd_idle_not_support_dark_bg);
            getProgressBar().setProgressDrawable(drawable);
        }
    }

    public void setDownloadState(int progress) {
        // Ignores lower values, so late callbacks cannot pull the bar back. The adjust <= 0 branch
        // is reached only for equal progress and uses state 2; higher progress adds the difference
        // and uses state 1.
        if (getProgress() > progress) {
            return;
        }
        setEnabled(true);
        int adjust = progress - getProgress();
        if (adjust <= 0) {
            incrementProgressBy(0);
            setDownloadBackground(2);
        } else {
            incrementProgressBy(adjust);
            setDownloadBackground(1);
        }
    }

    @Override
    public void showFirstTipDialog() {
        // The dialog's answer goes to onStartClick (or to onResumeClick for the second dialog); a
        // presenter is required because those callbacks call it without a null check.
        if (appDownloadPresenter == null) {
            return;
        }
        AgAppDownloadManager.getInstance().showDownloadTipDialog(getContext(), appInfo,
                1, this::onStartClick);
    }

    @Override
    public void showSecondTipDialog() {
        if (appDownloadPresenter == null) {
            return;
        }
        AgAppDownloadManager.getInstance().showDownloadTipDialog(getContext(), appInfo,
                2, this::onResumeClick);
    }

    /**
     * Ignored when appInfo is null or while paused, so the old binding stays until the button
     * resumes; otherwise it stores the values and rebuilds the presenter.
     */
    public void initAgdProgressButton(AgAppInfo appInfo, int position, boolean autoStart, boolean needReport) {
        LogUtil.i("AgdProgressButton", "initAgdProgressButton");
        FeedbackLogUtil.startLog("AgdProgressButton", "initAgdProgressButton");
        if (appInfo == null) {
            return;
        }
        if (paused) {
            LogUtil.i("AgdProgressButton", "initAgdProgressButton mIsPause");
            return;
        }
        this.appInfo = appInfo;
        this.position = position;
        this.autoStart = autoStart;
        this.needReport = needReport;
        setAutoSizeText();
        initAgdHelper();
    }

    /**
     * Same as initAgdProgressButton, but with autoStart and needReport forced off and result kept
     * as extraParam for the presenter.
     */
    public void initAgdProgressButtonWithExtra(AgAppInfo appInfo, int position, String result) {
        LogUtil.i("AgdProgressButton", "initAgdProgressButton");
        FeedbackLogUtil.startLog("AgdProgressButton", "initAgdProgressButton");
        if (appInfo == null) {
            return;
        }
        if (paused) {
            LogUtil.i("AgdProgressButton", "initAgdProgressButton mIsPause");
            return;
        }
        this.appInfo = appInfo;
        autoStart = false;
        needReport = false;
        this.extraParam = result;
        this.position = position;
        setAutoSizeText();
        initAgdHelper();
    }

    public final void setAutoSizeText() {
        // Runs only on API 26 and later: it sets auto-size parameters on the percentage text and
        // then applies the value 12.0f through setAutoTextSizeValue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            HwTextView hwTextView = getPercentage();
            hwTextView.setAutoTextInfo(hwTextView.getAutoSizeMinTextSize(), hwTextView.getAutoSizeStepGranularity(), 2);
            hwTextView.setAutoSizeTextTypeWithDefaults(0);
            setAutoTextSizeValue(1, 12.0f);
        }
    }

    public void setAutoTextSizeValue(int autoSize, float value) {
        if (getPercentage() != null) {
            getPercentage().setAutoTextSize(autoSize, value);
        }
    }

    public final void initAgdHelper() {
        LogUtil.i("AgdProgressButton",
                LogMessageBuilder.create("initAgdHelper appPackageName:").append(appInfo.getPackageName()).toString());
        FeedbackLogUtil.startLog("AgdProgressButton", "initAgdHelper appPackageName:" + appInfo.getPackageName());
        // Unregistering first keeps one registered presenter per button; the new one holds this
        // button only weakly and is registered only after its position is set.
        if (appDownloadPresenter != null) {
            LogUtil.i("AgdProgressButton", "initAgdHelper: unregisterDownload");
            appDownloadPresenter.unregisterDownload();
        }
        appDownloadPresenter = new AgdAppDownloadPresenterImpl(new WeakReference<>(this), appInfo, extraParam, autoStart);
        appDownloadPresenter.setPosition(position);
        appDownloadPresenter.registerDownload();
    }

    public final void initDownloadBtnBg() {
        LogUtil.i("AgdProgressButton", "initDownloadBtnBg");
        FeedbackLogUtil.startLog("AgdProgressButton", "initDownloadBtnBg");
        if (appInfo == null) {
            LogUtil.i("AgdProgressButton", "initDownloadBtnBg mInfo is null");
            return;
        }
        // The reset is posted to the view's queue, so it runs later on the UI thread, after the
        // current callback returns.
        post(this::resetToPackageStatus);
    }

    /**
     * Writes into the percentage text view instead of the button itself, and does nothing if that
     * view is absent.
     */
    public void setText(CharSequence charSequence) {
        if (getPercentage() != null) {
            getPercentage().setText(charSequence);
        }
    }

    /**
     * With reportClick true a click event is reported first. Installed apps are opened before the
     * market-version check, so they open even when that check would fail.
     */
    public void setOnClick(boolean reportClick) {
        if (appDownloadPresenter == null) {
            return;
        }
        if (reportClick) {
            AgServerReportHelper.getInstance().reportAgClickEvent(appInfo.getClickUrl(), "install", null);
        }
        if (AppUtil.isAppInstalled(getContext(), appInfo.getPackageName())) {
            AgdEventDispatcher.getInstance().reset();
            AgdEventDispatcher.getInstance().setActive(false);
            setCompleteState();
            AppUtil.launchApp(appInfo.getPackageName());
            ReportHelper.reportWebViewOpenAppClick(appInfo.getPackageName());
            return;
        }
        if (!AdModelParser.isMarketVersionSupported(Utils.getAppVersionCode(getContext(), "com.huawei.appmarket"))) {
            AdModelParser.jumpToAppMarket(getContext(), appInfo);
            return;
        }
        // Only an app that is not installed, with a supported market version, reaches the
        // presenter's own click handling.
        appDownloadPresenter.onClick();
    }

    /**
     * Clears progress before refreshInstallStatus, which a subclass may override to draw its own
     * idle look.
     */
    private void resetToPackageStatus() {
        setProgress(0);
        refreshInstallStatus(appInfo.getPackageName());
    }

    /**
     * With isDownloadConfirmed false the download is reserved and then started with 4 instead of 0.
     */
    private void onStartClick(boolean isDownloadConfirmed) {
        if (isDownloadConfirmed) {
            LogUtil.i("AgdProgressButton", "onClick to start download");
            appDownloadPresenter.startDownload(0);
        } else {
            LogUtil.i("AgdProgressButton", "onClick to reserve download");
            appDownloadPresenter.reserveDownload();
            appDownloadPresenter.startDownload(4);
        }
    }

    /**
     * With isDownloadConfirmed false the download is reserved and started with 4 instead of
     * resumed, the same as in onStartClick.
     */
    private void onResumeClick(boolean isDownloadConfirmed) {
        if (isDownloadConfirmed) {
            LogUtil.i("AgdProgressButton", "onClick to resume download");
            appDownloadPresenter.resumeDownload();
        } else {
            LogUtil.i("AgdProgressButton", "onClick to reserve download");
            appDownloadPresenter.reserveDownload();
            appDownloadPresenter.startDownload(4);
        }
    }

    public void onStop() {
        // Clears paused and passes the stop on to the presenter.
        paused = false;
        LogUtil.i("AgdProgressButton", "onStop");
        FeedbackLogUtil.startLog("AgdProgressButton", "onStop");
        if (appDownloadPresenter != null) {
            appDownloadPresenter.onStop();
        }
    }

    public void onPause() {
        LogUtil.i("AgdProgressButton", "onPause");
        FeedbackLogUtil.startLog("AgdProgressButton", "onPause");
        // Clearing resumed lets the next onResume run in full; paused makes init, attach and
        // detach calls return early until then.
        resumed = false;
        paused = true;
    }

    public void onResume() {
        // Runs once per pause cycle. Without a presenter, one is built; with one, a refresh is
        // scheduled for 1000 ms later. In both cases a query also runs at once, so an existing
        // presenter sees two refreshes.
        paused = false;
        if (resumed) {
            return;
        }
        LogUtil.i("AgdProgressButton", "onResume");
        FeedbackLogUtil.startLog("AgdProgressButton", "onResume");
        resumed = true;
        if (appInfo == null) {
            return;
        }
        if (appDownloadPresenter == null) {
            initAgdHelper();
        } else {
            LogUtil.i("AgdProgressButton", "updateAgdStatusDelayed");
            updateAgdStatusDelayed();
        }
        updateAgdStatus();
    }

    @Override
    public void onAttachedToWindow() {
        LogUtil.i("AgdProgressButton", "onAttachedToWindow");
        FeedbackLogUtil.startLog("AgdProgressButton", "onAttachedToWindow");
        super.onAttachedToWindow();
        if (appInfo == null) {
            LogUtil.i("AgdProgressButton", "onAttachedToWindow mInfo is null");
            return;
        }
        if (paused) {
            LogUtil.i("AgdProgressButton", "onAttachedToWindow is pause");
            return;
        }
        // Reattaching within 600 ms of a detach cancels the pending stop, then refreshes the
        // status.
        if (handler != null) {
            handler.removeMessages(0);
        }
        updateAgdStatus();
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil.i("AgdProgressButton", "onDetachedFromWindow");
        FeedbackLogUtil.startLog("AgdProgressButton", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        if (appInfo == null) {
            LogUtil.i("AgdProgressButton", "onDetachedFromWindow mInfo is null");
            return;
        }
        if (paused) {
            LogUtil.i("AgdProgressButton", "onDetachedFromWindow IsPause");
            return;
        }
        if (handler != null) {
            // The stop is delayed by 600 ms so that a quick reattach can cancel it in
            // onAttachedToWindow.
            handler.sendEmptyMessageDelayed(0, 600L);
        }
    }

    // Message 0 is the delayed detach, message 1 the delayed status refresh.
    private boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                onDelayedDetachedFromWindow();
                break;
            case 1:
                updateAgdStatus();
                break;
            default:
                LogUtil.i("AgdProgressButton",
                        LogMessageBuilder.create("handleMessage msg: ").append(message.what).toString());
                FeedbackLogUtil.startLog("AgdProgressButton", "handleMessage msg: " + message.what);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    public void updateAgdStatus() {
        LogUtil.i("AgdProgressButton", "updateAgdStatus");
        if (appInfo == null) {
            LogUtil.i("AgdProgressButton", "updateAgdStatus mInfo is null");
            return;
        }
        // Registers this button as the listener; results arrive through onQueryConnected and
        // onQuery.
        AgdQueryManager.getInstance().queryTaskList(this);
    }

    public void updateAgdStatusDelayed() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    public final void onDelayedDetachedFromWindow() {
        LogUtil.i("AgdProgressButton", "onDelayedDetachedFromWindow");
        FeedbackLogUtil.startLog("AgdProgressButton", "onDelayedDetachedFromWindow");
        onButtonStop();
    }

    public void onButtonStop() {
        paused = false;
        LogUtil.i("AgdProgressButton", "onButtonStop");
        FeedbackLogUtil.startLog("AgdProgressButton", "onButtonStop");
        if (appDownloadPresenter != null) {
            appDownloadPresenter.onButtonStop();
        }
    }

    @Override
    public void onQueryConnected(boolean status) {
        LogUtil.i("AgdProgressButton", "onQueryConnected status:" + status);
        FeedbackLogUtil.startLog("AgdProgressButton", "onQueryConnected status:" + status);
        // On success the status is queried again; on failure the button falls back to its package
        // status and the manager disconnects.
        if (status) {
            updateAgdStatus();
        } else {
            initDownloadBtnBg();
            AgdQueryManager.getInstance().disconnect();
        }
    }

    @Override
    public void onQuery(boolean currConnectedStatus, Map<String, TaskInfo> taskList) {
        LogUtil.i("AgdProgressButton", "onQuery currConnectedStatus:" + currConnectedStatus);
        FeedbackLogUtil.startLog("AgdProgressButton", "onQuery currConnectedStatus:" + currConnectedStatus);
        // A disconnected answer leaves the listener registered and changes nothing.
        if (!currConnectedStatus) {
            return;
        }
        if (taskList == null || taskList.isEmpty() || taskList.size() <= 0) {
            LogUtil.i("AgdProgressButton", "onQuery taskList isEmpty");
            // Each connected answer, empty or not, ends by removing this listener and
            // disconnecting, so every refresh needs a new query.
            AgdQueryManager.getInstance().removeQueryListener(this);
            AgdQueryManager.getInstance().disconnect();
            initDownloadBtnBg();
            return;
        }
        LogUtil.i("AgdProgressButton", LogMessageBuilder.create("onQuery taskList size:").append(taskList.size()).toString());
        onUpdateStatus(taskList);
        AgdQueryManager.getInstance().removeQueryListener(this);
        AgdQueryManager.getInstance().disconnect();
    }

    public void onUpdateStatus(Map<String, TaskInfo> taskList) {
        LogUtil.i("AgdProgressButton", "onUpdateStatus");
        FeedbackLogUtil.startLog("AgdProgressButton", "onUpdateStatus");
        if (taskList == null || taskList.isEmpty() || taskList.size() <= 0) {
            LogUtil.i("AgdProgressButton", "onUpdateStatus taskList isEmpty");
            initDownloadBtnBg();
            return;
        }
        if (appDownloadPresenter == null) {
            LogUtil.i("AgdProgressButton", "onUpdateStatus mAppDownloadPresenter is null");
            initDownloadBtnBg();
            return;
        }
        LogUtil.i("AgdProgressButton",
                LogMessageBuilder.create("onUpdateStatus taskList size:").append(taskList.size()).toString());
        boolean isUpdated = false;
        // Only the first entry whose key equals the package name is used, and a null task for it
        // counts as not found. With entries {a: t1, b: null}, package b resets the button, while
        // package a passes t1 to the presenter.
        for (Map.Entry<String, TaskInfo> entry : taskList.entrySet()) {
            if (entry.getKey().equals(appInfo.getPackageName())) {
                TaskInfo value = entry.getValue();
                if (value != null) {
                    isUpdated = true;
                    appDownloadPresenter.updateTaskInfo(value);
                }
                break;
            }
        }
        if (!isUpdated) {
            initDownloadBtnBg();
        } else {
            LogUtil.i("AgdProgressButton", "onUpdateStatus isUpdateStatus is true");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetNetMessage(NetChangeMessage netChangeMessage) {
        LogUtil.i("AgdProgressButton", "onGetNetMessage : onStateChanged");
        onStateChanged();
    }

    public final void onStateChanged() {
        // Synchronized so that two messages cannot both see the old flag. The presenter hears only
        // a change from non-mobile to mobile: wifi then mobile notifies once, a second mobile
        // message does nothing, and leaving mobile clears the flag.
        synchronized (this) {
            LogUtil.i("AgdProgressButton", "enter onStateChanged");
            boolean isMobileNetwork = NetworkUtils.isMobileNetwork(HiBoardAppUtils.getInstance().getAppContext());
            String logMessage = StringUtil.appendString(new Serializable[]{"isMobileNetwork:", isMobileNetwork,
                    ", isMobileNetworkBefore:", wasMobileNetwork});
            LogUtil.i("AgdProgressButton", logMessage);
            FeedbackLogUtil.startLog("AgdProgressButton", logMessage);
            if (!isMobileNetwork) {
                wasMobileNetwork = false;
            } else if (wasMobileNetwork) {
            } else {
                wasMobileNetwork = true;
                if (appDownloadPresenter != null) {
                    LogUtil.i("AgdProgressButton", "onNetChange:mAppDownloadPresenter onStateChanged");
                    appDownloadPresenter.onNetworkChanged();
                }
            }
        }
    }

    public void onGetMessage(AgdMessage agdMessage) {
        // Both package names must be non-empty; a message for another package, or one arriving
        // with no presenter, is logged and dropped.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName()) && agdMessage != null && !TextUtils.isEmpty(agdMessage.getPackageName())) {
            String logMessage = StringUtil.appendString(new Serializable[]{"onGetMessage packageName:",
                    agdMessage.getPackageName(), " appType:", agdMessage.getAppType(), " status:",
                    agdMessage.getStatus(), " progress:", agdMessage.getProgress()});
            LogUtil.i("AgdProgressButton", logMessage);
            FeedbackLogUtil.startLog("AgdProgressButton", logMessage);
            if (agdMessage.getPackageName().equals(appInfo.getPackageName()) && appDownloadPresenter != null) {
                LogUtil.i("AgdProgressButton",
                        LogMessageBuilder.create("onGetMessage packageName:").append(agdMessage.getPackageName()).toString());
                appDownloadPresenter.onGetMessage(agdMessage);
            }
            return;
        }
        LogUtil.i("AgdProgressButton", "onGetMessage is empty");
    }

    /**
     * Static entry points to private methods; the handler callback uses dispatchHandleMessage.
     */
    public static boolean dispatchHandleMessage(AgdProgressButton agdProgressButton, Message message) {
        return agdProgressButton.handleMessage(message);
    }

    public static void dispatchResetState(AgdProgressButton agdProgressButton) {
        agdProgressButton.resetToPackageStatus();
    }

    public static void dispatchResumeClick(AgdProgressButton agdProgressButton, boolean isDownloadConfirmed) {
        agdProgressButton.onResumeClick(isDownloadConfirmed);
    }

    public static void dispatchStartClick(AgdProgressButton agdProgressButton, boolean isDownloadConfirmed) {
        agdProgressButton.onStartClick(isDownloadConfirmed);
    }

    public int getDownState() {
        return downState;
    }
}
