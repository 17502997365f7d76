/*
 * Builds and hosts a WebView inside a RelativeLayout, sets up its settings, cookies and clients,
 * and connects JavaScript plugin objects with page events raised on the Android side. Each
 * constructor calls initWebView. That method wires the proxy web and chrome clients, may register
 * a file-chooser launcher, adds the WebView, and calls initWebSettings. An isInitialized flag
 * makes settings, cookie sync, the cache network listener and the default plugins run once per
 * WebView. registerEvents stores each listener with its event names in eventSubscriptions, and
 * updateSubscriptions starts or stops the network, screenshot and keyboard sources, which report
 * through dispatchEvent to subscribed listeners only. Activity and permission results are passed
 * to every plugin in jsPlugins, and detaching from the window runs release.
 */
package com.hihonor.hm.h5.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.hihonor.hm.h5.container.js.SupportEvents;
import com.hihonor.hm.h5.container.utils.NetworkUtils;
import com.hihonor.hm.h5.container.utils.ScreenShotUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ThreadUtils;
import unnamed.JsRuleManager;
import unnamed.LoadUrlCallback;
import unnamed.JsHost;
import unnamed.ActivityUtils;
import unnamed.DelegatingWebChromeClient;
import unnamed.JsObject;
import unnamed.UrlUtils;
import unnamed.JsObjectRegistry;
import unnamed.DeviceUtils;
import unnamed.H5Container;
import unnamed.IJsApiProxy;
import unnamed.WebViewClientProxy;
import unnamed.ResourceLogger;
import unnamed.InterceptorManager;

/**
 * 对WebView封装
 */
public class WebViewWrapper extends RelativeLayout implements JsHost, IJsApiProxy {

    /**
     * Filled once when the class loads, by copying the registry's classes into a new set, so
     * classes registered afterwards are not in it; initWebSettings installs one instance of each
     * class in every wrapper.
     */
    public static final Set<Class<? extends JsObject>> defaultJsPluginClasses;

    static {
        JsObjectRegistry registry = JsObjectRegistry.getInstance();
        defaultJsPluginClasses = new HashSet<>();
        defaultJsPluginClasses.addAll(registry.getJsObjectClasses());
    }

    /**
     * webview
     */
    public WebView webView;

    /**
     * 截屏监听
     */
    public ScreenShotUtil screenShotUtil;

    /**
     * 软件盘状态监听
     */
    public View contentView;

    /***
     * 可视区域高度
     */
    public int keyboardHeight;

    /**
     * 黑名单设置
     */
    public WebViewClientProxy webViewClient;

    /***
     * 页面通知
     */
    public DelegatingWebChromeClient webChromeClient;

    /**
     * js插件map
     */
    public final Map<Class<? extends JsObject>, JsObject> jsPlugins = new ConcurrentHashMap<>(4);

    /**
     * 已订阅的事件
     */
    public final Map<EventListener, List<String>> eventSubscriptions = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * 初始化标识
     */
    public boolean isInitialized = false;

    /**
     * 预存画面方向
     */
    public int orientation;

    /**
     * activity窗口折叠状态
     */
    public boolean isFolded;

    /**
     * Optional host callbacks set through setIImplByActivity; while null, loading uses the
     * built-in overlay and the title bar and toast calls do nothing.
     */
    public ActivityCallback activityCallback;

