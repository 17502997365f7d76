/*
 * Hosts a WebView inside a vertical LinearLayout, loads a URL or preloaded HTML into it, and swaps
 * in an error panel with retry and settings buttons when loading fails. Callers set a
 * WebRequestBuilder first and then call setupView, which inflates either a plain or a
 * nested-scroll layout and installs the request's clients or the inner handlers; loadUrl or
 * loadUrlWithContent comes last. A load stamps loadStartTime and starts a timed progress check;
 * the built-in client stops that check on page start, and page finish triggers reporting and a
 * delayed settle pass. Failures from client callbacks, page titles or the timeout converge on
 * handleReceivedError and showNetErrorView, which share the flags errorShown, showWebContent and
 * loadFailed.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.web;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.BaseWebViewClient;
import com.huawei.intelligent.component.contentservice.DetailReporter;
import com.huawei.intelligent.component.contentservice.WebComponentApi;
import com.huawei.intelligent.component.contentservice.WebEventListener;
import com.huawei.intelligent.component.contentservice.NestedWebHelper;
import com.huawei.intelligent.component.contentservice.WebRequestBuilder;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.FeedbackLogUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourcesUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.WebViewUtil;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.NestScrollableContainer;
import com.huawei.intelligent.component.contentservice.inner.modules.detail.widget.NestscrollCollapseWeb;
import com.huawei.intelligent.component.contentservice.LanguageHelper;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ReportManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;

import unnamed.LogFormatter;

/**
 * WebComponentView
 */
@NBSInstrumented
public final class WebComponentView extends LinearLayout implements View.OnClickListener {
    /**
     * 每次刷新等待时间
     */
    private static final long PROGRESS_INTERVAL = 10L;

    /**
     * Milliseconds before the first ProgressCheckTask run after startProgressCheck; after that it
     * repeats every PROGRESS_INTERVAL until the timer is cancelled.
     */
    private static final long PROGRESS_DELAY = 15000L;

    /**
     * Milliseconds between a retry tap on the error icon and the posted ReloadTask; the loading
     * text shows meanwhile.
     */
    private static final long CLICK_INTERVAL = 800L;

    /**
     * Code passed to handleReceivedError when the failure is detected from a page title rather
     * than from a client error callback.
     */
    private static final int ERROR_CODE_UNKNOWN = 0;

    /**
     * Url打开失败
     */
    protected static final int WEB_ERROR_STATE = 1;

    /**
     * Milliseconds pageFinishEvent waits before DelayedShowRunnable sets showWebContent back to
     * true, used only for non-nested layouts.
     */
    private static final int SHOW_IMAGE_DELAY_TIME = 175;

    private static final String TAG = "WebComponentView";

    /**
     * Context given to the constructor; inflation, network checks and settings navigation all use
     * it.
     */
    public final Context context;

    /**
     * Null unless the constructing context is an Activity; action bar updates and the weak
     * references handed to both clients depend on it.
     */
    public Activity mActivity;

    /**
     * Created by initComponent during construction, so prepareStartFullScreen can dereference it
     * without a null check.
     */
    public WebComponentApi webComponentApi;

    /**
     * Copied from the request in setupView; 107 makes shouldOverrideUrlLoading rewrite and reload
     * URLs in place, and 101 enables the image click script after the settle pass.
     */
    public int pageType = 0;

    /**
     * Set only when the request supplies no chrome client; otherwise it stays as it was and
     * hasCustomView and hideCustomView do nothing useful.
     */
    public WebChromeHandler webChromeHandler;

    /**
     * Cleared on HTTP, SSL and handled errors and by the settle check at progress 100; realLoadUrl
     * and DelayedShowRunnable set it back to true.
     */
    public boolean showWebContent = true;

    /**
     * Looked up from the inflated layout in initViews; realLoadUrl shows it, and it is hidden at
     * progress 100 or when the error panel appears.
     */
    public ProgressBar progressBar = null;

    /**
     * Error panel container; showNetErrorView shows it, hideNetErrorView hides it, and
     * updateErrorLayout looks it up again when it is still null.
     */
    public LinearLayout netUnavailableLayout = null;

    /**
     * 网络异常控件
     */
    public RelativeLayout webViewErrorLayout = null;

    /**
     * 设置按钮
     */
    public View setNetworkButton = null;

    /**
     * 网络异常文字
     */
    public HwTextView netErrorDesc = null;

    /**
     * 网络异常图标
     */
    public View netErrorIcon = null;

    /**
     * Runs ProgressCheckTask; cancelTimer sets it to null because a cancelled Timer cannot
     * schedule again, and startProgressCheck then builds a fresh one.
     */
    public Timer progressTimer = new Timer();

    /**
     * True while the error panel is up; pageFinishEvent reads it to choose between revealing the
     * WebView and keeping the panel.
     */
    public boolean errorShown = false;

    /**
     * Set once shouldOverrideUrlLoading gets past the listener and activity checks; both open
     * reports send it as status 1, otherwise 0.
     */
    public boolean reportFlag = false;

    public WebView webView;

    /**
     * Set by onPause and cleared by onResume, only when a WebView exists; pageFinishEvent pauses
     * the WebView again when a load completes while this is true.
     */
    public boolean paused = false;

    /**
     * Set by handleReceivedError and handed to nestedWebHelper.adjustLayout in the settle check so
     * the nested layout knows the page failed.
     */
    public boolean hasError = false;

    /**
     * Milliseconds from the stamp passed to pageFinishEvent until that call, sent with the success
     * reports.
     */
    public long loadDuration = 0L;

