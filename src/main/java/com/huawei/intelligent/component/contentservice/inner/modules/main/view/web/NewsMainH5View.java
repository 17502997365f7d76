/*
 * Hosts one web page inside a layout that also holds a network-error panel, and tracks its load in
 * an integer pageState. startLoad and loadPage store the url and referrer, inflate the layout
 * once, then loadUrlIfConnected either shows the error panel or loads the page through
 * loadUrlWithSettings. Callbacks from the web view arrive on webViewListener. They move pageState
 * to FINISH, ERR, TIMEOUT or PROGRESS, switch between the web view and the panel, and notify
 * stateCallback and handler. Tapping the error icon or text schedules a ReloadTask on a shared
 * Timer. release cancels that timer and clears the references, which is why handler and callback
 * uses are null-guarded.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.web;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.AppDownloadDialog;
import com.huawei.intelligent.component.contentservice.AppDownloadInfo;
import com.huawei.intelligent.component.contentservice.H5ViewCallback;
import com.huawei.intelligent.component.contentservice.JsBridge;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.contentservice.UrlLoader;
import com.huawei.intelligent.component.contentservice.WebViewListener;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.SettingsUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.WebViewUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Timer;

import unnamed.LogFormatter;
import unnamed.LogFormatter2;
import unnamed.LogMessageBuilder;

@NBSInstrumented
public class NewsMainH5View extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "NewsMainH5View";

    // page load states
    private static final int PAGE_STATE_INIT = 0;
    private static final int PAGE_STATE_LOADING = 1;
    private static final int PAGE_STATE_FINISH = 2;
    private static final int PAGE_STATE_ERR = 3;
    /**
     * Same value as PAGE_STATE_ERR, so a check against either constant also matches the other; the
     * check in onVisibilityChanged therefore treats a page that ended in a load error the same as
     * one that had no network.
     */
    private static final int PAGE_STATE_NEW_NET_ERROR = 3;
    private static final int PAGE_STATE_TIMEOUT = 4;
    private static final int PAGE_STATE_PROGRESS = 5;

    /**
     * Chosen in setNetErrorLayoutPadding by whether the screen's smallest width counts as large,
     * then passed with the app bar height to ScreenUiUtils.getOffsetYWithRealScreenSize.
     */
    private static final int OFFSETY_WEB_LAYOUT_LARGE = 160;
    private static final int OFFSETY_WEB_LAYOUT_SMALL = 120;

    /**
     * Delay between a tap on the error icon or text and the ReloadTask load.
     */
    private static final long RELOAD_PAGE_DELAY_MILLIS = 800L;

    /**
     * Passed as the reload flag so that loadUrlIfConnected runs prepareReload before loading.
     */
    private static final boolean IS_INIT_LOAD = true;

    /**
     * Event names passed to loadStateReporter.callJsEvent from onPause and onResume.
     */
    private static final String JS_NAME_EVENT_PAUSE = "onPause";
    private static final String JS_NAME_EVENT_RESUME = "onResume";

    public Handler handler;
    public Context context;
    public boolean initialized;
    public String url;
    public String referrer;
    public LinearLayout netUnavailableLayout = null;
    public RelativeLayout webErrorLayout = null;
    public View netErrorIcon = null;
    public View setNetworkButton = null;
    public HwTextView netErrorDesc = null;
    public NewsMainWebView webView;
    /**
     * Holds one of the PAGE_STATE_* values; before the first load it is 0, which is INIT.
     */
    public int pageState;

    /**
     * Created on the first retry tap and reused for later taps; release cancels it and sets it to
     * null.
     */
    private Timer reloadTimer;
    public H5ViewCallback stateCallback;
    public JsBridge loadStateReporter;
    public AppDownloadDialog downloadDialog;
    public View downloadAnchor;

    public WebViewListener webViewListener = new WebViewListener() {
        @Override
        public void onOverrideUrl(String url) {
            // Uses NewsMainH5View.this.url because the parameter hides the field; the report pairs
            // the page url with the url being opened.
            if (handler != null) {
                handler.sendEmptyMessage(10004);
            }
            ReportManager.getInstance().reportClick(referrer, NewsMainH5View.this.url, url);
        }

        @Override
        public void onLoadFailed() {
            LogUtil.i(TAG, LogMessageBuilder.create("pageTimeOutEvent,url:").append(url).toString());
            // showNetUnavailable sets pageState to NEW_NET_ERROR, so TIMEOUT has to be written
            // after it or it would be overwritten.
            showNetUnavailable();
            pageState = PAGE_STATE_TIMEOUT;
            if (stateCallback == null) {
                return;
            }
            stateCallback.onPageLoadEnd();
        }

        @Override
        public void onProgressChanged(int newProgress) {
            // At 100%, show the page unless it has timed out. PROGRESS never replaces FINISH or
            // TIMEOUT, so a late progress event cannot downgrade a finished or timed-out page.
            if (newProgress == 100) {
                if (pageState != PAGE_STATE_TIMEOUT) {
                    showWebView();
                }
                if (pageState != PAGE_STATE_FINISH && pageState != PAGE_STATE_TIMEOUT) {
                    pageState = PAGE_STATE_PROGRESS;
                }
            }
        }

        @Override
        public void onPageStarted() {
            if (stateCallback == null) {
                return;
            }
            stateCallback.onWebViewEvent();
        }

        @Override
        public void onLoadError(int errorCode) {
            LogFormatter.log("pageReceivedError,statusCode:", errorCode, TAG);
            // A load error shows the web view, not the error panel, and a later onPageFinished
            // replaces ERR with FINISH because it only returns early on TIMEOUT.
            showWebView();
            pageState = PAGE_STATE_ERR;
            if (stateCallback == null) {
                return;
            }
            stateCallback.onPageLoadEnd();
        }

        @Override
        public void onPageFinished(String url) {
            // Once a page has timed out, a finish event keeps the error panel in place and leaves
            // stateCallback unnotified.
            if (pageState == PAGE_STATE_TIMEOUT) {
                return;
            }
            LogFormatter2.log("pageFinishEvent,url:", url, TAG);
            if (stateCallback != null) {
                stateCallback.onPageLoadEnd();
            }
            showWebView();
            pageState = PAGE_STATE_FINISH;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void showDownLoadAppDialog(AppDownloadInfo appDownloadInfo) {
            // Each call builds a new dialog at downloadAnchor; downloadApp, onResume,
            // resumeDownloadDialog and dismissDownloadDialog act only on the latest one.
            downloadDialog = new AppDownloadDialog(context, downloadAnchor);
            downloadDialog.setAppDownloadInfo(appDownloadInfo);
            downloadDialog.show();
            if (handler != null) {
                // The message carries code 10093 and the info's message object to the handler's
                // owner.
                Message msg = new Message();
                msg.obj = appDownloadInfo.getMessageObject();
                msg.what = 10093;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void downloadApp() {
            // Does nothing if no download dialog has been shown yet.
            if (downloadDialog != null) {
                downloadDialog.startDownload();
            }
        }
    };

    public void resumeDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.refresh();
        }
    }

    /**
     * Given to JsBridge so that page script navigation goes through the same extra headers as a
     * direct load.
     */
    public UrlLoader urlLoaderListener = new UrlLoader() {
        @Override
        public void loadUrl(String url) {
            if (null != webView) {
                webView.loadUrl(url, WebViewUtil.getExtraHeaders());
            }
        }
    };

    public final void initWebView() {
        // Needs the layout to be inflated first; inflateLayout is the only caller.
        webView = findViewById(R.id.scrollable_webview);
        webView.setWebViewListner(webViewListener);
        // The bridge is created once and kept for the view's lifetime; release does not clear it.
        if (loadStateReporter == null) {
            loadStateReporter = new JsBridge(urlLoaderListener);
        }
    }

    /**
     * The constructor only stores collaborators; views are inflated later by the first startLoad.
     */
    public NewsMainH5View(Context context, Handler handler, H5ViewCallback stateCallback, View downloadAnchor) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.stateCallback = stateCallback;
        this.downloadAnchor = downloadAnchor;
        SettingsUtil.webViewSetDatairectorySuffix(1);
    }

    public void release() {
        LogUtil.i(TAG, "doRelease");
        // Cancelling the Timer drops any ReloadTask still waiting, so no reload runs against the
        // released view.
        if (reloadTimer != null) {
            reloadTimer.cancel();
            reloadTimer = null;
        }
        removeAllViews();
        // initialized stays true, so a later startLoad skips inflation, webView stays null and
        // loadUrlIfConnected returns false.
        pageState = PAGE_STATE_INIT;
        try {
            if (null != webView) {
                webView.release();
                webView = null;
            }
        } catch (Exception e) {
            LogUtil.i(TAG, LogMessageBuilder.create("webview release error.e:").append(e.getMessage()).toString());
        }
        downloadDialog = null;
        context = null;
        handler = null;
        stateCallback = null;
    }

    public final void sendNetUnavailableMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(10003);
        }
    }

    public final void setNetErrorLayoutPadding() {
        // All three views come from initNetErrorViews, which must run first.
        if (null == webErrorLayout || null == setNetworkButton || null == netErrorIcon) {
            LogUtil.e(TAG, "setNetErrorLayoutPadding mNetErrorPicLayout or mSetNetButton or mRetryButton is null");
            return;
        }

        ActivityHelper.adjustRetryButton(context, netErrorIcon);
        ViewUtils.setButtonWidth(setNetworkButton);
        netErrorIcon.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // A large smallest width gives 160, otherwise 120; that offset and the app bar height
        // produce the height used to place the error layout.
        int offsetY = ScreenUiUtils.isLargeSmallestWidth(context) ? OFFSETY_WEB_LAYOUT_LARGE
                : OFFSETY_WEB_LAYOUT_SMALL;
        int height = ScreenUiUtils.getOffsetYWithRealScreenSize(context,
                getResources().getDimensionPixelSize(R.dimen.hwappbarpattern_height), offsetY);
        ActivityHelper.setPicLayoutOffset(context, webErrorLayout, height);
    }

    public void dismissDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }

    public final void prepareReload() {
        hideNetError();
        // Invisible rather than gone, so the web view keeps its layout space while hidden; a
        // listener callback that calls showWebView makes it visible again.
        makeWebViewInvisible();
        if (stateCallback != null) {
            stateCallback.showLoading();
        }
    }

    public void showNetUnavailable() {
        makeWebViewInvisible();
        if (stateCallback != null) {
            stateCallback.hideLoading();
        }
        ActivityHelper.adjustNetErrorDesc(context, netErrorDesc);
        ViewUtils.setVisibility(netUnavailableLayout);
        sendShowLoadingMessage();
        pageState = PAGE_STATE_NEW_NET_ERROR;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Each tap queues its own task, so several quick taps start several loads about 800 ms
        // later.
        if ((netErrorIcon != null && netErrorIcon.getId() == view.getId()) || R.id.tv_neterror_desc == view.getId()) {
            // The text stays on the wait message until the next load result changes the panel.
            netErrorDesc.setText(getResources().getString(R.string.loading_pls_wait));
            ReloadTask task = new ReloadTask(this);
            // One Timer serves every tap. ReloadTask moves the load back onto the UI thread.
            if (reloadTimer == null) {
                reloadTimer = new Timer();
            }
            reloadTimer.schedule(task, RELOAD_PAGE_DELAY_MILLIS);
        } else if (setNetworkButton != null && setNetworkButton.getId() == view.getId()) {
            Utils.jumpToSettings(context);
        } else {
            LogUtil.i(TAG, "view onClicked");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onPause() {
        if (null != webView) {
            LogUtil.i(TAG, LogMessageBuilder.create("onPause(),").append(webView).toString());
            // The event goes out only while a web view exists, and always with state 0.
            reportLoadState(JS_NAME_EVENT_PAUSE, 0);
        }
    }

    public void onResume() {
        if (null != downloadDialog) {
            downloadDialog.refresh();
        }
        if (null != webView) {
            LogUtil.i(TAG, LogMessageBuilder.create("onResume(),").append(webView).toString());
            reportLoadState(JS_NAME_EVENT_RESUME, 0);
        }
    }

    public final void showWebView() {
        ViewUtils.setVisibility(webView);
        if (stateCallback != null) {
            stateCallback.hideLoading();
        }
        hideNetError();
    }

    public boolean startLoad(String url, String referrer, Context context) {
        // Parameters are set before inflation because inflateLayout needs the context.
        setLoadParams(referrer, url, context);
        inflateLayout();
        // LOADING is set before the load so that loadPage's duplicate check already sees it.
        pageState = PAGE_STATE_LOADING;
        // Returns false with no web view or no network; with no network the error panel is shown
        // and pageState becomes NEW_NET_ERROR.
        return loadUrlIfConnected(IS_INIT_LOAD);
    }

    public final boolean loadUrlIfConnected(boolean reload) {
        if (null == webView) {
            return false;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            showNetUnavailable();
            return false;
        }
        // Always loads the stored url field; a false flag, as ReloadTask passes, skips
        // prepareReload and so leaves the error panel and its wait text up.
        loadUrlWithSettings(url, reload);
        return true;
    }

    public final void hideNetError() {
        ViewUtils.setGone(netUnavailableLayout);
        // Sends the same code, 10002, that showNetUnavailable also sends.
        sendShowLoadingMessage();
    }

    public final void makeWebViewInvisible() {
        ViewUtils.setInvisible(webView);
    }

    public final void setClickListeners() {
        // Throws if the views were not found, so it runs after initNetErrorViews.
        setNetworkButton.setOnClickListener(this);
        netErrorIcon.setOnClickListener(this);
        netErrorDesc.setOnClickListener(this);
    }

    public final void initNetErrorViews() {
        netUnavailableLayout = findViewById(R.id.ll_net_unavailable);
        webErrorLayout = findViewById(R.id.rl_webview_error);
        netErrorIcon = findViewById(R.id.ib_neterror_icon);
        setNetworkButton = findViewById(R.id.btn_set_network);
        netErrorDesc = findViewById(R.id.tv_neterror_desc);
        if (Utils.isDarkSaveMode(context)) {
            setNetworkButton.setBackgroundResource(R.drawable.hwbutton_dark_mode_emui);
            netErrorDesc.setTextColor(context.getResources().getColor(R.color.color_secondary_light));
        }
        hideNetError();
    }

    public final void sendShowLoadingMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(10002);
        }
    }

    public final void inflateLayout() {
        if (initialized) {
            return;
        }
        // Inflation, view lookup, listeners and padding happen only once per instance; every later
        // call returns straight away.
        LayoutInflater.from(context).inflate(R.layout.news_main_h5_layout, this, true);
        initWebView();
        initNetErrorViews();
        setClickListeners();
        updateNetErrorLayout();
        initialized = true;
    }

    public final void setLoadParams(String referrer, String url, Context context) {
        this.referrer = referrer;
        this.url = url;
        this.context = context;
    }

    public void reload() {
        loadUrlIfConnected(IS_INIT_LOAD);
    }

    public final void loadUrlWithSettings(String url, boolean reload) {
        // Only a reload hides the panel and shows loading; otherwise the current visibility is
        // kept.
        if (reload) {
            prepareReload();
        }
        pageState = PAGE_STATE_LOADING;
        // These web view settings are applied again before every load, not once at inflation.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.setFocusable(false);
        webView.loadUrl(url, WebViewUtil.getExtraHeaders());
    }

    public void updateNetErrorLayout() {
        setNetErrorLayoutPadding();
    }

    public void onVisibilityChanged(boolean visibility) {
        if (visibility) {
            // Before any load nothing is sent. After a timeout or network error (state 3 or 4),
            // becoming visible sends 10002. A finished page with no network sends 10003.
            if (pageState == PAGE_STATE_INIT) {
                return;
            }
            if (pageState == PAGE_STATE_NEW_NET_ERROR || pageState == PAGE_STATE_TIMEOUT) {
                sendShowLoadingMessage();
            }
            if (pageState == PAGE_STATE_FINISH && !NetworkUtils.isNetworkConnected(context)) {
                sendNetUnavailableMessage();
            }
        } else {
            // When hidden, 10002 is sent whatever the page state.
            if (handler != null) {
                handler.sendEmptyMessage(10002);
            }
        }
    }

    public boolean loadPage(String url, String referrer) {
        // Only the same url while FINISH or LOADING is skipped; for example, the same url in
        // PROGRESS or TIMEOUT state loads again. The url must not be null, and the load uses the
        // context stored earlier.
        if ((pageState == PAGE_STATE_FINISH || pageState == PAGE_STATE_LOADING) && url.equals(this.url)) {
            return false;
        } else {
            return startLoad(url, referrer, context);
        }
    }


    public final void reportLoadState(String methodName, int state) {
        // No event is sent before initWebView has created the bridge.
        if (loadStateReporter != null) {
            loadStateReporter.callJsEvent(methodName, state);
        }
    }

    /**
     * Brings the page back to its top.
     */
    public void scrollToTop() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }
}
