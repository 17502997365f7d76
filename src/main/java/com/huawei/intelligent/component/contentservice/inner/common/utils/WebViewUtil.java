/*
 * Configures Android WebViews for news and content pages, decides where the links they open should
 * go, and builds the scripts injected into them. Setup runs through applyWebSettings (also called
 * by createJsBridge), then optionally applyCacheMode, registerJsInterfaces and the dark-mode
 * helpers. Later calls overwrite earlier ones on the same WebSettings, for example cache mode and
 * force dark. Navigation goes from handleUrlOverride to openUrlIntent, which starts an activity
 * that can handle the link or falls back to the app market pages. Other helpers turn subject-item
 * JSON into a NewsModel and open news detail or a WebView activity. The class has no mutable
 * fields; every field is a static constant.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.huawei.hms.ads.jsb.JsbConfig;
import com.huawei.hms.ads.jsb.PPSJsBridge;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.modules.main.logic.JavaScriptInterface;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.WebviewActivity;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.library.base.util.ActivityUtils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.LogFormatter;


/**
 * Every member is static, so callers never need an instance; abstract blocks direct instantiation.
 */
public abstract class WebViewUtil {
    public static final String TAG = "WebViewUtil";

    /**
     * URL prefixes that handleUrlOverride parses with Intent.parseUri, each with its own parse
     * flag.
     */
    private static final String SCHEME_INTENT = "intent://";

    private static final String SCHEME_ANDROID_APP = "android-app://";

    /**
     * Market action and package used by jumpToAppMarket and jumpToAppDetailPage; both intents name
     * this package explicitly, so only that app can receive them.
     */
    private static final String APP_MARKET_ACTION = "com.huawei.appmarket.intent.action.MainActivity";

    private static final String APP_DETAIL_ACTION = "com.huawei.appmarket.intent.action.AppDetail";

    private static final String APP_MARKET_PACKAGE_NAME = "com.huawei.appmarket";

    /**
     * Used as a prefix test in handleUrlOverride, so it matches both http and https URLs.
     */
    public static final String SCHEME_HTTP = "http";

    /**
     * Names of JavaScript interfaces removed in applyWebSettings and registerJsInterfaces, so
     * after either call no object stays exposed to page scripts under these names.
     */
    public static final String ACCESSIBILITY = "accessibility";

    public static final String ACCESSIBILITY_TRAVERSAL = "accessibilityTraversal";

    /**
     * Inclusive bounds for isHttpErrorCode: 400 and 505 count as errors, 399 and 506 do not.
     */
    public static final int ERROR_MIN_CODE = 400;

    public static final int ERROR_MAX_CODE = 505;

    /**
     * Returns the content of the meta named displayMode if present, else that of
     * hw-force-dark-mode, else the text not_set; metas[name] finds the element by its name
     * attribute. updateForceDarkByMeta runs it and hands the result to disableForceDark.
     */
    public static final String JS_COLOR_SCHEME_RET = "(function () {var metas = document.getElementsByTagName('meta');var forceDarkModeMeta = metas['hw-force-dark-mode'];var colorSchemeMeta = metas['displayMode'];if(colorSchemeMeta!=undefined){   return colorSchemeMeta.content;} else if (forceDarkModeMeta!=undefined){   return forceDarkModeMeta.content;} else { return 'not_set';} })()";

    /**
     * Appended to the URL in getQueryParam so the last parameter also ends in &, then stripped
     * from the matched value.
     */
    private static final String PKG_STR = "&";

    public static final String REFERER = "referer";

    private static final String VIDEO_TAG = "video";

    /**
     * Action keys accepted by getActionJs; any other key yields an empty script.
     */
    public static final String TYPE_ENTER_VIDEO_FULL = "type_enter_video_full";

    public static final String TYPE_EXIT_VIDEO_FULL = "type_exit_video_full";

    public static final String TYPE_VIDEO_END_EXIT = "type_video_end_exit";

    public static final String TYPE_IMAGE_CLICK = "type_image_click";

    public static final String PETAL_SEARCH_URL = "https://www.petalsearch.com";

    /**
     * Bundle key under which openWebViewActivity stores an empty string.
     */
    public static final String TYPE = "cp_name";

    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Returns null for a null WebView. Otherwise it applies the shared settings first, so
     * JavaScript is already enabled when the bridge binds. It then sets the global PPSJsBridge
     * config with user info enabled and binds a new bridge to this WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static PPSJsBridge createJsBridge(WebView webView) {
        if (webView == null) {
            return null;
        }
        WebViewUtil.applyWebSettings(webView);
        JsbConfig jsbConfig = new JsbConfig.Builder()
                .enableUserInfo(true)
                .build();
        PPSJsBridge.init(jsbConfig);
        return new PPSJsBridge(webView);
    }