    /**
     * Each constructor builds the WebView right after super, so the WebView, clients and settings
     * exist before the inflater adds any XML children; onFinishInflate relies on this order.
     */
    public WebViewWrapper(Context context) {
        super(context);
        initWebView();
    }

    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public WebViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initWebView();
    }

    public JsRuleManager getJsRuleManager() {
        return null;
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public IJsApiProxy getIJsApiProxy() {
        return this;
    }

    /**
     * 截屏监听函数
     */
    public final Consumer<ScreenShotUtil.ScreenShotInfo> screenShotCallback = this::onScreenShot;

    /**
     * 网络变化监听函数
     */
    public final NetworkUtils.NetworkChangeListener cacheNetworkCallback = new NetworkUtils.NetworkChangeListener() {
        // Any network type, unknown included, restores LOAD_DEFAULT so cache-control headers
        // decide freshness; registered in initWebSettings and removed in release.
        @Override
        public void onNetworkChanged(NetworkUtils.NetworkType networkType) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // Losing the network switches to cache-first, so pages already cached still load offline
        // until onNetworkChanged restores the default.
        @Override
        public void onNetworkLost() {
            // 重置Webview缓存策略
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    };

    /**
     * 网络变化监听函数
     */
    public final NetworkUtils.NetworkChangeListener netChangeCallback = new NetworkUtils.NetworkChangeListener() {
        // Maps each known network type to the string payload of onNetChange, for example
        // NETWORK_WIFI sends "WIFI"; a type that matches no branch leaves newState null and no
        // event is sent.
        @Override
        public void onNetworkChanged(NetworkUtils.NetworkType networkType) {
            String newState = null;
            if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
                newState = "2G";
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
                newState = "3G";
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
                newState = "4G";
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_5G) {
                newState = "5G";
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                newState = "WIFI";
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                newState = "ETHERNET";
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
                newState = "UNKNOWN";
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
                newState = "NO";
            }

            if (!TextUtils.isEmpty(newState)) {
                dispatchEvent(SupportEvents.onNetChange, newState);
            }
        }

        // A lost network reports "NO", the same payload as NETWORK_NO, so the page sees one value
        // for both cases.
        @Override
        public void onNetworkLost() {
            dispatchEvent(SupportEvents.onNetChange, "NO");
        }
    };

    /**
     * 软件盘状态监听函数
     */
    public final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        // keyboardHeight holds the last visible frame height, not the keyboard's height; the first
        // layout while it is 0 only stores a baseline. Example: baseline 2000, frame shrinks to
        // 1200, difference 800 > 200 gives true and a new baseline of 1200; growing back to 2000
        // gives false. A change of 200 or less sends nothing and keeps the old baseline.
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            //获取当前界面可视部分的高度
            int currentHeight = r.height();
            if (keyboardHeight == 0) {
                keyboardHeight = currentHeight;
                return;
            } else if (keyboardHeight == currentHeight) {
                return;
            }
            if (keyboardHeight - currentHeight > 200) {//其实就是键盘高度
                dispatchEvent(SupportEvents.onKeyboardStateChange, true);
                keyboardHeight = currentHeight;
                ResourceLogger.debug("WebViewWrapper", "onKeyboardStateChange: " + keyboardHeight + ":" + true);
                return;
            }
            if (currentHeight - keyboardHeight > 200) {//其实就是键盘高度
                dispatchEvent(SupportEvents.onKeyboardStateChange, false);
                keyboardHeight = currentHeight;
                ResourceLogger.debug("WebViewWrapper", "onKeyboardStateChange: " + keyboardHeight + ":" + false);
            }
        }
    };

    /**
     * Replaces any earlier callback; passing null restores the built-in behaviour.
     */
    public void setIImplByActivity(ActivityCallback activity) {
        this.activityCallback = activity;
    }

    public void setJsRuleManager(JsRuleManager manager) {

    }

    /**
     * Only the screenshot's file path is passed to the page as the onScreenShot payload.
     */
    private void onScreenShot(ScreenShotUtil.ScreenShotInfo screenShotInfo) {
        dispatchEvent(SupportEvents.onScreenShot, screenShotInfo.getPath());
    }


    /**
     * An existing proxy is reused so its other list and delegate are kept; a new proxy is made and
     * installed only when the field is null.
     */
    public void setBlackList(List<String> blackList) {
        if (webViewClient != null) {
            webViewClient.setBlackList(blackList);
            return;
        }
        webViewClient = new WebViewClientProxy();
        webViewClient.setBlackList(blackList);
        webView.setWebViewClient(webViewClient);
    }

    public void setWhiteList(List<String> whiteList) {
        if (webViewClient != null) {
            webViewClient.setWhiteList(whiteList);
            return;
        }
        webViewClient = new WebViewClientProxy();
        webViewClient.setWhiteList(whiteList);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * The caller's client becomes the proxy's delegate instead of replacing the proxy on the
     * WebView, so the proxy's black and white lists stay in force.
     */
    public void setWebViewClient(WebViewClient client) {
        if (webViewClient == null) {
            webViewClient = new WebViewClientProxy(client);
            webView.setWebViewClient(webViewClient);
            return;
        }
        webViewClient.setDelegate(client);
    }

    /**
     * The caller's client becomes the delegate of the existing wrapper, so the file-chooser
     * launcher set in initWebView is kept.
     */
    public void setWebChromeClient(WebChromeClient client) {
        if (webChromeClient == null) {
            webChromeClient = new DelegatingWebChromeClient(client);
            webView.setWebChromeClient(webChromeClient);
            return;
        }
        webChromeClient.setDelegate(client);
    }

    /**
     * Must run on the UI thread; showLoading posts it there. The check by R.id.view_loading means
     * a repeated show adds nothing while such a view is present, and a hide with none present does
     * nothing.
     */
    private void updateLoadingView(boolean show) {
        View loadingView = findViewById(R.id.view_loading);
        if (show) {
            if (loadingView == null) {
                addView(LayoutInflater.from(getContext()).inflate(R.layout.container_loading_layout, this, false));
            }
        } else {
            if (loadingView != null) {
                removeView(loadingView);
            }
        }
    }

    /**
     * 初始化webview
     */
    public void initWebView() {
        webView = new WebView(getContext());
        webViewClient = new WebViewClientProxy();
        webView.setWebViewClient(webViewClient);
        // The chrome wrapper starts with the container-wide default client from H5Container as its
        // delegate.
        webChromeClient = new DelegatingWebChromeClient(H5Container.getInstance().getWebChromeClient());
        try {
            // Only a ComponentActivity context can register the GetContent launcher. A
            // NoClassDefFoundError or other exception here, such as the IllegalStateException
            // androidx throws when registering after the activity has started, is logged, and
            // construction goes on without a launcher.
            if (getContext() instanceof ComponentActivity) {
                ActivityResultLauncher<String> launcher = ((ComponentActivity) getContext())
                        .registerForActivityResult(new ActivityResultContracts.GetContent(),
                                result -> onFileChosen(result));
                webChromeClient.setFileChooserLauncher(launcher);
            }
        } catch (NoClassDefFoundError | Exception e) {
            ResourceLogger.error("WebViewWrapper", "registerForActivityResult error:" + e.getMessage());
        }
        webView.setWebChromeClient(webChromeClient);
        // -1 is MATCH_PARENT, so the WebView fills the wrapper in both directions.
        addView(webView, -1, -1);
        //设置初始化
        ensureInitialized();
    }


    /**
     * A cancelled pick arrives as null and is passed on as a one-element array holding null.
     */
    private void onFileChosen(Uri uri) {
        webChromeClient.onFileChooserResult(new Uri[]{uri});
    }

    /**
     * Delegates to initWebSettings, whose guard makes repeated calls do nothing until
     * isInitialized is reset, as onFinishInflate does.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void ensureInitialized() {
        initWebSettings();
    }

    /**
     * 初始化webSettings
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public final void initWebSettings() {
        // The flag is set before any work, so loadUrl and loadUrlWithCallback can call this before
        // every load at no cost.
        if (isInitialized) {
            return;
        }
        isInitialized = true;

        // 获取窗口折叠状态
        isFolded = DeviceUtils.isFolded(getContext());
        WebSettings webSettings = webView.getSettings();
        // A container-wide configurer, when set, replaces the whole default block below, including
        // geolocation, cache mode and dark mode; cookie sync, the cache listener and the default
        // plugins still run either way.
        if (H5Container.getInstance().webSettingsConfigurer != null) {
            H5Container.getInstance().webSettingsConfigurer.accept(webSettings);
        } else {
            setGeolocationEnabled(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 100 keeps page text at its own size whatever the system font scale is.
            webSettings.setTextZoom(100);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // The starting cache mode follows connectivity at init time; cacheNetworkCallback
            // switches it as the network later comes and goes.
            if (NetworkUtils.isNetworkConnected(getContext())) {
                // 连网情况下：根据cache-control决定是否从网络上取数据。
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                // 没网情况下：优先使用缓存。
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            //设置暗黑模式
            applyForceDark();
        }
        //cookie设置
        syncCookies();
        // 注册 网络监听
        NetworkUtils.registerListener(getContext(), cacheNetworkCallback);
        // 添加默认plugin
        addJsPlugins(defaultJsPluginClasses);
    }

    /**
     * 设置暗黑模式
     */
    public final void applyForceDark() {
        // Does nothing unless the WebView supports FORCE_DARK and H5Container's getZoomEnabled
        // returns true. It is called at init and on every configuration change, so the setting
        // follows the system dark mode.
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) || !H5Container.getInstance().getZoomEnabled()) {
            return;
        }
        boolean dark = DeviceUtils.isDarkMode(getContext());
        WebSettingsCompat.setForceDark(webView.getSettings(), dark ? WebSettingsCompat.FORCE_DARK_ON : WebSettingsCompat.FORCE_DARK_OFF);
        // In dark mode on API 33 and above, where ALGORITHMIC_DARKENING is supported, algorithmic
        // darkening is disallowed; any exception is only logged, and the force-dark value set
        // above stays.
        if (dark) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.getSettings(), false);
                }
            } catch (Exception exception) {
                ResourceLogger.warn("WebViewWrapper", "[setPageForceDark]:" + exception.getMessage());
            }
        }
    }

    /**
     * cookie设置
     */
    public final void syncCookies() {
        // Each key of customHeaders is used as the cookie URL and its value is split on ';' into
        // separate cookies, for example "a=1;b=2" gives setCookie(key, "a=1") and setCookie(key,
        // "b=2"); split does not trim, so "a=1; b=2" keeps the leading space.
        Map<String, String> customHeaders = H5Container.getInstance().customHeaders;
        if (customHeaders == null || customHeaders.isEmpty()) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are enabled for this WebView only when there are headers to sync.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        for (Map.Entry<String, String> header : customHeaders.entrySet()) {
            for (String cookie : header.getValue().split(";")) {
                cookieManager.setCookie(header.getKey(), cookie);
            }
        }
        // Writes the cookies set above to persistent storage.
        cookieManager.flush();
    }

    /**
     * 添加jsplugin
     */
    @SuppressLint({"JavascriptInterface"})
    public void addJsPlugin(Class<? extends JsObject> jsPlugin) {
        // The plugin is built through its no-arg constructor by reflection and attached to this
        // host before it is exposed to JavaScript. Any failure, such as a missing public no-arg
        // constructor, is rethrown unchecked and stops initWebSettings. It is exposed under
        // jsObject.getName(), and the map is keyed by class, so adding the same class again
        // overwrites its entry.
        JsObject jsObject;
        try {
            jsObject = jsPlugin.newInstance();
            jsObject.attach(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        webView.addJavascriptInterface(jsObject, jsObject.getName());
        jsPlugins.put(jsPlugin, jsObject);
    }

    /**
     * 与webview 映射 jsplugin
     */
    public void addJsPlugins(Set<Class<? extends JsObject>> jsObjectClasses) {
        // A null or empty set adds nothing.
        if (jsObjectClasses == null || jsObjectClasses.isEmpty()) {
            return;
        }
        for (Class<? extends JsObject> clazz : jsObjectClasses) {
            addJsPlugin(clazz);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Records the orientation at attach time so onConfigurationChanged can tell a real
        // rotation from other configuration changes.
        orientation = getResources().getConfiguration().orientation;
    }


    /**
     * Called when this view or an ancestor changes visibility; VISIBLE sends onResume, while
     * INVISIBLE and GONE both send onPause, each only when some listener subscribed to it.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (isEventSubscribed(SupportEvents.onResume)) {
                dispatchEvent(SupportEvents.onResume, null);
            }
        } else {
            if (isEventSubscribed(SupportEvents.onPause)) {
                dispatchEvent(SupportEvents.onPause, null);
            }
        }
    }

    /**
     * Leaving the window runs release, so subscriptions, listeners and plugins are removed
     * whenever the view is detached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.release();
    }

    /**
     * Covers XML use with one WebView child. After inflation, child 0 is the constructor's WebView
     * and child 1 is the inflated one. The constructor's view is removed, both clients move to the
     * new one, and the flag is reset so settings, cookies and default plugins are applied again.
     * Any other child layout keeps the constructor's WebView.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if ((getChildCount() == 2) && (getChildAt(1) instanceof WebView)) {
            WebView inflatedWebView = (WebView) getChildAt(1);
            removeView(this.webView);
            webView = inflatedWebView;
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            isInitialized = false;
            this.ensureInitialized();
        }
    }

    /**
     * Dark mode is applied again on every configuration change, since the system theme may have
     * switched.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 更新暗黑模式
        applyForceDark();
        SupportEvents supportEvents = SupportEvents.onRotate;

        // Rotation is compared and recorded only while onRotate has a subscriber; portrait sends
        // "false" and landscape sends "true", and any other orientation is stored without an
        // event.
        if (isEventSubscribed(supportEvents) && (orientation != newConfig.orientation)) {
            orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                dispatchEvent(supportEvents, "false");
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dispatchEvent(supportEvents, "true");
            }
        }

        // 监听窗口折叠变化
        boolean newFolded = DeviceUtils.isFolded(getContext());
        // isFolded is updated even with no onFold subscriber, so a later subscriber only hears
        // about changes after it subscribed; the payload is "true" or "false".
        if (isFolded != newFolded) {
            if (isEventSubscribed(SupportEvents.onFold)) {
                dispatchEvent(SupportEvents.onFold, String.valueOf(newFolded));
            }
        }
        isFolded = newFolded;
    }

    /**
     * 页面注入调用
     */
    private void evaluateJs(String script, ValueCallback callback) {
        // Must run on the WebView's thread; evaluateJavascript posts it through
        // ThreadUtils.runOnUiThread.
        webView.evaluateJavascript(script, callback);
    }

    /**
     * 释放webview  并清理内部使用对象
     */
    public void release() {
        // 移除事件监听
        unregisterEvents(null);
        // 取消 网络监听
        NetworkUtils.unregisterListener(getContext(), cacheNetworkCallback);
        // 销毁
        for (JsObject object : jsPlugins.values()) {
            // onDestroy
            object.onDestroy();
        }
        // clear
        jsPlugins.clear();
        // unregisterEvents(null) has already stopped the network, screenshot and keyboard sources,
        // so clearing the map last leaves nothing to deliver to, and later dispatches return false
        // at once.
        eventSubscriptions.clear();

    }

    /**
     * The event id is the enum constant's name, for example SupportEvents.onNetChange becomes
     * "onNetChange", which must match the strings pages subscribe with.
     */
    public final boolean dispatchEvent(SupportEvents event, Object data) {
        return this.notifyJsEvent(event.name(), data);
    }

    public boolean notifyJsEvent(String eventId, Object data) {
        return notifyJsEventWithCallback(eventId, data, null);
    }

    /**
     * 分发affiliated事件
     */
    public boolean notifyJsEventWithCallback(String eventId, Object data, Consumer<String> callback) {
        // An empty map means no listener, so the method returns false with a warning.
        if (eventSubscriptions.isEmpty()) {
            ResourceLogger.warn("WebViewWrapper", "notifyJsEvent fail,hashMap is null");
            return false;
        }
        boolean consumed = false;
        List<Map.Entry<EventListener, List<String>>> entries;
        // A synchronizedMap must be locked by hand while iterating, so the entries are copied
        // under the lock and the listeners are called outside it. That lets a listener register or
        // unregister during dispatch without a ConcurrentModificationException.
        synchronized (eventSubscriptions) {
            entries = new ArrayList<>(eventSubscriptions.entrySet());
        }
        // 只通知订阅了该事件的listener
        for (Map.Entry<EventListener, List<String>> entry : entries) {
            // Each listener whose list holds eventId gets the same data and callback, in
            // first-registration order; the result is true if at least one listener matched.
            if (entry.getValue().contains(eventId)) {
                //回调给调用方
                entry.getKey().onEvent(eventId, data, callback);
                consumed = true;
            }
        }
        return consumed;
    }

    public final boolean isEventSubscribed(SupportEvents event) {
        if (eventSubscriptions.isEmpty()) {
            return false;
        }
        // Iterates under the map's lock, as a synchronizedMap needs, and returns at the first
        // listener whose list holds the event's name.
        synchronized (eventSubscriptions) {
            for (Map.Entry<EventListener, List<String>> entry : eventSubscriptions.entrySet()) {
                if (entry.getValue().contains(event.name())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取Activity上下文
     */
    @Override
    public Activity getActivity() {
        // Resolves the Activity from the view's context through ActivityUtils; the keyboard
        // subscription looks up the content view through it.
        return ActivityUtils.getActivity(getContext());
    }

    @Override
    public void showLoading(boolean show) {
        // The host callback may take over loading by returning true; otherwise the built-in
        // overlay is shown or removed on the UI thread.
        if (activityCallback != null && activityCallback.handleLoading(show)) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> updateLoadingView(show));
    }

    @Override
    public void setTitleBar(String text, int textColor, int backgroundColor, int darkModeTextColor,
            int darkModeBackgroundColor) {
        // Title bar, visibility and toast requests are forwarded only when a host callback is set,
        // and are dropped otherwise.
        if (activityCallback != null) {
            activityCallback.updateTitleBar(text, textColor, backgroundColor, darkModeTextColor, darkModeBackgroundColor);
        }
    }

    @Override
    public void setTitleBarVisible(boolean titleBarVisible) {
        if (activityCallback != null) {
            activityCallback.setTitleBarVisible(titleBarVisible);
        }
    }

    @Override
    public void showToast(String jsonParam, int resultCode, int colorMode, int gravity, int duration) {
        if (activityCallback != null) {
            activityCallback.showToast(jsonParam, resultCode, colorMode, gravity, duration);
        }
    }

    /**
     * js执行
     */
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Plugins may call this from any thread; the script is posted to the UI thread, where
        // WebView.evaluateJavascript must run.
        ThreadUtils.runOnUiThread(() -> this.evaluateJs(script, callback));
    }

    public void loadUrl(@NonNull String url) {
        // An interceptor that claims the URL ends the call, so neither settings nor the WebView
        // are touched. Otherwise initWebSettings makes sure setup has run, and the URL is
        // rewritten by UrlUtils.processUrl when mixed content is allowed.
        if (InterceptorManager.getInstance().intercept(url, webView, null)) {
            return;
        }
        initWebSettings();
        if (H5Container.getInstance().getMixedContentAllowed()) {
            url = UrlUtils.processUrl(getContext(), url);
        }
        webView.loadUrl(url);
    }

    public void loadUrlWithCallback(@NonNull String url, @NonNull LoadUrlCallback callback) {
        // When the URL is intercepted, the callback is handed to the interceptor; otherwise the
        // callback receives the final, possibly rewritten URL just before loading.
        if (InterceptorManager.getInstance().intercept(url, webView, callback)) {
            return;
        }
        initWebSettings();
        if (H5Container.getInstance().getMixedContentAllowed()) {
            url = UrlUtils.processUrl(getContext(), url);
        }
        callback.onLoadUrl(url);
        webView.loadUrl(url);
    }

    public void setGeolocationEnabled(boolean enabled) {
        // Guards against a null WebView, since initWebSettings calls this and webView is a public
        // field.
        if (webView != null) {
            webView.getSettings().setGeolocationEnabled(enabled);
        }
    }

    /***
     * js调用入口
     */
    @Override
    public void registerEvents(List<String> affiEventNameList, EventListener eventListener) {
        // put replaces any earlier list for the same listener, so its subscriptions become the
        // latest list rather than a union, and the stored list is the caller's own object.
        eventSubscriptions.put(eventListener, affiEventNameList);
        updateSubscriptions(affiEventNameList, true);
    }

    @Override
    public void unregisterEvents(List<String> affiEventNameList) {
        // A null or empty list stops every source through unregisterListeners, but the listener
        // entries stay in eventSubscriptions.
        if (affiEventNameList == null || affiEventNameList.isEmpty()) {
            unregisterListeners();
            return;
        }
        updateSubscriptions(affiEventNameList, false);
    }

    /***
     * 移除注册的监听
     */
    public final void unregisterListeners() {
        // 网络
        NetworkUtils.unregisterListener(getContext(), netChangeCallback);
        // 截屏
        if (screenShotUtil != null) {
            screenShotUtil.removeConsumer(screenShotCallback);
        }
        // 软键盘
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    /**
     * When disabling, the named events are removed from every listener's list, which is replaced
     * by a fresh copy so caller-owned lists are never changed. Example: a listener with
     * [onNetChange, onPause] unregistering [onNetChange] keeps [onPause], and the network listener
     * is removed.
     */
    public final void updateSubscriptions(List<String> supportEvents, boolean enable) {
        if (!enable) {
            synchronized (eventSubscriptions) {
                for (Map.Entry<EventListener, List<String>> entry : eventSubscriptions.entrySet()) {
                    List<String> remaining = new ArrayList<>(entry.getValue());
                    remaining.removeAll(supportEvents);
                    entry.setValue(remaining);
                }
            }
        }

        // 网络
        if (supportEvents.contains(SupportEvents.onNetChange.name())) {
            if (enable) {
                NetworkUtils.registerListener(getContext(), netChangeCallback);
            } else {
                NetworkUtils.unregisterListener(getContext(), netChangeCallback);
            }
        }
        // check screenshot
        if (supportEvents.contains(SupportEvents.onScreenShot.name())) {
            if (enable) {
                // 截屏
                if (screenShotUtil == null) {
                    // Made lazily with the application context and kept, so later subscriptions
                    // reuse the same instance.
                    screenShotUtil = new ScreenShotUtil(getContext().getApplicationContext());
                }
                screenShotUtil.addConsumer(screenShotCallback);
            } else {
                // 截屏
                if (screenShotUtil != null) {
                    screenShotUtil.removeConsumer(screenShotCallback);
                }
            }
        }
        // check keyboard
        if (supportEvents.contains(SupportEvents.onKeyboardStateChange.name())) {
            // The content view is looked up once from the Activity's android.R.id.content and
            // cached, which relies on getActivity returning an Activity.
            if (enable) {
                if (contentView == null) {
                    contentView = getActivity().findViewById(android.R.id.content);
                }
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
            } else {
                // 软键盘
                if (contentView == null) {
                    contentView = getActivity().findViewById(android.R.id.content);
                }
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            }
        }

    }

    /***
     * 页面跳转通知
     */
    public void onActivityResultHandled(int requestCode, int resultcode, Intent data) {
        // 文件选择请求码
        if (requestCode == 255160665) {
            // This fixed request code marks the file-chooser result: a RESULT_OK with data passes
            // the chosen Uri, anything else passes null. The result is then also sent to every
            // plugin.
            onFileChosen(resultcode == Activity.RESULT_OK && data != null ? data.getData() : null);
        }
        if (!jsPlugins.isEmpty()) {
            for (JsObject jsObject : jsPlugins.values()) {
                jsObject.onActivityResult(requestCode, resultcode, data);
            }
        }
    }

    /**
     * 权限通知
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every plugin first gets the raw permission result.
        if ((jsPlugins == null) || (jsPlugins.isEmpty())) {
            return;
        }
        for (JsObject jsObject : jsPlugins.values()) {
            jsObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        boolean isAllAllowed = true;
        // All are allowed only if every entry is 0, PackageManager.PERMISSION_GRANTED, and an
        // empty array also counts as all allowed.
        for (int result : grantResults) {
            if (result != 0) {
                isAllAllowed = false;
            }
        }
        if (isAllAllowed) {
            // Plugins are offered the grant in the map's iteration order, which ConcurrentHashMap
            // does not define, and the first one that returns true stops the loop.
            for (JsObject jsObject : jsPlugins.values()) {
                if (jsObject.onPermissionsGranted(requestCode)) {
                    return;
                }
            }
        }
    }
}
