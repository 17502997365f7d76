/*
 * Shows news pages in a WebView that sits inside nested scroll containers, and reports page events
 * to a single WebViewListener. The constructors set up JS interfaces, a chrome client that tracks
 * load progress and a view client that turns page starts, finishes, errors and URL clicks into
 * listener calls. Each one-argument loadUrl call starts a timeout through overtimeHandler. The
 * shared progress field then decides whether the timeout reports a failure, while handleLoadError
 * cancels the timeout and reports failures itself. Touch events switch scrolling on or off for up
 * to two NestedScrollControl ancestors. release tears everything down, and the instance is not
 * usable afterwards.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.scrollweb;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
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

import com.huawei.hms.ads.jsb.PPSJsBridge;
import com.huawei.hwCloudJs.JsClientApi;
import com.huawei.hwCloudJs.service.hms.HmsCoreApi;
import com.huawei.intelligent.component.contentservice.NestedScrollControl;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.NestScrollableWebView;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.WebViewUtil;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.JavaScriptInterface;
import com.huawei.intelligent.component.contentservice.LanguageHelper;
import com.huawei.intelligent.component.contentservice.WebViewListener;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.Optional;
import java.util.concurrent.CountDownLatch;

import unnamed.LogMessageBuilder;
import unnamed.LogFormatter2;
import unnamed.LogPrinter;

@NBSInstrumented
public class NewsMainNewWebView
        extends NestScrollableWebView
        implements JavaScriptInterface.ReadingRateUpdateListener,
        JavaScriptInterface.OtherNewsClickListener,
        JavaScriptInterface.MoreNewsClickListener,
        JavaScriptInterface.PicViewListener,
        JavaScriptInterface.HwSubjectItemListener,
        JavaScriptInterface.H5UrlListener,
        JavaScriptInterface.VisibleAreaHeightListener {
    /**
     * Passed to WebViewUtil.handleSubjectItemClick in shouldHandleUrl as the target for
     * subject-item clicks.
     */
    public static final TargetManager.Target hiboardTarget = TargetManager.Target.TARGET_HIBOARD;

    // Registers the HMS core JS API once for all instances
    static {
        JsClientApi.registerJsApi(HmsCoreApi.class);
        LogUtil.i("NewsMainWebView", "JsClientApi register api");
    }

    /**
     * Set first in initView because initWebSettings passes it to the JS interface registration. It
     * is also used for URL handling and the visible-height calculation, and release sets it to
     * null.
     */
    public Context context;

    /**
     * Created in initView from this view and destroyed and nulled in release.
     */
    public PPSJsBridge jsBridge;

    /**
     * Receiver for every load callback; each use checks for null because it may never be set and
     * release clears it.
     */
    public WebViewListener webViewListener;

    /**
     * Last value seen by onProgressChanged (0 to 100); resetOvertimeTimer sets it to 0 and
     * dealViewOvertime reads it to decide whether the page timed out.
     */
    public int progress;

    /**
     * Filled by onHwSubjectItemClicked and read by shouldHandleUrl; every branch of
     * shouldOverrideUrlLoading clears it, so a parsed item affects at most one navigation.
     */
    public NewsModel newsModel;

    /**
     * Created on the constructing thread's Looper; any message it gets runs the timeout check,
     * whatever its code, and release sets it to null, so callers check it first.
     */
    public Handler overtimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dealViewOvertime();
        }
    };

    /**
     * Written on the UI thread by saveCurrentUrl and returned by getH5Url to callers on other
     * threads.
     */
    public String h5Url = "";

    public NewsMainNewWebView(Context context) {
        super(context);
        initView(context);
    }

    public NewsMainNewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsMainNewWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        jsBridge = WebViewUtil.createJsBridge(this);
        initWebSettings();
        initLoadListener();
        initChromeClient();
    }

    public final void initWebSettings() {
        // File access is off, while DOM database and app cache storage are on for the loaded
        // pages.
        getSettings().setAllowFileAccess(false);
        getSettings().setDatabaseEnabled(true);
        getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Renderer priority can only be set on API 26 and up; false keeps the important
            // priority even while the view is not visible.
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false);
        }
        WebViewUtil.registerJsInterfaces(this, context, this);
        setBackgroundColor(Color.TRANSPARENT);
        LogUtil.i("NewsMainWebView", "isHardwareAccelerated:" + isHardwareAccelerated());
    }

    public final void initChromeClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning false for a null message lets the default handling run; returning true
                // below marks the message as handled.
                if (consoleMessage == null) {
                    return false;
                }

                LogUtil.i("NewsMainWebView",
                        LogMessageBuilder.of("js console:")
                                           .append(consoleMessage.message())
                                           .append(" ,from line: ")
                                           .append(consoleMessage.lineNumber())
                                           .append(" ,of: ")
                                           .append(consoleMessage.sourceId())
                                           .toString());

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i("NewsMainWebView",
                        new StringBuilder().append("onProgressChanged,newProgress:")
                                           .append(newProgress)
                                           .append(",this:")
                                           .append(this)
                                           .toString());

                if (webViewListener != null) {
                    webViewListener.onProgressChanged(newProgress);
                }

                // Stored after the listener is told, so dealViewOvertime compares against the
                // latest value.
                progress = newProgress;

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogFormatter2.log("onReceivedTitle,title:", title, "NewsMainWebView");
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogPrinter.log(new StringBuilder().append("js console:")
                                           .append(message)
                                           .append(" ,from line: ")
                                           .append(lineNumber)
                                           .append(" ,of: "),
                        sourceID, "NewsMainWebView");
            }
        });
    }

    public final void initLoadListener() {
        // The client is installed through the instrumentation helper, and release removes it the
        // same way by passing null.
        NBSWebLoadInstrument.setWebViewClient(this, new NBSWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Finish events before the page reports 100 percent are ignored. Once progress
                // reaches 100, a later timeout message also does nothing, because dealViewOvertime
                // checks for values below 100.
                if (getProgress() != 100) {
                    return;
                }

                LogFormatter2.log("onPageFinished,url:", url, "NewsMainWebView");

                if (webViewListener != null) {
                    webViewListener.onPageFinished(url);
                }

                WebViewUtil.updateForceDarkByMeta(view);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogFormatter2.log("onPageStarted,url:", url, "NewsMainWebView");
                if (webViewListener != null) {
                    webViewListener.onPageStarted();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This overload only calls super, so errors reach handleLoadError through the
                // WebResourceRequest overload below.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // The HTTP status becomes the error code: a 404 is not one of the network codes,
                // so with a network present it ends in onLoadError(404).
                handleLoadError(request.getUrl().toString(), errorResponse.getStatusCode());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.e("NewsMainWebView", "onReceivedSslError");
                super.onReceivedSslError(view, handler, error);
                // Reported as code 0 when the error is on the URL shown, as handleLoadError does.
                if (error != null) {
                    handleLoadError(error.getUrl(), 0);
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // 防止Webview渲染进程异常，导致闪退
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The rest of this block runs only on API 26 and up. It releases the view and
                    // returns true, which tells the framework the app has dealt with the lost
                    // renderer.
                    super.onRenderProcessGone(view, detail);
                    if (detail.didCrash()) {
                        LogUtil.e("NewsMainWebView", "The WebView rendering process crashed.");
                    } else {
                        LogUtil.w("NewsMainWebView", "The WebView rendering process was killed by the system.");
                    }
                    // 渲染进程异常时，强引用WebView对象，也需要把WebView销毁掉，并返回true，简化后续逻辑
                    release();
                    return true;
                }

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                LogFormatter2.log("shouldOverrideUrlLoading, url : ", url, "NewsMainWebView");

                // Without a listener there is no language to add and nothing to forward, so the
                // WebView follows the link itself.
                if (webViewListener == null) {
                    newsModel = null;
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // The language comes from the listener's current URL and is added to the clicked
                // URL. shouldHandleUrl checks the scheme on the raw url and opens the
                // language-tagged one.
                String selectedLanguage = LanguageHelper.toLanguage(webViewListener.getUrl());
                final String handledUrl = LanguageHelper.appendLanguage(url, selectedLanguage);
                if (shouldHandleUrl(url, handledUrl)) {
                    newsModel = null;
                    webViewListener.onOverrideUrl(handledUrl);
                    return true;
                }
                newsModel = null;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            @TargetApi (Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                handleLoadError(request.getUrl().toString(), error.getErrorCode());
            }

            // Only errors for the view's current URL are reported; errors on other resources are
            // logged and dropped. The timeout is cancelled first so one load is not reported
            // twice. No connectivity, or a host lookup, connect or timeout error, gives
            // onLoadFailed; any other code gives onLoadError. An SSL error with a network present
            // gives onLoadError(0).
            public final void handleLoadError(String url, int errorCode) {
                if (!StringUtil.isEmptyString(url) && webViewListener != null) {
                    if (!StringUtil.isEmptyString(getUrl()) && getUrl().equals(url)) {
                        LogUtil.e("NewsMainWebView", "loadUrlError, error: " + errorCode + ",error url:" + url);
                        removeOvertimeMessage();
                        if (!NetworkUtils.isNetworkAvailable(HiBoardAppUtils.getInstance().getAppContext())
                                || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT
                                || errorCode == ERROR_TIMEOUT) {
                            LogUtil.i("NewsMainWebView", "loadUrlError net is not available");
                            webViewListener.onLoadFailed();
                        } else {
                            webViewListener.onLoadError(errorCode);
                        }
                    } else {
                        LogUtil.e("NewsMainWebView", "loadUrlError return, error: " + errorCode + ",error url:" + url);
                    }
                }

            }
        });
    }

    /**
     * Checks run in order: a subject-item match first, which may use newsModel, then any url
     * starting with "http" (https included; the check is case-sensitive) is opened in a separate
     * activity, then other schemes go to handleUrlOverride. Returning false lets the WebView load
     * the url itself.
     */
    public final boolean shouldHandleUrl(String url, String handledUrl) {
        if (WebViewUtil.handleSubjectItemClick(handledUrl, newsModel, hiboardTarget, context, "NewsMainWebView")) {
            return true;
        }

        if (url.startsWith("http")) {
            WebViewUtil.openWebViewActivity(handledUrl);
            return true;
        }

        if (WebViewUtil.handleUrlOverride(url, context, "NewsMainWebView")) {
            return true;
        }

        return false;
    }

    /**
     * Re-enables parent scrolling once the content has overscrolled.
     */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        setParentScrollConfig(true);
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is passed to super first, and true is returned in all cases, so this view
        // always consumes the touch.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While a finger is down the parents stop scrolling and the WebView gets the
                // gesture; up or cancel gives scrolling back, and move leaves it unchanged.
                setParentScrollConfig(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // 禁止父view滑动
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setParentScrollConfig(true);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 将父view的滑动事件依赖改成NestedScrollControl
     */
    private void setParentScrollConfig(boolean enable) {
        // Walks up the ancestors and toggles each NestedScrollControl, stopping after two have
        // been found or at the root. With parents A (control), B (plain), C (control), D
        // (control), A and C are set and D is left alone.
        ViewParent parent = getParent();
        int count = 0;
        while (parent != null) {
            if (parent instanceof NestedScrollControl) {
                ((NestedScrollControl) parent).setScrollEnable(enable);
                count++;
            }
            if (count >= 2) {
                break;
            }
            parent = parent.getParent();
        }
    }

    /**
     * Passing null turns off all callbacks; the load clients check the field each time, so it can
     * be set after construction.
     */
    public void setWebViewListner(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void onUpdate(String newsId, int readingRate) {
        LogUtil.i("NewsMainWebView", new StringBuilder().append("onUpdate,modelId:").append(newsId).append(",percent:")
                .append(readingRate).toString());
    }

    @Override
    public void onOtherNewsClick(String newsId) {
        // Like the other JS click callbacks in this class, this only logs.
        LogFormatter2.log("onOtherNewsClick,newsId:", newsId, "NewsMainWebView");
    }

    @Override
    public void onMoreNewsClick() {
        LogUtil.i("NewsMainWebView", "onMoreNewsClick");
    }

    @Override
    public void enablePicsView(String picUrlListJson) {
        LogFormatter2.log("enablePicsView,enable:", picUrlListJson, "NewsMainWebView");
    }

    @Override
    public void onHwSubjectItemClicked(String itemJson) {

        // If parsing fails, the method returns early and any earlier newsModel is kept.
        Optional<NewsModel> newsModelOptional = WebViewUtil.parseSubjectItem(itemJson, "NewsMainWebView");
        if (!newsModelOptional.isPresent()) {
            return;
        }

        newsModel = newsModelOptional.get();

        // With no listener the model is kept without a language tag on its URL.
        if (webViewListener == null) {
            return;
        }

        // The news URL gets the same language tag that shouldOverrideUrlLoading adds to clicked
        // links.
        newsModel.setNewsUrl(LanguageHelper.appendLanguage(newsModel.getNewsUrl(),
                LanguageHelper.toLanguage(webViewListener.getUrl())));
    }

    @Override
    public String getH5Url() {
        // Blocks the calling thread until the UI thread has read getUrl() into h5Url. If the wait
        // is interrupted, whatever h5Url held before is returned, possibly an empty string or an
        // earlier page's URL.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ViewUtils.runOnUiThread(() -> saveCurrentUrl(countDownLatch));
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Log.e("NewsMainWebView", "InterruptedException e");
        }
        return h5Url;
    }

    @Override
    public int getVisibleHeight() {
        return getVisibleAreaHeight();
    }

    private int getVisibleAreaHeight() {
        // Result in dp: screen height minus a fixed 44 dp top strip and the portrait status bar
        // height. If px2dp turns 2400 px into 800 dp and a 90 px bar into 30 dp, the result is 800
        // - 44 - 30 = 726.
        int minTopHeightDp = 44;
        // 获取物理屏幕高度
        int screenHeightPx = ScreenUiUtils.getRealScreenHeight();
        int bottomHeightPx = ResourceUtil.getStatusBarHeightPortrait(context);

        return ScreenUiUtils.px2dp(HiBoardAppUtils.getInstance().getAppContext(), screenHeightPx) - minTopHeightDp
                - ScreenUiUtils.px2dp(HiBoardAppUtils.getInstance().getAppContext(), bottomHeightPx);
    }

    // Message 101 fires if the page has not finished loading within 30 seconds
    public final void resetOvertimeTimer() {
        // Removing first leaves at most one pending timeout. Resetting progress keeps a finished
        // earlier page's 100 from hiding a timeout on the new one.
        removeOvertimeMessage();
        progress = 0;
        // After release the handler is null, so no timer is started.
        if (overtimeHandler == null) {
            return;
        }
        overtimeHandler.sendEmptyMessageDelayed(101, 30000);
    }

    @Override
    public void loadUrl(String url) {
        // Only this one-argument overload adds the extra headers and restarts the timeout; other
        // loadUrl overloads do neither.
        super.loadUrl(url, WebViewUtil.getExtraHeaders());
        resetOvertimeTimer();
    }

    public final void removeOvertimeMessage() {
        if (overtimeHandler == null) {
            return;
        }
        overtimeHandler.removeMessages(101);
    }

    /**
     * Runs when the timeout message arrives. A page that has reached 100 is left alone; otherwise
     * loading stops and the listener gets the same onLoadFailed used for network failures.
     */
    public final void dealViewOvertime() {
        if (progress < 100) {
            LogUtil.i("NewsMainWebView",
                    LogMessageBuilder.of("dealViewOvertime,mProgress:")
                            .append(progress)
                            .append(",this:")
                            .append(this)
                            .toString());
            stopLoading();
            if (webViewListener != null) {
                webViewListener.onLoadFailed();
            }
        }
    }

    /**
     * The timer and bridge are stopped and references dropped before the WebView teardown, so
     * later callbacks find a null listener and handler. The view is detached from its parent
     * before destroy, and it must not be loaded again afterwards.
     */
    public void release() {
        // stop the timeout message
        removeOvertimeMessage();

        if (jsBridge != null) {
            jsBridge.destroy();
            jsBridge = null;
        }

        webViewListener = null;

        if (overtimeHandler != null) {
            overtimeHandler.removeCallbacksAndMessages(null);
        }
        overtimeHandler = null;

        newsModel = null;

        context = null;

        ViewParent parent = getParent();
        //除去父界面绑定
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }

        stopLoading();
        // JavaScript, stored SSL decisions and both clients are cleared before destroy, so the
        // dead view runs no further page code.
        getSettings().setJavaScriptEnabled(false);
        clearSslPreferences();
        setWebChromeClient(null);
        NBSWebLoadInstrument.setWebViewClient(this, null);
        clearView();
        freeMemory();
        clearFormData();
        clearHistory();
        removeAllViews();
        destroy();
    }

    /**
     * countDown comes after the write, so the thread waiting in getH5Url sees the new value.
     */
    private void saveCurrentUrl(CountDownLatch countDownLatch) {
        h5Url = getUrl();
        countDownLatch.countDown();
    }
}