    /**
     * Makes the open report go out once per view: the first pageFinishEvent sets it, and so does
     * handleLoadError, so a finish after an error is not reported as a success.
     */
    public boolean reportSent = false;

    /**
     * Stored by loadUrlWithContent before the network check; error callbacks compare against it to
     * ignore failures of sub-resources.
     */
    public String currentUrl;

    /**
     * Empty when the request has no news info; the value "901" makes both full-screen script
     * methods return early.
     */
    public String cpId;

    /**
     * Zero when the request carries no news info; sent with the load time report.
     */
    public int newsType;

    /**
     * Set by reloadCurrentUrl; once true, schedulePageSettle waits 500 ms instead of 100 ms.
     */
    public boolean reloadRequested;

    public View progressBarLinear;

    /**
     * Must be set through setWebRequest before setupView, since layout choice, clients and scroll
     * bar setting all read it.
     */
    public WebRequestBuilder webRequest;

    public WebEventListener webEventListener;

    /**
     * Stamped in realLoadUrl; load time, page duration and error time cost are all measured from
     * it.
     */
    public long loadStartTime;
    public LinearLayout webComponentParent;
    /**
     * Created only when the request asks for nested scrolling; while null, handleReceivedError and
     * checkPageFinished return without changing layout.
     */
    public NestedWebHelper nestedWebHelper;
    /**
     * While true, onInterceptTouchEvent takes every touch from the children; it is set when a
     * custom full-screen view appears.
     */
    public boolean interceptTouch;
    /**
     * Reset by realLoadUrl, set by handleReceivedError, and also writable through setIsLoadFailed.
     */
    public boolean loadFailed;
    /**
     * Clears interceptTouch; posted 500 ms after leaving full screen and removed on entering it,
     * so a stale pending clear cannot end interception during a later full-screen session.
     */
    public Runnable interceptRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "mRunnable mInterceptTouch false");
            interceptTouch = false;
        }
    };

    public WebComponentView(Context context) {
        this(context, null);
    }

    public WebComponentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; it records the activity and creates the API, while the views
     * are inflated later by setupView.
     */
    public WebComponentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        initComponent();
    }

    /**
     * Chrome client used when the request supplies none; it forwards progress, turns network error
     * titles into a failure, and toggles height messages and touch interception around full-screen
     * video.
     */
    public final class WebChromeHandler extends BaseWebChromeClient {

        public WebChromeHandler(WeakReference<Activity> mWeakActivity) {
            super(mWeakActivity);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // updateProgress hides the bar at 100 and otherwise moves it only while it is visible.
            WebComponentView.this.updateProgress(progress);
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 错误的URL或网络问题造成无法加载时，标题显示为网络错误
            if (title.contains("net::ERR_") || title.contains("net::err_")) {
                LogFormatter.log("failed to open url, ", title, TAG);
                // Handled as code 0: in nested layouts the recycler view is removed and the
                // WebView takes the whole container.
                handleReceivedError(ERROR_CODE_UNKNOWN);
            }
        }

        @Override
        public void onHideCustomView() {
            // 退出全屏
            super.onHideCustomView();
            // Height change messages are switched off while full screen is showing; re-enabling
            // them and sending one now lets the collapse web catch up with the current size.
            if (nestedWebHelper != null && nestedWebHelper.getCollapseWeb() != null) {
                nestedWebHelper.getCollapseWeb().setExecute(true);
                nestedWebHelper.getCollapseWeb().sendHeightChangeMessage();
            }
            // Makes the WebView visible again if anything left it hidden while the custom view was
            // up.
            if (webView != null
                    && webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
            // Any pending clear is dropped before re-posting, so only one delayed clear is queued
            // at a time.
            removeCallbacks(interceptRunnable);
            // 退出全屏后延迟500ms再取消本布局对触摸事件的拦截
            postDelayed(interceptRunnable, 500);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // 进入全屏
            prepareStartFullScreen();
            // prepareStartFullScreen has already injected the enter and end-exit scripts before
            // the base class shows the custom view.
            super.onShowCustomView(view, callback);
            if (nestedWebHelper != null && nestedWebHelper.getCollapseWeb() != null) {
                nestedWebHelper.getCollapseWeb().setExecute(false);
                nestedWebHelper.getCollapseWeb().removeHeightChangeMessage();
            }
            // A clear still pending from an earlier exit is removed so it cannot switch
            // interception off during this session.
            removeCallbacks(interceptRunnable);
            // 进入全屏后由本布局拦截触摸事件
            interceptTouch = true;
        }
    }

    /**
     * Client used when the request supplies none; it blocks network images until the page finishes
     * and routes load errors into reporting and the error layout.
     */
    public final class WebViewClientHandler extends BaseWebViewClient {
        public WebViewClientHandler(WeakReference<Activity> mWeakActivity) {
            super(mWeakActivity);
        }

        /**
         * Stopping the timer here means ProgressCheckTask only cancels loads that see no page
         * start within PROGRESS_DELAY, when this client is the one installed.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // pageStarted调用时，设置图片不加载，避免与内容加载抢占资源
            view.getSettings().setBlockNetworkImage(true);
            // web开始加载时，停止超时任务
            stopTimer();
            if (mWebEventListener != null) {
                mWebEventListener.onPageStarted();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.i(TAG, "URL onPageFinished()");
            FeedbackLogUtil.startLog(TAG, "URL onPageFinished()");
            // web加载完成后，允许加载图片。
            view.getSettings().setBlockNetworkImage(false);
            // Uses the stamp set in realLoadUrl, so the reported duration spans the whole load
            // including redirects.
            pageFinishEvent(view, url, loadStartTime);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Offline state or codes -2, -6 and -8 only show the error panel with no failure
            // report; any other code goes through handleLoadError, which reports and then changes
            // the layout.
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 接收Web页面出错回调，提示用户
            if (!NetworkUtils
                    .isNetworkConnected(HiBoardAppUtils.getInstance().getAppContext())
                    || errorCode == -2 // -2 : Net not connected
                    || errorCode == -6 // -6 : Connect to Host failed
                    || errorCode == -8) { // -8 : Connect timeout
                LogUtil.i(TAG, "onReceivedError net is not available");
                FeedbackLogUtil.startLog(TAG, "onReceivedError net is not available");
                showNetErrorView();
                return;
            }
            handleLoadError(errorCode, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            LogUtil.e(TAG, "onReceivedHttpError, error: " + errorResponse.getStatusCode());
            FeedbackLogUtil.startLog(TAG, "onReceivedHttpError, error: " + errorResponse.getStatusCode());
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            showWebContent = false;
            // Only a failure for the main page counts; an HTTP error on an image or script URL
            // that differs from currentUrl just clears showWebContent.
            if (WebViewUtil.isSameUrl(currentUrl, request.getUrl().toString())
                    && WebViewUtil.isHttpError(statusCode)) {
                handleReceivedError(errorResponse.getStatusCode());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 接收SSL错误回调，提示用户
            LogUtil.e(TAG, "onReceivedSslError");
            FeedbackLogUtil.startLog(TAG, "onReceivedSslError");
            super.onReceivedSslError(view, handler, error);
            showWebContent = false;
            // Same rule as for HTTP errors: only an SSL error on the main URL triggers the error
            // layout, with code 0.
            if (WebViewUtil.isSameUrl(currentUrl, error.getUrl())) {
                LogUtil.e(TAG, "origin url ssl error", true);
                handleReceivedError(0);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // 渲染进程停止且非崩溃时，移除并销毁WebView
            LogUtil.i(TAG, "onRenderProcessGone");
            // When the renderer went away without crashing, the WebView is taken out of
            // nested_container and destroyed, and true reports the case as handled; later calls
            // see a null webView and return early. A crash returns false, leaving the system's
            // default handling.
            if (!detail.didCrash()) {
                if (getWebView() != null) {
                    View view1 = findViewById(R.id.nested_container);
                    ViewGroup viewGroup = (ViewGroup) view1;
                    viewGroup.removeView(getWebView());
                    getWebView().destroy();
                    webView = null;
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtil.i(TAG,
                    "loadUrlByWebView---url == " + StringUtil.removeUrlHead(url) + ", pre url:"
                            + StringUtil.removeUrlHead(currentUrl), true);
            // The event listener gets first say; a true answer ends all further handling.
            if (dispatchOverrideUrl(webView, url)) {
                return true;
            }
            // Without a live activity the method returns false and the WebView loads the URL
            // itself.
            if (null == mWeakActivity || null == mWeakActivity.get()) {
                LogUtil.e(TAG, "shouldOverrideUrlLoading mWeakActivity is null", true);
                return false;
            }

            // Records that navigation passed through this client; the reports then send status 1.
            reportFlag = true;
            String finalUrl = url;
            // Page type 107 appends the app version code, using '?' or '&' depending on whether a
            // query exists, plus darkMode=true in dark mode; for example "p" becomes "p?appVer=N"
            // and "p?x=1" becomes "p?x=1&appVer=N".
            if (pageType == 107) {
                try {
                    URI uri = new URI(url);
                    String query = uri.getQuery();
                    int version = Utils.getAppVersionCode(mWeakActivity.get(),
                            mWeakActivity.get().getPackageName());
                    if (query == null) {
                        finalUrl = url + "?appVer=" + version;
                    } else {
                        finalUrl = url + "&appVer=" + version;
                    }

                    if (Utils.isDarkMode(mWeakActivity.get())) {
                        finalUrl = finalUrl + "&darkMode=true";
                    }
                } catch (URISyntaxException e) {
                    // A malformed URL leaves finalUrl equal to url and handling goes on with it.
                    LogUtil.e(TAG, "Failed to parse web url");
                    FeedbackLogUtil.startLog(TAG, "Failed to parse web url");
                }
                LogFormatter.log("web url=", finalUrl, TAG);
            }

            // The result is computed for the rewritten URL but is only returned for URLs not
            // reloaded in place below.
            final boolean result = WebViewUtil.handleUrlOverride(finalUrl, mWeakActivity.get(), TAG);
            // 添加appVer后重新load呈现
            if (pageType == 107 && finalUrl.startsWith("http")) {
                // The WebView reloads the rewritten URL with the extra headers, and returning true
                // stops it from also loading the original URL.
                if (WebComponentView.this.webView != null) {
                    WebComponentView.this.webView.loadUrl(finalUrl, WebViewUtil.getExtraHeaders());
                }
                return true;
            }

            // From here, data: URLs return true so the WebView does not navigate to them; other
            // URLs follow handleUrlOverride.
            if (!url.startsWith("data:")) {
                return result;
            }
            LogFormatter.log("loadUrlByWebView---url starts with data,url:", url, TAG);
            return true;
        }

        /**
         * False when no listener is set, so handling continues in shouldOverrideUrlLoading.
         */
        public boolean dispatchOverrideUrl(WebView webView, String url) {
            if (mWebEventListener != null) {
                return mWebEventListener.shouldOverrideUrlLoading(webView, url);
            }
            return false;
        }
    }

    /**
     * Returns 0 when there is no activity or the activity has no action bar.
     */
    public int getActionBarHeight() {
        if (mActivity != null) {
            ActionBar bar = mActivity.getActionBar();
            return bar != null ? bar.getHeight() : 0;
        }
        return 0;
    }

    public NestscrollCollapseWeb getCollapseWeb() {
        if (nestedWebHelper != null) {
            return nestedWebHelper.getCollapseWeb();
        }
        return null;
    }

    public WebSettings getWebSettings() {
        if (webView != null) {
            return webView.getSettings();
        }
        return null;
    }

    /**
     * Needs setWebRequest first, because initViews picks the layout from the request and
     * initWebViewConfig installs its clients; page type, cp id and news type are copied only after
     * that.
     */
    public void setupView() {
        initViews();
        WebViewUtil.setWebViewBackground(context, webView);
        initWebViewConfig();

        if (null != webRequest) {
            pageType = webRequest.getPageType();
            // A request without news info gives an empty cp id and news type 0.
            cpId = (null != webRequest.getNewsInfo()) ? webRequest.getNewsInfo().getCpId() : "";
            newsType = webRequest.getNewsInfo() != null ? webRequest.getNewsInfo().getNewsType() : 0;
        }
        if (nestedWebHelper != null) {
            nestedWebHelper.refreshSize(getContext());
        }
    }

    /**
     * Installs the JS bridge, then the request's clients where present, else the inner handlers;
     * returns early if initViews produced no WebView.
     */
    public final void initWebViewConfig() {
        if (webView == null) {
            LogUtil.e(TAG, "initWebViewConfig mWebView is null");
            return;
        }
        WebViewUtil.createJsBridge(webView);

        //WebViewClient
        BaseWebViewClient webClientHandler = webRequest == null
                ? null : webRequest.getWebViewClient();

        //WebChromeClient
        BaseWebChromeClient webChromeClient = webRequest == null
                ? null : webRequest.getWebChromeClient();

        //为WebView设置WebViewClient
        if (!(webView instanceof WebView)) {
            // The request's client wins over a fresh WebViewClientHandler holding a weak activity
            // reference; the second branch registers it through the instrumentation helper.
            webView.setWebViewClient(webClientHandler != null
                    ? webClientHandler : new WebViewClientHandler(new WeakReference<Activity>(mActivity)));
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, webClientHandler != null
                    ? webClientHandler : new WebViewClientHandler(new WeakReference<Activity>(mActivity)));
        }

        //为WebView设置WebChromeClient
        if (null == webChromeClient) {
            // Created only when the request has no chrome client, so webChromeHandler tracks the
            // handler actually installed.
            webChromeHandler = new WebChromeHandler(
                    new WeakReference<Activity>(mActivity));
        }

        webView.setWebChromeClient(webChromeClient != null
                ? webChromeClient : webChromeHandler);

        //禁止系统Webview的accessibility
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Scroll bar appears only when a request exists and enables it.
        webView.setVerticalScrollBarEnabled(
                null != webRequest && webRequest.isVerticalScrollBarEnabled());
    }

    public void setPicsViewEnable(boolean enable) {

        if (nestedWebHelper != null) {
            nestedWebHelper.setPicsViewEnable(enable);
        }
    }

    public <T> void setAdapterData(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if (nestedWebHelper != null) {
            nestedWebHelper.setAdapter(adapter);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateErrorLayout(); // 窗口聚焦改变时才进行刷新
    }

    /**
     * Three click targets share this listener: the error icon retries, the settings button opens
     * settings, and the description text matches neither id so it only logs.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (null != netErrorIcon && netErrorIcon.getId() == view.getId()) {
            if (Utils.isFastClick()) { //快速点击 不做处理
                LogUtil.i(TAG, "fast click return");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // 加载中。。。
            netErrorDesc.setText(getResources().getString(R.string.loading_pls_wait));
            // The reload is posted on this view after CLICK_INTERVAL, so no timer thread is left
            // behind per tap.
            ReloadTask reloadTask = new ReloadTask(this);
            postDelayed(reloadTask, CLICK_INTERVAL);

            // The listener hears about the retry straight away, before the delayed reload runs.
            if (null != webEventListener) {
                webEventListener.onRetryClick();
            }
        } else if (null != setNetworkButton && setNetworkButton.getId() == view.getId()) {
            Utils.jumpToSettings(context);
        } else {
            LogUtil.i(TAG, "view onClicked");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * On a configuration change the error panel is re-laid for the new size, the full-screen
     * scripts follow the new orientation, and nested sizes are refreshed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // update network error page components layout
        if (setNetworkButton == null) {
            setNetworkButton = findViewById(R.id.btn_set_network);
        }
        updateErrorLayout();
        initNetErrorDesc();
        registerFullScreenListener();

        // 屏幕变化后重新设置尺寸信息
        if (nestedWebHelper != null) {
            nestedWebHelper.refreshSize(getContext());
        }
    }

    /**
     * pauseTimers acts on all WebViews in the process, not only this one; paused changes only when
     * a WebView exists.
     */
    public void onPause() {
        LogUtil.i(TAG, "onPause()");
        FeedbackLogUtil.startLog(TAG, "onPause()");
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
            paused = true;
        }
    }

    /**
     * Reverses onPause, resuming the timers before the WebView itself.
     */
    public void onResume() {
        LogUtil.i(TAG, "onResume()");
        FeedbackLogUtil.startLog(TAG, "onResume()");
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
            paused = false;
        }
    }

    /**
     * A null builder is ignored, keeping any earlier request and listener.
     */
    public void setWebRequest(WebRequestBuilder builder) {
        if (builder == null) {
            LogUtil.e(TAG, "setWebRequest builder is null");
            return;
        }
        webRequest = builder;
        webEventListener = builder.getWebEventListener();
    }

    /**
     * Skipped without a WebView or when Utils.isChinaRegion is false; otherwise landscape injects
     * the enter scripts and any other orientation the exit script.
     */
    public void registerFullScreenListener() {
        if (webView == null) {
            LogUtil.e(TAG, "registerFullScreenListener mWebView is null");
            return;
        }
        if (!Utils.isChinaRegion()) { //海外不走全屏逻辑
            LogUtil.w(TAG, "onConfigurationChanged oversea not request FullScreen");
            return;
        }
        // 根据屏幕方向切换视频全屏状态
        int screenOrientation = ScreenUiUtils.getScreenOrientation();
        LogFormatter.log("onConfigurationChanged direct=", screenOrientation, TAG);
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            prepareStartFullScreen();
        } else {
            prepareExitFullScreen();
        }
    }

    /**
     * realLoadUrl
     *
     * @param url  url
     * @param html html
     * @param hash hash
     */
    public final void realLoadUrl(final String url, final String html, final String hash) {
        // Resets the per-load state before starting: error panel hidden, progress bar shown,
        // failure flag cleared and content flag set.
        if (webView == null) {
            LogUtil.e(TAG, "realLoadUrl mWebView is null");
            return;
        }
        // Clearing errorShown here lets pageFinishEvent reveal the WebView unless a new error
        // shows the panel again.
        hideNetErrorView();
        progressBar.setVisibility(VISIBLE);
        setActionBarDivideBackground(getResources().getDrawable(R.drawable.actionbar_divider_bg));
        loadFailed = false;
        showWebContent = true;
        // File access is turned off before every load.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);//视频是否需要用户手势
        WebViewUtil.applyCacheMode(webView);
        // Stamped before the timer starts, so the reports and the timeout all count from the same
        // moment.
        loadStartTime = System.currentTimeMillis();
        startProgressCheck();
        finalLoad(url, html, hash);
    }

    /**
     * Non-empty html wins: it is loaded as preloaded data, and url is used only when html is null
     * or empty.
     */
    public final void finalLoad(String url, String html, String hash) {
        if (webView == null) {
            LogUtil.e(TAG, "finalLoad mWebView is null", true);
            return;
        }
        if (!TextUtils.isEmpty(html)) {
            LogUtil.i(TAG, "start to load content: " + hash + ", len: " + html.length());
            FeedbackLogUtil.startLog(TAG, "start to load content: " + hash + ", len: " + html.length());
            WebViewUtil.loadPreloadData(webView, html);
        } else {
            webView.loadUrl(url, WebViewUtil.getExtraHeaders());
            LogUtil.i(TAG, "start to load url: " + StringUtil.removeUrlHead(url));
        }
    }

    /**
     * Runs on the UI thread from ProgressCheckTask; below 100 percent it stops the load, shows the
     * error panel and cancels the timer, and at 100 it does nothing.
     */
    public void cancelLoading() {
        if (webView != null && webView.getProgress() < 100) {
            webView.stopLoading();
            showNetErrorView();
            cancelTimer();
        }
    }

    /**
     * loadUrlWithContent
     *
     * @param url  url
     * @param html html
     * @param hash hash
     */
    public void loadUrlWithContent(String url, String html, String hash) {
        // currentUrl is stored even when offline, so reloadCurrentUrl can try it again once the
        // network returns.
        if (webView == null || TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "webView or url is null");
            return;
        }

        currentUrl = url;
        // 加载前检查网络
        if (!NetworkUtils.isNetworkConnected(context)) {
            LogUtil.e(TAG, "showUrlContent network is disconnect");
            showNetErrorView();
            return;
        }
        // currentUrl is passed instead of url, which are equal at this point.
        realLoadUrl(currentUrl, html, hash);
    }

    /**
     * With the nested helper the whole child tree is removed; otherwise the WebView is taken out
     * of its parent and destroyed. Either way the WebView reference is dropped, and later calls see null.
     */
    public void destroy() {
        // The progress timer is cancelled before the WebView is released.
        cancelTimer();
        if (nestedWebHelper != null) {
            nestedWebHelper.release();
            removeAllViews();
            webView = null;
        } else if (webView != null) {
            webView.removeAllViews();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    /**
     * pageFinishEvent
     *
     * @param url            url
     * @param loadStartTime1 loadStartTime
     */
    public void pageFinishEvent(WebView view, String url, long loadStartTime1) {
        // Handles a finished page: restores pause state, updates currentUrl, shows the WebView or
        // the panel, schedules the settle pass and sends the reports once.
        if (webView == null) {
            LogUtil.e(TAG, "pageFinishEvent mWebView is null", true);
            return;
        }
        // A load that finishes after onPause is paused again.
        if (paused) {
            webView.onPause();
            LogUtil.i(TAG, "onPageFinished(): onPause");
        }
        // When currentUrl carries a language parameter, it becomes the finished url with that
        // locale put back in.
        if (LanguageHelper.hasLanguageParam(currentUrl)) {
            String locale = LanguageHelper.getLanguage(currentUrl);
            currentUrl = LanguageHelper.replaceLanguage(url, locale);
        }
        webView.getTitle();
        // An error shown during this load keeps the panel up instead of revealing the page.
        if (!errorShown) {
            webView.setVisibility(View.VISIBLE);
            hideNetErrorView();
        } else {
            showNetErrorView();
        }
        schedulePageSettle(); // 页面刷新后修改页面的宽度及处理图片点击事件
        reportPageLoadTime(); // 上报页面加载时间
        // 上报阅读埋点和Url打开成功量
        loadDuration = System.currentTimeMillis() - loadStartTime1;
        if (!reportSent) {
            reportSent = true;
            // Status 1 with code 0 marks success; the last argument is 1 when navigation went
            // through shouldOverrideUrlLoading.
            ReportManager.getInstance().reportUrlOpen(1, 0, loadDuration, cpId, reportFlag ? 1 : 0);
            DetailReporter.getInstance().report("NewsDetailRequest", 0, 0, currentUrl, loadDuration);
        }
        // Non-nested layouts get showWebContent restored after SHOW_IMAGE_DELAY_TIME; a weak
        // reference keeps the post from holding the view.
        if (webRequest == null || !webRequest.isNestedScroll()) {
            postDelayed(new DelayedShowRunnable(WebComponentView.this),
                    SHOW_IMAGE_DELAY_TIME);
        }
    }

    /**
     * handleLoadError
     *
     * @param errorCode errorCode
     * @param url       failingUrl
     */
    public final void handleLoadError(final int errorCode, String url) {
        // Reports the failure with the time since loadStartTime and sets reportSent, so a later
        // onPageFinished sends no success report.
        int status = reportFlag ? 1 : 0;
        reportSent = true;
        long timeCost = System.currentTimeMillis() - loadStartTime;
        ReportManager.getInstance().reportUrlOpen(0, errorCode, timeCost, cpId, status);
        // 埋点上报
        DetailReporter.getInstance().report("NewsDetailRequest", WEB_ERROR_STATE, errorCode,
                currentUrl, timeCost);
        handleReceivedError(errorCode);
    }

    /**
     * Called from onPageStarted; it does the same as cancelTimer.
     */
    public void stopTimer() {
        cancelTimer();
    }

    /**
     * Timer.cancel discards scheduled tasks, and purge removes them from the queue; nulling the
     * field makes startProgressCheck build a new Timer, since a cancelled one rejects new tasks.
     */
    public void cancelTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    /**
     * Changes the layout only in nested mode with a container; otherwise it logs and returns,
     * leaving hasError, loadFailed and showWebContent unchanged.
     */
    public final void handleReceivedError(int errorCode) {
        LogFormatter.log("pageReceivedError errorCode : ", errorCode, TAG);
        if (nestedWebHelper == null) {
            return;
        }
        NestScrollableContainer nestContainer = nestedWebHelper.getNestContainer();
        if (nestContainer == null) {
            return;
        }
        // With more than one child, the recycler view below the page is removed so the error page
        // can fill the container.
        if (nestContainer.getChildCount() > 1) {
            nestContainer.removeView(nestedWebHelper.getRecyclerView());
        }

        //异常情况下，添加到CollapseWeb,方便显示全屏网络异常页
        hasError = true;
        loadFailed = true;
        showWebContent = false;

        //布局分配占据CollapseWeb所有空间
        setWebViewMatchParent(true);
        // The container is also set to match parent so the error page spans the whole collapse
        // web.
        ViewGroup.LayoutParams layoutParams = nestContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        nestContainer.setLayoutParams(layoutParams);
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    /**
     * true gives MATCH_PARENT and false WRAP_CONTENT; nothing happens without a WebView.
     */
    private void setWebViewMatchParent(boolean isParent) {
        //适配布局
        if (webView == null) {
            return;
        }
        ViewGroup.LayoutParams name = webView.getLayoutParams();
        name.height = isParent ?
                ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        webView.setLayoutParams(name);
    }

    /**
     * Returns early for cp id "901", with no WebView, or when the API reports full screen as
     * unsupported.
     */
    public final void prepareStartFullScreen() {
        // 视频进入全屏前，插入js
        LogUtil.i(TAG, "prepareStartFullScreen");
        if ("901".equals(cpId)) {
            return;
        }
        if (webView == null) {
            return;
        }
        if (!webComponentApi.isFullScreenSupported()) {
            return;
        }
        // Both the enter script and the end-exit script are injected, one after the other.
        String js = WebViewUtil.getActionJs("type_enter_video_full");
        WebViewUtil.loadJs(webView, js);
        js = WebViewUtil.getActionJs("type_video_end_exit");
        WebViewUtil.loadJs(webView, js);
    }

    /**
     * Same cp id and WebView checks as on entry, but no support check before the exit script.
     */
    public final void prepareExitFullScreen() {
        // 视频退出全屏时执行的代码
        LogUtil.i(TAG, "prepareExitFullScreen");
        if ("901".equals(cpId)) {
            return;
        }
        if (webView == null) {
            return;
        }
        String js = WebViewUtil.getActionJs("type_exit_video_full");
        WebViewUtil.loadJs(webView, js);
    }

    /**
     * At 100 the bar hides and the action bar divider resets; below 100 the bar moves only while
     * visible, so once the error panel hides it, later progress leaves it hidden.
     */
    public final void updateProgress(int newProgress) {
        if (newProgress == 100) {
            if (null != progressBar) {
                progressBar.setVisibility(GONE);
                setActionBarDivideBackground(getResources().getDrawable(R.drawable.actionbar_divider_bg));
            }
            return;
        }
        if (null == progressBar) {
            return;
        }
        if (progressBar.getVisibility() == VISIBLE) {
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * Needs both an activity with an action bar and a non-null drawable; otherwise nothing
     * changes.
     */
    public void setActionBarDivideBackground(final Drawable background) {
        if (mActivity == null) {
            LogUtil.e(TAG, "setActionBarDivideBackground mActivity is null");
            return;
        }
        ActionBar actionBar = mActivity.getActionBar();

        if (actionBar == null || background == null) {
            return;
        }
        actionBar.setBackgroundDrawable(background);
    }

    /**
     * Inflates the base layout into this view, then builds the web layout chosen by the request;
     * it reads webRequest, so setWebRequest must come first.
     */
    public final void initViews() {
        if (null == context) {
            LogUtil.w(TAG, "initViews context is null");
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.web_default_component_view, this);
        webComponentParent = findViewById(R.id.web_component_parent);
        View view = null;
        //标记是否使用嵌套滑动的browser
        if (null != webRequest && webRequest.isNestedScroll()) {
            // In nested mode the WebView comes from the helper instead of from an id in the
            // inflated layout.
            view = View.inflate(context, R.layout.web_webview_nested, null);
            nestedWebHelper = new NestedWebHelper(webComponentApi, view);
            webView = nestedWebHelper.getWebView();
        } else {
            view = View.inflate(context, R.layout.web_webview_normal, null);
            webView = view.findViewById(R.id.webview_policy);
            // In normal mode any existing helper is released.
            if (nestedWebHelper != null) {
                nestedWebHelper.release();
            }
        }

        progressBarLinear = view.findViewById(R.id.progress_bar_linear);
        progressBar = view.findViewById(R.id.newsdetail_progressbar);
        netUnavailableLayout = view.findViewById(R.id.ll_net_unavailable);
        webViewErrorLayout = view.findViewById(R.id.rl_webview_error);
        setNetworkButton = view.findViewById(R.id.btn_set_network);
        netErrorDesc = view.findViewById(R.id.tv_neterror_desc);
        netErrorIcon = view.findViewById(R.id.ib_neterror_icon);
        // 设置按钮、刷新按钮和文字可以点击
        setNetworkButton.setOnClickListener(this);
        netErrorIcon.setOnClickListener(this);
        netErrorDesc.setOnClickListener(this);
        // Runs after netErrorDesc is assigned, so the fallback lookup is skipped here.
        initNetErrorDesc();

        // The parent's earlier children are dropped before the new web layout is added.
        webComponentParent.removeAllViews();
        webComponentParent.addView(view);
    }

    public final void initNetErrorDesc() {
        if (netErrorDesc == null) {
            netErrorDesc = findViewById(R.id.tv_neterror_desc);
        }
    }

    /**
     * Creates the API bound to this view and sets vertical orientation; no views exist yet.
     */
    public final void initComponent() {
        webComponentApi = new WebComponentApi(this);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The image click script is injected only for page type 101.
     */
    private void handleImageClick() {
        if (pageType == 101) {
            WebViewUtil.loadJs(webView, WebViewUtil.getActionJs("type_image_click"));
        }
    }

    /**
     * 延迟恢复网页内容显示标记
     */
    static class DelayedShowRunnable implements Runnable {
        /**
         * Weak reference, so a pending post does not keep a discarded view alive; once it is
         * cleared, run does nothing.
         */
        private final WeakReference<WebComponentView> mWeakView;

        public DelayedShowRunnable(WebComponentView view) {
            mWeakView = new WeakReference<>(view);
        }

        @Override
        public void run() {
            WebComponentView webComponentView = mWeakView.get();
            if (null == webComponentView) {
                return;
            }
            webComponentView.showWebContent = true;
        }
    }

    /**
     * interceptTouch为true时由本布局拦截所有触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While interceptTouch is true, the children of this layout receive no touch events.
        if (interceptTouch) {
            LogUtil.i(TAG, "onInterceptTouchEvent parent intercept touch");
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Runs from ReloadTask; going through loadUrl repeats the network check, so a device still
     * offline just sees the panel again.
     */
    public void reloadCurrentUrl() {
        reloadRequested = true;
        loadUrl(currentUrl);
    }

    /**
     * 页面刷新之后，判断是否需要重新布局，展示大图
     */
    public final void schedulePageSettle() {
        // For example the pass runs 100 ms after a normal load and 500 ms after any load once a
        // retry has happened.
        int delay = reloadRequested ? 500 : 100;
        postDelayed(new PageSettleRunnable(this), delay);
    }

    /**
     * Clears errorShown even when the panel view was never found.
     */
    public final void hideNetErrorView() {
        errorShown = false;
        if (netUnavailableLayout != null) {
            netUnavailableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without a WebView, so nothing is shown after destroy or a lost renderer; otherwise
     * the panel is re-laid out before it becomes visible.
     */
    public final void showNetErrorView() {
        if (webView == null) {
            return;
        }
        updateErrorLayout();
        errorShown = true;
        webView.setVisibility(View.GONE);
        // Refreshes the description text and button color before the panel is shown.
        ActivityHelper.refreshView(context, netErrorDesc);
        updateNetButtonColor();
        netUnavailableLayout.setVisibility(View.VISIBLE);
        progressBarLinear.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        setActionBarDivideBackground(getResources().getDrawable(R.drawable.actionbar_divider_bg));
    }

    /**
     * Each call adds a new task to the shared timer, first run after PROGRESS_DELAY and then every
     * PROGRESS_INTERVAL.
     */
    public void startProgressCheck() {
        ProgressCheckTask progressCheckTask = new ProgressCheckTask(this);
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        progressTimer.schedule(progressCheckTask, PROGRESS_DELAY, PROGRESS_INTERVAL);
    }

    /**
     * Recolors only when the settings view is an HwButton.
     */
    public final void updateNetButtonColor() {
        if (setNetworkButton == null || !(setNetworkButton instanceof HwButton)) {
            return;
        }
        ((HwButton) setNetworkButton)
                .setTextColor(ResourcesUtils.getColorByTextColorPrimaryActivated(context));
    }

    /**
     * Looks up the panel views when they are missing, re-measures the icon and recomputes the
     * panel's vertical offset and text size for the current screen.
     */
    public final void updateErrorLayout() {
        if (netUnavailableLayout == null) {
            netUnavailableLayout = findViewById(R.id.ll_net_unavailable);
            webViewErrorLayout = findViewById(R.id.rl_webview_error);
            netErrorIcon = findViewById(R.id.ib_neterror_icon);
        }

        ActivityHelper.refreshView(context, netErrorIcon);

        // iconView 重新布局
        netErrorIcon.measure(0, 0);

        // Panel height is 120, or 160 on devices with a large smallest width; it goes into the
        // vertical offset calculation together with the app bar height.
        int panelHeight = 120;
        if (ScreenUiUtils.isLargeSmallestWidth(context)) {
            panelHeight = 160;
        }
        int offsetY = ScreenUiUtils.getOffsetYWithRealScreenSize(context,
                getResources().getDimensionPixelSize(R.dimen.hwappbarpattern_height), panelHeight);
        ActivityHelper.adjustOffset(context, webViewErrorLayout, offsetY);
        // Text布局重新布局
        float errorDescTextSize = 14F;
        netErrorDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                errorDescTextSize);
        // Landscape on a phone with a super large font switches the description to 24 dip instead
        // of 14 sp.
        if (!Utils.isPortrait(context)
                && DeviceManagerUtils.isCellPhone()
                && !DeviceManagerUtils.isTahitiExpand()
                && Utils.isSuperLargeFont(context)) {
            LogUtil.i(TAG, "isSuperLargeFont");
            float desTextSize = 24F;
            netErrorDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, desTextSize);
        }
    }

    /**
     * 设置WebView高度
     *
     * @param height int 高度
     */
    public void setWebViewHeight(int height) {
        // Height is written into the existing layout params; it is a pixel value or a LayoutParams
        // constant.
        if (webView == null) {
            LogUtil.e(TAG, "setWebViewHeight mWebView is null");
            return;
        }
        webView.getLayoutParams().height = height;
    }

    public boolean isShowWebContent() {
        return showWebContent;
    }

    /**
     * Settle check in nested mode: at progress 100 it informs the listener and adjusts the nested
     * layout to the content height.
     */
    private void checkPageFinished() {
        if (nestedWebHelper == null || webView == null) {
            LogUtil.e(TAG, "pageFinished webView is null");
            return;
        }
        int progress = webView.getProgress();
        // Below 100 nothing happens.
        if (progress == 100) {
            LogUtil.i(TAG, "pageFinished webView progress 100");
            showWebContent = false;
            if (webEventListener != null) {
                webEventListener.onPageLoaded(progress);
            }
            // Content height comes from the API and is passed to adjustLayout together with
            // hasError.
            int height = webComponentApi.getContentHeight();
            if (nestedWebHelper.getNestContainer() == null) {
                return;
            }
            nestedWebHelper.adjustLayout(hasError, height);
        }
    }

    /**
     * hasCustomView
     *
     * @return Boolean
     */
    public boolean hasCustomView() {
        // False when the request supplied its own chrome client, since webChromeHandler is then
        // unset.
        if (webChromeHandler != null) {
            return webChromeHandler.getCustomView() != null;
        }
        return false;
    }

    public void hideCustomView() {
        if (webChromeHandler != null) {
            webChromeHandler.onHideCustomView();
        }
    }

    /**
     * Reports only when progress is 100; the time is measured from loadStartTime.
     */
    public final void reportPageLoadTime() {
        if (webView == null) {
            return;
        }
        int progress = webView.getProgress();
        if (progress == 100) {
            long time = System.currentTimeMillis() - loadStartTime;
            ReportManager.getInstance().reportLoadTime(cpId, newsType, time);
        }
    }

    /**
     * Posted by schedulePageSettle; a weak reference lets the view be collected before the delay
     * ends.
     */
    private static class PageSettleRunnable implements Runnable {
        WeakReference<WebComponentView> weakReference;

        PageSettleRunnable(WebComponentView webComponentView) {
            weakReference = new WeakReference<>(webComponentView);
        }

        @Override
        public void run() {
            WebComponentView webComponentView = weakReference.get();
            if (null == webComponentView) {
                return;
            }

            // The nested layout check runs before the image click script is injected.
            webComponentView.checkPageFinished();

            webComponentView.handleImageClick();
        }
    }

    public void setIsLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    /**
     * Loads a URL with no preloaded HTML, so finalLoad always takes the URL branch.
     */
    public void loadUrl(String url) {
        loadUrlWithContent(url, null, null);
    }

    public WebComponentApi getWebComponentApi() {
        return webComponentApi;
    }

    /**
     * Null outside nested mode.
     */
    public RecyclerView getRecyclerView() {
        if (nestedWebHelper != null) {
            return nestedWebHelper.getRecyclerView();
        }
        return null;
    }

    /**
     * Null outside nested mode.
     */
    public NestScrollableContainer getNestContainer() {
        if (nestedWebHelper != null) {
            return nestedWebHelper.getNestContainer();
        }
        return null;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isErrorShown() {
        return errorShown;
    }
}