    /**
     * Sets zoom, storage, file access, mixed content, JavaScript and cache options. Cache mode is
     * reset to LOAD_DEFAULT here, so applyCacheMode must run after this call or its offline mode
     * is lost.
     */
    public static void applyWebSettings(WebView webView) {

        WebSettings webSettings = webView.getSettings();

        // 缩放相关
        webSettings.setSupportZoom(true);
        // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        // Wide viewport plus overview mode lays the page out at its viewport width and first shows
        // it zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setLoadWithOverviewMode(true);

        // DOM存储：已启用
        webSettings.setDomStorageEnabled(true);
        // 文件访问权限：禁用（核心防护）
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(false); // 禁止内容提供者访问
        // 位置权限：禁用
        webSettings.setGeolocationEnabled(false);
        // 混合内容：兼容模式（允许HTTPS页面加载HTTP图片等被动内容，阻止HTTP脚本等主动内容）
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // JavaScript：启用
        webSettings.setJavaScriptEnabled(true);
        // 缓存模式：默认
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Drops any objects exposed under these names before pages run.
        webView.removeJavascriptInterface(ACCESSIBILITY);
        webView.removeJavascriptInterface(ACCESSIBILITY_TRAVERSAL);
        // Lets pages start media without a user tap, including the play calls in the getActionJs
        // video scripts.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    // 两个字符串均非空且相等时返回true
    public static boolean isEqualString(String first, String second) {
        if (!StringUtil.isEmptyString(first) && !StringUtil.isEmptyString(second)) {
            return first.equals(second);
        }
        return false;
    }

    /**
     * Picks cache mode from current connectivity. When offline, cached copies are used even if
     * expired, and the network is tried only when nothing is cached. When online, normal HTTP
     * cache rules apply. Does nothing for a null WebView.
     */
    public static void applyCacheMode(WebView webView) {
        if (webView == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(HiBoardAppUtils.getInstance().getAppContext())) // 网络检测
        {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    public static boolean handleUrlOverride(String url,
                                            Context context,
                                            String logtag) {
        if (url.startsWith(SCHEME_INTENT) || url.startsWith(SCHEME_ANDROID_APP)) {
            try {
                SafeIntent intent;
                if (url.startsWith(SCHEME_ANDROID_APP)) {
                    LogUtil.i(logtag, "loadUrlByWebView---startActivity，android-app://");
                    intent = new SafeIntent(Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME));
                } else {
                    LogUtil.i(logtag, "loadUrlByWebView---startActivity，Intent");
                    intent = new SafeIntent(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
                }
                // Adds BROWSABLE and clears any component and selector carried in the URI.
                // Resolution is then implicit, and only activities declaring BROWSABLE for the
                // intent's action and data can match.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                return openUrlIntent(url, intent, context, logtag);
            } catch (URISyntaxException | ActivityNotFoundException | SecurityException | IllegalArgumentException e) {
                // Parse errors and launch failures end in false, so the caller is told the URL was
                // not handled.
                LogFormatter.log("overrideUrlLoading Exception: Bad URI = ", url, "Browser");
                return false;
            }
        } else if (url.startsWith(SCHEME_HTTP)) {
            LogUtil.i(logtag, "loadUrlByWebView---startActivity，http/https");
            return false;
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                LogUtil.i(logtag, "loadUrlByWebView---startActivity");
                return openUrlIntent(url, intent, context, logtag);
            } catch (ActivityNotFoundException | SecurityException e) {
                LogUtil.e(logtag, "shouldOverrideUrlLoading ActivityNotFoundException");
                return false;
            }
        }
    }

    public static boolean openUrlIntent(String url,
                                        Intent intent,
                                        Context context,
                                        String logTag) {
        boolean canResolveIntent = canResolveIntent(intent, context);
        if (canResolveIntent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // startActivity can still throw here; handleUrlOverride catches
            // ActivityNotFoundException and SecurityException from this call.
            context.startActivity(intent);
            return true;
        } else {
            String appPackage = intent.getPackage();
            if (!TextUtils.isEmpty(url) && url.startsWith(SCHEME_INTENT)) {
                if (TextUtils.isEmpty(appPackage)) {
                    jumpToAppMarket(context, logTag);
                } else {
                    jumpToAppDetailPage(context, appPackage, logTag);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, the same set an
     * implicit startActivity considers. An empty list means no match.
     */
    public static boolean canResolveIntent(Intent intent, Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Opens the market's main screen by action, limited to the market package; a missing market is
     * logged, not thrown.
     */
    public static void jumpToAppMarket(Context context, String logTag) {
        try {
            SafeIntent intent = new SafeIntent(new Intent(APP_MARKET_ACTION));
            intent.setPackage(APP_MARKET_PACKAGE_NAME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException ex) {
            LogUtil.w(logTag, "jumpToAppMarket ActivityNotFoundException or IllegalArgumentException");
        }
    }

    /**
     * Opens the market detail page for pkg, passed in the APP_PACKAGENAME extra. Failures are
     * logged and swallowed, so callers cannot tell whether the page opened.
     */
    public static void jumpToAppDetailPage(Context context, String pkg, String logTag) {
        try {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setAction(APP_DETAIL_ACTION);
            intent.setPackage(APP_MARKET_PACKAGE_NAME);
            intent.putExtra("APP_PACKAGENAME", pkg);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException ex) {
            LogUtil.w(logTag, "jumpToAppDetailPage ActivityNotFoundException or IllegalArgumentException.");
        }
    }

    /**
     * Runs a javascript: URL, such as a getActionJs result, through loadUrl with the referer
     * header from getExtraHeaders. A null WebView, or a script that StringUtil.isNullString
     * rejects, is logged and skipped.
     */
    public static void loadJs(WebView webView,
                              String urlString) {
        if (webView == null || StringUtil.isNullString(urlString)) {
            LogUtil.e(TAG, "loadJs webView is null or actionJs is empty");
            return;
        }
        webView.loadUrl(urlString, getExtraHeaders());
    }

    /**
     * Shows the string as HTML markup rather than fetching it as a URL. The markup is UTF-8
     * encoded and Base64 wrapped, because loadData with base64 encoding keeps characters such as #
     * and % from being read as URL syntax. webView must not be null, and an empty string does
     * nothing.
     */
    public static void loadPreloadData(WebView webView,
                                       String preloadUrl) {
        if (TextUtils.isEmpty(preloadUrl)) {
            LogUtil.i(TAG, "preload empty");
            return;
        }
        try {
            webView.loadData(Base64.encodeToString(preloadUrl.getBytes(CHARSET_UTF8), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "load preload data error: " + e.getMessage());
        }
    }

    /**
     * Builds a new map on each call, so callers may change it freely. The map has one entry:
     * referer set to the Petal Search URL.
     */
    public static Map<String, String> getExtraHeaders() {
        LogUtil.i(TAG, "getExtraHeader");
        Map<String, String> header = new HashMap<String, String>();
        header.put(REFERER, PETAL_SEARCH_URL);
        return header;
    }

    /**
     * Maps an action key to a javascript: script for loadJs. Unknown keys give an empty string,
     * and a null key throws, as a switch on a null String does.
     */
    public static String getActionJs(String actionType) {
        String actionJs = "";
        switch (actionType) {
            case TYPE_ENTER_VIDEO_FULL:
                // Acts only when the page has exactly one video. It makes the video visible and
                // enters native fullscreen. A playing video gets play again; a paused one gets
                // play and then pause, so it ends paused.
                actionJs = "javascript: var list = document.getElementsByTagName('" + VIDEO_TAG
                        + "');"
                        + "if (list.length == 1){var v=list[0];"
                        + " "
                        + " if (v) {"
                        + "  "
                        + " v.style.setProperty('display', 'block');"
                        + "  "
                        + " v.webkitEnterFullscreen();"
                        + " "
                        + " if (!v.paused) {"
                        + "      v.play();"
                        + "  } else {"
                        + "      v.play();"
                        + "     v.pause();"
                        + "  }"
                        + " "
                        + " }}"
                        + " ";
                break;
            case TYPE_EXIT_VIDEO_FULL:
                // Targets the first video element whatever the count, exits fullscreen, and calls
                // play again when the video is not paused.
                actionJs = "javascript: var v=document.getElementsByTagName('"
                        + VIDEO_TAG
                        + "')[0];"
                        + " "
                        + " if (v) {"
                        + "   "
                        + " v.webkitExitFullscreen();"
                        + "   "
                        + "if (!v.paused) {"
                        + "      v.play();"
                        + "   }"
                        + "  }";
                break;
            case TYPE_VIDEO_END_EXIT:
                // With exactly one video, registers a capture-phase ended listener that leaves
                // fullscreen when playback finishes; each injection registers a new anonymous
                // function.
                actionJs = "javascript: var list = document.getElementsByTagName('" + VIDEO_TAG
                        + "'); if (list.length == 1){var v = list[0];"
                        + "v.addEventListener('ended', function() {"
                        + " v.webkitExitFullscreen();"
                        + " }, "
                        + "true); "
                        + "} ";
                break;
            case TYPE_IMAGE_CLICK:
                // Stores one handler function on each img element and reuses it on later
                // injections. Because addEventListener ignores a repeat of the same function,
                // running this script twice adds no second listener. The handler clears the page's
                // text selection on click.
                actionJs = "javascript: (function() {"
                        + "var images = document.getElementsByTagName(\"img\");"
                        + "for (var i = 0; i < images.length; i++){"
                        + "if (!images[i].hiBoardNewsDetailClickHandler) {"
                        + "images[i].hiBoardNewsDetailClickHandler = () => {"
                        + "window.getSelection ? window.getSelection().removeAllRanges() : document.selection.empty();"
                        + "}"
                        + "}"
                        + "images[i].addEventListener(\"click\", images[i].hiBoardNewsDetailClickHandler)"
                        + "}"
                        + "})()";
                break;
            default:
                break;
        }
        return actionJs;
    }

    /**
     * A parse failure gives an empty Optional. Title, id, cp id, URL, distribution and text flag
     * are copied as given, and stick is set to 0. The JSON type field is only logged, never
     * copied.
     */
    public static Optional<NewsModel> parseSubjectItem(String data,
                                                       String logTag) {
        HwSubjectItem hwSubjectItem = GsonUtil.fromJson(data, HwSubjectItem.class).orElse(null);
        if (hwSubjectItem == null) {
            LogUtil.i(logTag, "parse subjectItemJson failed, json = " + data);
            return Optional.empty();
        }
        LogUtil.i(logTag, "title = " + hwSubjectItem.title
                + ", newsId = " + hwSubjectItem.newsId
                + ", cpId = " + hwSubjectItem.cpId
                + ", type = " + hwSubjectItem.type
                + ", multiUrlDistribution = " + hwSubjectItem.multiUrlDistribution
                + ", hasText = " + hwSubjectItem.hasText
                + ", imageUrl = " + hwSubjectItem.imageUrl);
        NewsModel currentNewsModel = new NewsModel();
        currentNewsModel.setNewsUrl(hwSubjectItem.url);
        currentNewsModel.setNewsTitle(hwSubjectItem.title);
        currentNewsModel.setCpId(hwSubjectItem.cpId);
        currentNewsModel.setMultiUrlDistribution(hwSubjectItem.multiUrlDistribution);
        currentNewsModel.setNewsId(hwSubjectItem.newsId);
        currentNewsModel.setHasText(hwSubjectItem.hasText);
        currentNewsModel.setStick(0);
        // Only when Utils.isUrlLegal accepts the image URL does the model get a picture, newsType
        // 2, template 4 and a type from calcType(4, 2, 0); otherwise those fields keep the
        // NewsModel defaults.
        if (Utils.isUrlLegal(hwSubjectItem.imageUrl)) {
            currentNewsModel.setPic1(hwSubjectItem.imageUrl);
            currentNewsModel.setNewsType(2);
            currentNewsModel.setTemplate(4);
            currentNewsModel.setType(NewsModel.calcType(currentNewsModel.getTemplate(),
                    currentNewsModel.getNewsType(),
                    currentNewsModel.getStick()));
        }
        return Optional.of(currentNewsModel);
    }

    /**
     * Builds one JavaScriptInterface for the context and sets each of its ten listeners from
     * interfaceObj through ClassCastUtils.castClass. The same instance is exposed under two names,
     * JSAPI and HW_FeedsSDK_JS, so scripts using either name reach the same listeners.
     */
    public static void registerJsInterfaces(WebView webView,
                                            Context context,
                                            Object interfaceObj) {
        JavaScriptInterface javascriptInterface = new JavaScriptInterface(context);

        javascriptInterface.setOnReadingRateUpdateListener(
                ClassCastUtils.castClass(interfaceObj, JavaScriptInterface.ReadingRateUpdateListener.class));
        javascriptInterface.setOnOtherNewsClickListener(
                ClassCastUtils.castClass(interfaceObj, JavaScriptInterface.OtherNewsClickListener.class));
        javascriptInterface.setOnMoreNewsClickListener(
                ClassCastUtils.castClass(interfaceObj, JavaScriptInterface.MoreNewsClickListener.class));
        javascriptInterface.setOnPicViewListener(
                ClassCastUtils.castClass(interfaceObj, JavaScriptInterface.PicViewListener.class));
        javascriptInterface.setOnPopularServiceViewListener(
                ClassCastUtils.castClass(interfaceObj, JavaScriptInterface.PopularServiceViewListener.class));
        javascriptInterface.setOnHwSubjectItemClickedListener(
                ClassCastUtils.castClass(interfaceObj, JavaScriptInterface.HwSubjectItemListener.class));
        javascriptInterface.setOnGetH5UrlListener(
                ClassCastUtils.castClass(interfaceObj, JavaScriptInterface.H5UrlListener.class));
        javascriptInterface.setOnOpenShareListener(
                ClassCastUtils.castClass(interfaceObj, JavaScriptInterface.OpenShareListener.class));
        javascriptInterface.setOnGetVisibleAreaHeightListener(
                ClassCastUtils.castClass(interfaceObj, JavaScriptInterface.VisibleAreaHeightListener.class));
        javascriptInterface.setOnDownloadAppListener(
                ClassCastUtils.castClass(interfaceObj, JavaScriptInterface.DownloadAppListener.class));
        webView.addJavascriptInterface(javascriptInterface, "JSAPI");
        webView.addJavascriptInterface(javascriptInterface, "HW_FeedsSDK_JS");
        // Keeps the accessibility names removed even when this runs without applyWebSettings.
        webView.removeJavascriptInterface(ACCESSIBILITY);
        webView.removeJavascriptInterface(ACCESSIBILITY_TRAVERSAL);
    }

    /**
     * Reads the loaded page's dark-mode meta and passes the answer to disableForceDark in the
     * callback. evaluateJavascript returns the value JSON-encoded, so content 1 arrives as the
     * quoted string "1", which disableForceDark tests with contains. Run this after the page head
     * has loaded, or the script finds no meta and returns not_set.
     */
    public static void updateForceDarkByMeta(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript(JS_COLOR_SCHEME_RET, (s) -> WebViewUtil.disableForceDark(s, webView));
    }

    /**
     * Opens news detail only when url is non-empty, equals the stored item's URL exactly, and the
     * item passes isNewsModelValid. Any failed check returns false, leaving the URL to the caller.
     * The scenario string is 44 when the target is the news detail activity, else 68.
     */
    public static boolean handleSubjectItemClick(String url,
                                                 NewsModel mClickedSubjectItem,
                                                 TargetManager.Target mTarget,
                                                 Context context,
                                                 String logTag) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.i(logTag, "url is empty");
            return false;
        }
        if (mClickedSubjectItem == null || !TextUtils.equals(mClickedSubjectItem.getNewsUrl(), url)) {
            LogUtil.i(logTag, "mClickedSubjectItem is null or url is not same");
            return false;
        }
        if (!isNewsModelValid(mClickedSubjectItem, logTag)) {
            return false;
        }
        String scenario = TargetManager.getInstance().isNewsDetailActivity(mTarget) ? "44" : "68";
        ActivityHelper.openNewsDetail(context, String.valueOf(3), mClickedSubjectItem, -1, scenario);

        return true;
    }

    /**
     * Valid means non-null with a non-empty title, news id, cp id and URL; imageUrl and the other
     * fields are not checked.
     */
    public static boolean isNewsModelValid(NewsModel mClickedSubjectItem,
                                           String logTag) {
        if (mClickedSubjectItem == null) {
            return false;
        }
        if (TextUtils.isEmpty(mClickedSubjectItem.getNewsTitle())
                || TextUtils.isEmpty(mClickedSubjectItem.getNewsId())
                || TextUtils.isEmpty(mClickedSubjectItem.getCpId())
                || TextUtils.isEmpty(mClickedSubjectItem.getNewsUrl())) {
            LogUtil.i(logTag, "isNewsModelValid false");
            return false;
        }
        LogUtil.i(logTag, "isNewsModelValid true");
        return true;
    }

    /**
     * Turns force dark off on API 29 and above, where setForceDark exists, when value contains the
     * character 1. For example, the callback string "1", quotes included, matches. It never
     * switches force dark on, so a page without the meta keeps whatever applyForceDark set.
     */
    public static void disableForceDark(String value,
                                        WebView webView) {
        if (webView != null && !TextUtils.isEmpty(value) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (value.contains("1")) {
                WebSettings webSettings = webView.getSettings();
                if (webSettings != null) {
                    webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
                    LogUtil.i(TAG, "setForceDark off success");
                }
            }
        }
    }

    /**
     * Sets force dark from the system dark mode reported by Utils.isDarkMode. Calling this after
     * disableForceDark turns force dark back on in dark mode, so the meta check has to run after
     * this.
     */
    public static void applyForceDark(Context context,
                                      WebSettings webSettings) {
        if (context == null || webSettings == null) {
            LogUtil.e(TAG, "context or settings is null");
            return;
        }
        // The version gate here is TempUtil.isQVersion, not the SDK check used in
        // disableForceDark.
        if (!TempUtil.isQVersion()) {
            LogUtil.w(TAG, "is not Q version, not support dark mode");
            return;
        }
        boolean darkMode = Utils.isDarkMode(context);
        if (darkMode) {
            LogUtil.i(TAG, "force dark on");
            webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
        } else {
            LogUtil.i(TAG, "force dark off");
            webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
        }
    }

    /**
     * Installs a chrome client whose progress callback only calls the default behaviour, replacing
     * any chrome client set earlier on this WebView.
     */
    public static void setChromeClient(WebView webView) {
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view,
                                              int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

            });
        }
    }


    /**
     * Uses a black background only when dark mode and the force dark policy both hold, else white,
     * then hands the settings to applyForceDark. Force dark itself follows dark mode alone, not
     * the policy check.
     */
    public static void setWebViewBackground(Context context,
                                            WebView webView) {
        if (context == null || webView == null) {
            LogUtil.w(TAG, "setWebViewBgColor params is null");
            return;
        }
        // 深色模式适配
        if (Utils.isDarkMode(context) && Utils.isForceDarkPolicy()) {
            LogUtil.i(TAG, "setWebViewBgColor isDarkMode And isForceDarkPolicy is true");
            webView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        } else {
            LogUtil.i(TAG, "setWebViewBgColor isDarkMode And isForceDarkPolicy is false");
            webView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        WebSettings webSettings = webView.getSettings();
        if (webSettings == null) {
            LogUtil.w(TAG, "setWebViewBgColor webView.getSettings is null");
            return;
        }
        WebViewUtil.applyForceDark(context, webSettings);
    }

    /**
     * Example: 404 gives true, 302 gives false.
     */
    public static boolean isHttpErrorCode(int statusCode) {
        return statusCode >= ERROR_MIN_CODE && statusCode <= ERROR_MAX_CODE;
    }

    public static String normalizeHapUrl(String url) {
        if (!url.startsWith("hap://app/")
                && url.startsWith("https://hapjs.org/app/")) {
            return "hap://app/" + url.substring("https://hapjs.org/app/".length());
        }
        return url;
    }

    /**
     * Appends & so the pattern can require a trailing & after each parameter. It searches for ? or
     * &, an optional #, the name, letters or digits, then &. For the first match it returns the
     * text after the first = with & removed; no match gives an empty string.
     */
    public static String getQueryParam(String url,
                                       String name) {
        String query = url + PKG_STR;
        String regExp = "(\\?|&){1}#{0,1}" + name + "[a-zA-Z0-9]*(&{1})";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(query);
        if (matcher.find()) {
            return matcher.group(0).split("=")[1].replace(PKG_STR, "");
        }
        return "";
    }

    // 打开webview活动
    public static void openWebViewActivity(String url) {
        // Starts from the application context, so NEW_TASK is needed to start the activity. The
        // bundle carries the URL, an empty cp_name and open_type 101, and the launch goes through
        // ActivityUtils.checkEmui11StartActivity.
        Intent intent = new Intent();
        intent.setClass(HiBoardAppUtils.getInstance().getAppContext(), WebviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, "");
        bundle.putString("url", url);
        bundle.putInt("open_type", 101);
        intent.putExtras(bundle);
        ActivityUtils.checkEmui11StartActivity(HiBoardAppUtils.getInstance().getAppContext(), intent);
    }

    @Keep
    public static final class HwSubjectItem {
        public String title;

        public String newsId;

        public String url;

        public String cpId;

        public String hasText;

        public String multiUrlDistribution;

        public String imageUrl;

        public int type;
    }
}
