/*
 * Hosts a news page in a WebView, bridges its JavaScript callbacks to native handling, and reports
 * load progress and failures to a WebViewListener. Construction wires a JS bridge, settings and
 * both clients. loadUrl arms a 30-second timeout that the chrome client's progress updates and the
 * view client's error handling either beat or cancel. Link taps pass through
 * shouldOverrideUrlLoading, which first uses any subject item the page reported through
 * onHwSubjectItemClicked. release() tears everything down, after which the instance must not be
 * used again.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.huawei.hms.ads.jsb.PPSJsBridge;
import com.huawei.hwCloudJs.JsClientApi;
import com.huawei.hwCloudJs.service.hms.HmsCoreApi;
import com.huawei.intelligent.component.contentservice.AppDownloadInfo;
import com.huawei.intelligent.component.contentservice.LanguageHelper;
import com.huawei.intelligent.component.contentservice.NestedScrollControl;
import com.huawei.intelligent.component.contentservice.WebViewListener;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.WebViewUtil;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.JavaScriptInterface;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.Optional;
import java.util.concurrent.CountDownLatch;

/**
 * Also serves as the JavaScript listener: registerJsInterfaces receives this instance, so every
 * listener method below can be invoked from page script.
 */
@NBSInstrumented
public class NewsMainWebView extends WebView implements JavaScriptInterface.ReadingRateUpdateListener,
        JavaScriptInterface.OtherNewsClickListener, JavaScriptInterface.MoreNewsClickListener,
        JavaScriptInterface.PicViewListener, JavaScriptInterface.HwSubjectItemListener, JavaScriptInterface.H5UrlListener,
        JavaScriptInterface.VisibleAreaHeightListener, JavaScriptInterface.DownloadAppListener {
    /**
     * Delay in milliseconds for the load timeout: 30 * 1000 = 30000 ms, so a page that has not
     * reached 100% progress within 30 seconds is treated as failed.
     */
    private static final int TIME_OUT = 30 * 1000;

    /**
     * The only message code the timeout handler ever sends, so removeMessages with it cancels
     * exactly the pending timeout.
     */
    private static final int MSG_REACH_TIME_OUT = 101;

    private static final String TAG = "NewsMainWebView";

    public static final TargetManager.Target HIBOARD_TARGET = TargetManager.Target.TARGET_HIBOARD;

    /**
     * 当前点击的专题新闻
     */
    public NewsModel newsModel;

    /**
     * 记录当前加载进度
     */
    public int progress;

    /**
     * 加载状态回调
     */
    public WebViewListener webListener;

    /**
     * 保存当前的Url
     */
    public String currentUrl;

    /**
     * JsBridge,用于h5和native交互
     */
    public PPSJsBridge jsBridge;

    /**
     * 加载超时处理
     */
    public Handler timeoutHandler = new Handler() {
        // Any message that arrives runs the timeout check; startLoadTimer is the only sender.
        @Override
        public void handleMessage(Message message) {
            handleLoadTimeout();
        }
    };

    /**
     * Set in init and cleared by release; code that runs after release sees null here.
     */
    public Context context;

    static {
        // Runs once when the class loads, so the HMS core JS API is registered before any instance
        // builds its bridge.
        JsClientApi.registerJsApi(HmsCoreApi.class);
        LogUtil.i(TAG, "JsClientApi register api");
    }

    public NewsMainWebView(Context context) {
        super(context);
        init(context);
    }

    public NewsMainWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsMainWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; the bridge must exist before the clients are installed,
     * because the clients and release() rely on these fields.
     */
    public final void init(Context context) {
        this.context = context;
        jsBridge = WebViewUtil.createJsBridge(this);
        configureSettings();
        initWebViewClient();
        initChromeClient();
    }

    public final void configureSettings() {
        // 禁止访问文件
        getSettings().setAllowFileAccess(false);

        getSettings().setDatabaseEnabled(true);

        // 缓存模式
        getSettings().setAppCacheEnabled(true);

        // The renderer priority API only exists from API 26, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false);
        }

        WebViewUtil.registerJsInterfaces(this, context, this);

        // Colour setting is wrapped so that a failure only logs and does not abort view
        // construction.
        try {
            setBackgroundColor(Color.TRANSPARENT);
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        } catch (Exception e) {
            LogUtil.i(TAG, "setBackgroundColor, exception:" + e.getMessage());
        }
    }

    public final void initWebViewClient() {
        NBSWebLoadInstrument.setWebViewClient(this, new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.i(TAG, "shouldOverrideUrlLoading, url : " + url);
                // Without a listener there is no page URL to take a language from and nowhere to
                // report navigation, so WebView's default handling applies.
                if (webListener == null) {
                    newsModel = null;
                    return super.shouldOverrideUrlLoading(webView, url);
                }
                // 对外跳转url处理
                String finalUrl = LanguageHelper.appendLanguage(url, LanguageHelper.toLanguage(webListener.getUrl()));
                // Whether or not navigation is handled, newsModel is cleared on every path, so a
                // subject item reported by the page applies only to the next navigation.
                if (handleUrlNavigation(url, finalUrl)) {
                    newsModel = null;
                    webListener.onOverrideUrl(finalUrl);
                    return true;
                }
                newsModel = null;
                return super.shouldOverrideUrlLoading(webView, url);
            }

            // Errors for sub-resources are ignored: only a failure whose URL equals the URL
            // currently loaded reaches the listener. For example, a failed image request logs
            // "return" and changes nothing.
            public final void handleLoadError(final String failingUrl, final int errorCode) {
                if (!StringUtil.isEmptyString(failingUrl) && webListener != null) {
                    if (!StringUtil.isEmptyString(getUrl()) && getUrl().equals(failingUrl)) {
                        LogUtil.e(TAG, "loadUrlError, error: " + errorCode + ",error url:" + failingUrl);
                        // The page has already failed, so the pending timeout is cancelled to keep
                        // onLoadFailed from also firing 30 seconds later.
                        removeTimeoutMessage();
                        // Codes -2, -6 and -8, or no network, are reported as onLoadFailed. Any
                        // other code is reported as onLoadError, for example an HTTP 404 arrives
                        // there as 404.
                        if (NetworkUtils.isNetworkConnected(HiBoardAppUtils.getInstance().getAppContext())
                                && !(errorCode == -2 || errorCode == -6 || errorCode == -8)) {
                            webListener.onLoadError(errorCode);
                        } else {
                            LogUtil.i(TAG, "loadUrlError net is not available");
                            webListener.onLoadFailed();
                        }
                    } else {
                        LogUtil.e(TAG, "loadUrlError return, error: " + errorCode + ",error url:" + failingUrl);
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                // The HTTP status code is passed as the error code, so listeners receive HTTP
                // statuses and WebView error codes through the same path.
                handleLoadError(request.getUrl()
                        .toString(), errorResponse.getStatusCode());
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                handleLoadError(request.getUrl()
                        .toString(), error.getErrorCode());
            }

            // Returning true tells WebView the app has handled the renderer loss, so the process
            // is not terminated; the view itself is released and unusable afterwards.
            @Override
            public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
                // RenderProcessGoneDetail exists only from API 26, so earlier versions return at
                // once without touching detail.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return true;
                }
                super.onRenderProcessGone(webView, detail);
                if (detail.didCrash()) {
                    LogUtil.e(TAG, "The WebView rendering process crashed.");
                } else {
                    LogUtil.w(TAG, "The WebView rendering process was killed by the system.");
                }
                release();
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request != null && request.getUrl() != null) {
                    LogUtil.i(TAG, "shouldInterceptRequest,url:" + request.getUrl()
                            .toString());
                    return super.shouldInterceptRequest(view, request);
                }
                return super.shouldInterceptRequest(view, request);
            }

            // The listener is notified before the default handling runs.
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                LogUtil.i(TAG, "onPageStarted,url:" + url);
                if (webListener != null) {
                    webListener.onPageStarted();
                }
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                LogUtil.e(TAG, "onReceivedSslError");
                // The default handling cancels the load. For an error on the URL shown, the
                // listener then gets error code 0, distinct from WebView error codes and HTTP statuses.
                super.onReceivedSslError(webView, handler, error);
                if (error != null) {
                    handleLoadError(error.getUrl(), 0);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // onPageFinished can fire before loading is complete. The listener is told only
                // when progress is 100, so it receives a single finish per completed load.
                if (getProgress() != 100) {
                    return;
                }
                LogUtil.i(TAG, "onPageFinished,url:" + url);
                if (webListener != null) {
                    webListener.onPageFinished(url);
                }
                // Dark-mode handling is adjusted from the page's meta data only after the page has
                // fully loaded, since that data is read from the finished document.
                WebViewUtil.updateForceDarkByMeta(webView);
            }
        });
    }

    /**
     * The chrome client forwards script console output to the log and tracks load progress for the
     * timeout.
     */
    public final void initChromeClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true for a handled message keeps WebView from also printing it; a null
                // message falls back to default handling.
                if (cm == null) {
                    return false;
                }
                LogUtil.i(TAG, "js console:" + cm.message() + " ,from line: " + cm.lineNumber() + " ,of: "
                        + cm.sourceId());
                return true;
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogUtil.i(TAG, "js console:" + message + " ,from line: " + lineNumber + " ,of: " + sourceID);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil.i(TAG, "onReceivedTitle,title:" + title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i(TAG, "onProgressChanged,newProgress:" + newProgress + ",this:" + this);
                if (webListener != null) {
                    webListener.onProgressChanged(newProgress);
                }
                // This field is what handleLoadTimeout compares against 100, so it must be updated
                // on every progress change.
                progress = newProgress;
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 获取js注解的url
     */
    @Override
    public String getH5Url() {
        // JavaScript interface calls run off the UI thread, so the URL is read through
        // getCureentUrl, which hops to the UI thread.
        return getCureentUrl();
    }

    @Override
    public void onMoreNewsClick() {
        LogUtil.i(TAG, "onMoreNewsClick");
    }

    @Override
    public void onHwSubjectItemClicked(String subjectItem) {
        // When parsing yields nothing, the method returns early and any earlier newsModel stays in
        // place until the next navigation clears it.
        Optional<NewsModel> newsModelOptional = WebViewUtil.parseSubjectItem(subjectItem, TAG);
        if (!newsModelOptional.isPresent()) {
            return;
        }
        newsModel = newsModelOptional.get();
        if (webListener != null) {
            // The stored item's URL gets the same language suffix that shouldOverrideUrlLoading
            // adds, so a subject opened from it matches the current page's language.
            newsModel.setNewsUrl(LanguageHelper.appendLanguage(newsModel.getNewsUrl(),
                    LanguageHelper.toLanguage(webListener.getUrl())));
        }
    }

    @Override
    public void onUpdate(String modelId, int percent) {
        LogUtil.i(TAG, "onUpdate,modelId:" + modelId + ",percent:" + percent);
    }

    @Override
    public void onOtherNewsClick(String newsId) {
        LogUtil.i(TAG, "onOtherNewsClick,newsId:" + newsId);
    }

    @Override
    public void enablePicsView(String enable) {
        LogUtil.i(TAG, "enablePicsView,enable:" + enable);
    }

    /**
     * Reaching a scroll edge gives scrolling back to the enclosing containers so they can continue
     * the gesture.
     */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        setParentScrollConfig(true);
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * A touch-down stops enclosing containers from scrolling while the page handles the gesture;
     * up or cancel allows it again. Every event is reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setParentScrollConfig(false);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setParentScrollConfig(true);
            return true;
        }
        return true;
    }

    /**
     * Walks up the parent chain and toggles scrolling on at most the two nearest
     * NestedScrollControl ancestors. Other ancestors are skipped, and the walk stops at the root.
     */
    private void setParentScrollConfig(boolean enable) {
        ViewParent parent = getParent();
        int count = 0;
        while (parent != null) {
            if (parent instanceof NestedScrollControl) {
                ((NestedScrollControl) parent).setScrollEnable(enable);
                count++;
            }
            // The count is checked after each parent, so a third matching ancestor is never
            // reached.
            if (count >= 2) {
                break;
            }
            parent = parent.getParent();
        }
    }

    /**
     * 处理页面加载超时
     */
    public final void handleLoadTimeout() {
        // A load that has reached 100 by the time the message fires is left alone. Otherwise
        // loading stops and the listener gets onLoadFailed, the same callback used for network
        // failures.
        if (progress < 100) {
            LogUtil.i(TAG, "dealViewOvertime,mProgress:" + progress + ",this:" + this);
            stopLoading();
            if (webListener != null) {
                webListener.onLoadFailed();
            }
        }
    }

    public void setWebViewListner(WebViewListener listener) {
        webListener = listener;
    }

    /**
     * 加载地址
     *
     * @param url url
     */
    @Override
    public void loadUrl(String url) {
        // Only this one-argument overload adds the extra headers and starts the timer; callers
        // using other load methods get neither.
        super.loadUrl(url, WebViewUtil.getExtraHeaders());
        startLoadTimer();
    }

    /**
     * 开始加载url计时,超时后会执行handleLoadTimeout
     */
    public final void startLoadTimer() {
        // Removing any earlier pending timeout first keeps at most one timeout armed, so an older
        // load cannot fail the new one.
        removeTimeoutMessage();
        // Progress is reset so the earlier page's 100 cannot make the new load's timeout check
        // pass.
        progress = 0;
        if (timeoutHandler == null) {
            // After release() the handler is null, so no timer is started.
            return;
        }
        timeoutHandler.sendEmptyMessageDelayed(MSG_REACH_TIME_OUT, TIME_OUT);
    }

    /**
     * 删除超时消息
     */
    public final void removeTimeoutMessage() {
        if (timeoutHandler == null) {
            return;
        }
        timeoutHandler.removeMessages(MSG_REACH_TIME_OUT);
    }

    /**
     * 释放WebView所有资源,谨慎使用,释放后不可再使用
     */
    public void release() {
        // The timeout is cancelled and the bridge destroyed before fields are cleared, so no
        // callback runs against a half-released view.
        removeTimeoutMessage();
        if (jsBridge != null) {
            jsBridge.destroy();
            jsBridge = null;
        }
        webListener = null;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        // With the handler null, later startLoadTimer or removeTimeoutMessage calls return early
        // instead of posting.
        timeoutHandler = null;
        newsModel = null;
        context = null;
        // The view is detached from its parent before being destroyed.
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            parentGroup.removeView(this);
        }
        stopLoading();
        getSettings().setJavaScriptEnabled(false);
        clearSslPreferences();
        // Both clients are removed so WebView callbacks no longer reach this instance before
        // destroy().
        setWebChromeClient(null);
        // 移除webviewClient
        NBSWebLoadInstrument.setWebViewClient(this, null);
        clearView();
        freeMemory();
        clearFormData();
        clearHistory();
        removeAllViews();
        destroy();
    }

    /**
     * Tried in order: a subject item using the stored newsModel; any URL beginning with "http",
     * opened in a web activity; then the remaining URL override handling. The first match wins,
     * and false means the WebView loads the URL itself.
     */
    public final boolean handleUrlNavigation(String url, String finalUrl) {
        if (WebViewUtil.handleSubjectItemClick(finalUrl, newsModel,
                HIBOARD_TARGET, context, TAG)) {
            return true;
        } else if (url.startsWith("http")) {
            WebViewUtil.openWebViewActivity(finalUrl);
            return true;
        } else if (WebViewUtil.handleUrlOverride(url, context, TAG)) {
            return true;
        }
        return false;
    }

    @Override
    public void downloadApp() {
        if (webListener != null) {
            webListener.downloadApp();
        }
    }

    @Override
    public void showDownLoadAppDialog(AppDownloadInfo info) {
        if (webListener != null) {
            webListener.showDownLoadAppDialog(info);
        }
    }

    /**
     * 获取当前地址
     *
     * @return 当前地址
     */
    public String getCureentUrl() {
        // Blocks the calling thread until the UI thread has copied getUrl() into currentUrl,
        // because WebView's URL must be read on the UI thread. An interrupt only logs, and the
        // last stored value is returned.
        CountDownLatch latch = new CountDownLatch(1);
        // 必须运行在UI线程
        ViewUtils.runOnUiThread(() -> captureCurrentUrl(latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "InterruptedException e");
        }
        LogUtil.i(TAG, "mCureentUrl:" + currentUrl);
        return currentUrl;
    }

    /**
     * Counting down only after the field is assigned ensures the waiting thread reads the new
     * value.
     */
    private void captureCurrentUrl(CountDownLatch latch) {
        currentUrl = getUrl();
        latch.countDown();
    }

    @Override
    public int getVisibleHeight() {
        return getVisibleAreaHeight();
    }

    /**
     * Height in dp, computed as screen height minus 88 minus the portrait status bar height. For
     * example, an 800 dp screen with a 24 dp status bar gives 800 - 88 - 24 = 688.
     */
    private int getVisibleAreaHeight() {
        return (ScreenUiUtils.px2dp(HiBoardAppUtils.getInstance().getAppContext(),
                ScreenUiUtils.getRealScreenHeight())) - 88 - (ScreenUiUtils.px2dp(
                HiBoardAppUtils.getInstance().getAppContext(), ResourceUtil.getStatusBarHeightPortrait(context)));
    }
}
