package com.huawei.intelligent.component.library.base.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.huawei.hms.ads.jsb.JsbConfig;
import com.huawei.hms.ads.jsb.PPSJsBridge;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.LogMessageBuilder;
import unnamed.PrefixConcatenator;

@Keep
public abstract class WebViewUtil {
    public static final String TYPE_ENTER_VIDEO_FULL = "type_enter_video_full";
    public static final String TYPE_EXIT_VIDEO_FULL = "type_exit_video_full";
    public static final String TYPE_IMAGE_CLICK = "type_image_click";
    public static final String TYPE_VIDEO_END_EXIT = "type_video_end_exit";
    public static final String DISPLAY_MODE_DISABLED = "1";
    public static final int PROGRESS_COMPLETED = 100;
    public static final String TAG = "WebViewUtil";
    /**
     * Bounds of the inclusive status range that isHttpErrorCode treats as an error.
     */
    public static final int ERROR_HTTP_STATUSCODE_FROM = 400;
    public static final int ERROR_HTTP_STATUSCODE_TO = 505;
    /**
     * Returns the content of the displayMode meta tag if present, else that of hw-force-dark-mode,
     * else the literal not_set; setDarkModeSetting evaluates it.
     */
    public static final String CUSTOM_DARK_MODE_JS_CODE = "(function () {var metas = document.getElementsByTagName('meta');var forceDarkModeMeta = metas['hw-force-dark-mode'];var colorSchemeMeta = metas['displayMode'];if(colorSchemeMeta!=undefined){   return colorSchemeMeta.content;} else if (forceDarkModeMeta!=undefined){   return forceDarkModeMeta.content;} else { return 'not_set';} })()";
    public static final long PERIOD_TEN = 10L;
    public static final long TIME_OUT = 15000L;

    /**
     * Builds a new map on each call holding one referer header; loadJs sends it with every loadUrl
     * call.
     */
    public static Map<String, String> getExtraHeader() {
        LogUtil.i(TAG, "getExtraHeader");
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("referer", "https://www.petalsearch.com");
        return extraHeaders;
    }

    /**
     * Returns the text after the first "=" of the first match, with "&" removed, or "" when
     * nothing matches. The key goes into the regex unescaped and must be followed by letters or
     * digits and then "&". Example: key "id=" on "x?id=42&" matches "?id=42&", which splits into
     * "?id" and "42&", giving "42". Only the first match is used, because the loop returns on its
     * first pass.
     */
    public static String getParamValueFromUrl(String url, String key) {
        String paramValue = "";
        String value = PrefixConcatenator.concat(url, "&");
        Pattern pattern = Pattern.compile("(\\?|&){1}#{0,1}" + key + "[a-zA-Z0-9]*(&{1})");
        Matcher matcher = pattern.matcher(value);
        while (matcher.find()) {
            paramValue = matcher.group(0).split("=")[1].replace("&", "");
            return paramValue;
        }
        return paramValue;
    }

    public static boolean isIntentAvailable(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, and those are
        // what startActivity can reach. Any such match counts as available.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Compares the URL that failed with the page's own URL by exact string equality. It is false
     * when either one is empty.
     */
    public static boolean isOriginUrlError(String failingUrl, String originalUrl) {
        if (StringUtil.isEmptyString(failingUrl) || StringUtil.isEmptyString(originalUrl)) {
            return false;
        }
        return failingUrl.equals(originalUrl);
    }

    public static void jumpToAppDetailPage(Context context, String appPkgName, String tag) {
        try {
            Intent intent = new Intent();
            // The action and package send this only to the app market's detail screen for
            // appPkgName. FLAG_ACTIVITY_NEW_TASK allows starting it from a context that is not an
            // Activity.
            SafeIntent safeIntent = new SafeIntent(intent);
            safeIntent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            safeIntent.setPackage("com.huawei.appmarket");
            safeIntent.putExtra("APP_PACKAGENAME", appPkgName);
            safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(safeIntent);
        }
        catch (ActivityNotFoundException | IllegalArgumentException e) {
            // Failures are logged under the caller's tag and not rethrown, so startWebActivity
            // still returns true after a failed fallback.
            LogUtil.w(tag, "jumpToAppDetailPage ActivityNotFoundException or IllegalArgumentException.");
        }
    }

    public static void jumpToAppMarket(Context context, String tag) {
        try {
            Intent intent = new Intent("com.huawei.appmarket.intent.action.MainActivity");
            SafeIntent safeIntent = new SafeIntent(intent);
            safeIntent.setPackage("com.huawei.appmarket");
            safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(safeIntent);
        }
        catch (ActivityNotFoundException | IllegalArgumentException e) {
            LogUtil.w(tag, "jumpToAppMarket ActivityNotFoundException or IllegalArgumentException");
        }
    }

    public static void loadJs(WebView webView, String actionJs) {
        // A null WebView or a null or empty script is logged and skipped rather than passed to
        // loadUrl.
        if (webView == null || StringUtil.isNullString(actionJs)) {
            LogUtil.e(TAG, "loadJs webView is null or actionJs is empty");
            return;
        }
        webView.loadUrl(actionJs, getExtraHeader());
    }

    public static void onPageForceDarkModeChanged(String forceDarkModeJsResult, WebView webView) {
        // setForceDark exists only from API 29 (Q), so older devices return early.
        if (webView == null || TextUtils.isEmpty(forceDarkModeJsResult) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        // evaluateJavascript delivers a JSON-quoted string, so a contains check matches "\"1\"".
        // Any result holding a 1 turns force dark off. Nothing here turns it back on.
        if (forceDarkModeJsResult.contains(DISPLAY_MODE_DISABLED)) {
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null) {
                webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
    }

    public static boolean overrideUrlLoading(String url, Context context, String tag) {
        if (!url.startsWith("intent://") && !url.startsWith("android-app://")) {
            // Any URL starting with "http" returns false, which leaves it for the WebView to load
            // itself.
            if (url.startsWith("http")) {
                LogUtil.w(tag, "loadUrlByWebView---startActivity，http/https");

                return false;
            }
            try {
                // Other schemes, such as tel: or mailto:, become a plain ACTION_VIEW intent.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                LogUtil.i(tag, "loadUrlByWebView---startActivity");
                return startWebActivity(url, intent, context, tag);
            }
            catch (ActivityNotFoundException | SecurityException e) {
                LogUtil.w(tag, "shouldOverrideUrlLoading ActivityNotFoundException");
                return false;
            }
        }
        else {
            try {
                SafeIntent intent;
                if (url.startsWith("android-app://")) {
                    LogUtil.i(tag, "loadUrlByWebView---startActivity，android-app://");
                    intent = new SafeIntent(Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME));
                }
                else {
                    LogUtil.i(tag, "loadUrlByWebView---startActivity，Intent");
                    intent = new SafeIntent(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
                }

                // Adding BROWSABLE and clearing the component and selector means a parsed intent
                // can reach only activities that declare themselves openable from a browser, never
                // a named component.
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                return startWebActivity(url, intent, context, tag);
            }
            catch (URISyntaxException | ActivityNotFoundException | SecurityException | IllegalArgumentException e) {
                // Parse or launch failures all return false, so the WebView gets the URL back.
                LogUtil.w("Browser", "overrideUrlLoading Exception: Bad URI = " + url);
                return false;
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static PPSJsBridge setBaseWebViewSetting(WebView webView) {
        if (webView == null) {
            return null;
        }
        // File URLs may not read other files or cross origins, and content: access and geolocation
        // are off, while JavaScript and DOM storage stay on for page scripts.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setLoadWithOverviewMode(true); // auto resize
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setGeolocationEnabled(false);
        // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images,
        // instead of blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Removes the accessibility and accessibilityTraversal JavaScript interfaces by name, so
        // pages cannot call objects registered under them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // The bridge is initialised again on every call, with user info enabled, and the returned
        // bridge is bound to this WebView.
        PPSJsBridge.init(new JsbConfig.Builder().enableUserInfo(true).build());
        PPSJsBridge ppsJsBridge = new PPSJsBridge(webView);

        return ppsJsBridge;
    }

    public static void setCacheMode(WebView webView) {
        if (webView == null) {
            return;
        }
        // With no network, cached pages are used even when stale. Otherwise the normal cache rules
        // apply.
        if (!NetworkUtils.isNetworkAvailable(HiBoardAppUtils.getInstance().getAppContext())) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    public static boolean startWebActivity(String url, Intent intent, Context context, String tag) {

        // FLAG_ACTIVITY_CLEAR_TOP with NEW_TASK brings an existing instance of the target forward,
        // and NEW_TASK also allows starting from a non-Activity context.
        if (isIntentAvailable(intent, context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        else if (!TextUtils.isEmpty(url) && url.startsWith("intent://")) {
            String pkgName = intent.getPackage();

            // Without a package in the parsed intent the market's main screen opens. Otherwise the
            // detail page for that package opens.
            if (TextUtils.isEmpty(pkgName)) {
                jumpToAppMarket(context, tag);
            }
            else {
                jumpToAppDetailPage(context, pkgName, tag);
            }
            return true;
        }
        return false;
    }

    //https://hapjs.org/app/com.huawei.fastapp/main/
    //转换后的URL为 hap://app/com.huawei.fastapp/main/
    public static String transferQuickAppUrl(String url) {
        String resultUrl = url;
        String sCommonQuickAppName = "hap://app/";
        String s1QuickAppName = "https://hapjs.org/app/";
        if (!url.startsWith(sCommonQuickAppName) && url.startsWith(s1QuickAppName)) {
            resultUrl = LogMessageBuilder.create(sCommonQuickAppName)
                .append(url.substring(s1QuickAppName.length()))
                .toString();
        }
        return resultUrl;
    }

    public static String getJsString(String type) {
        String js = "";
        // A switch on a null String throws NullPointerException. An unknown type falls through and
        // returns "".
        switch (type) {
            case TYPE_ENTER_VIDEO_FULL:
                // Acts only when the page has exactly one video. A paused video is played and
                // paused again, so it enters fullscreen still paused.
                js = "javascript: var list = document.getElementsByTagName('video');"
                    + "if (list.length == 1){var v=list[0];  if (v) {   v.style.setProperty('display', 'block');   v.webkitEnterFullscreen();  if (!v.paused) {      v.play();  } else {      v.play();     v.pause();  }  }} ";
                break;
            case TYPE_EXIT_VIDEO_FULL:
                js = "javascript: var v=document.getElementsByTagName('video')[0];  if (v) {    v.webkitExitFullscreen();   if (!v.paused) {      v.play();   }  }";
                break;
            case TYPE_VIDEO_END_EXIT:
                // Registers an ended listener so the single video leaves fullscreen when playback
                // finishes.
                js = "javascript: var list = document.getElementsByTagName('video'); " + "if (list.length == 1){var v = list[0];"
                    + "v.addEventListener('ended', function() { v.webkitExitFullscreen(); }, true); } ";
                break;
            case TYPE_IMAGE_CLICK:
                // Each image stores its handler on itself and reuses it, so injecting this script
                // again does not stack listeners. A click clears any text selection.
                js = "javascript: (function() {"
                    + "var images = document.getElementsByTagName(\"img\");"
                    + "for (var i = 0; i < images.length; i++){"
                    + "if (!images[i].hiBoardNewsDetailClickHandler) {" + "images[i].hiBoardNewsDetailClickHandler = () => {"
                    + "window.getSelection ? window.getSelection().removeAllRanges() : document.selection.empty();" + "}" + "}"
                    + "images[i].addEventListener(\"click\", images[i].hiBoardNewsDetailClickHandler)" + "}" + "})()";
                break;

        }
        return js;
    }

    public static boolean isHttpErrorCode(int errorCode) {
        // Inclusive on both ends. 400 and 505 count, while 399 and 506 do not.
        return errorCode >= ERROR_HTTP_STATUSCODE_FROM && errorCode <= ERROR_HTTP_STATUSCODE_TO;
    }

    public static void setDarkModeSetting(WebView webView) {
        if (webView == null) {
            return;
        }
        // The result comes back asynchronously on the callback, so the force-dark change happens
        // after this method returns.
        webView.evaluateJavascript(
            CUSTOM_DARK_MODE_JS_CODE,
            value -> onPageForceDarkModeChanged(value, webView));
    }

    public static void setWebChromeClient(WebView webView) {
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Only the default behaviour runs, so progress is not reported anywhere.
                    super.onProgressChanged(view, progress);
                }
            });
        }
    }
}
