/*
 * Configures feed WebViews and decides whether a URL's host is allowed. setup applies settings and
 * listeners to one WebView and removes named JavaScript interfaces from it. isInWhiteList fills
 * the shared whiteList on first use, from a remote config observer and then, if it is still empty,
 * from a bundled assets JSON. It compares the URL's exact host with each entry and reports most
 * decided results to analytics. The dark-mode helpers either push the current mode to page script
 * or switch off WebView forced darkening.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.lifecycle.Observer
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

import java.net.URL

import org.json.JSONArray
import org.json.JSONObject

/**
 * @Description Feed流WebView管理
 */
@SuppressLint("StaticFieldLeak")
public object FeedWebViewManager {
    /**
     * Filled on first use. Once non-empty, isInWhiteList does not reload it, but each later
     * delivery from the remote observer clears and refills it in place.
     */
    private var whiteList = arrayListOf<String>()

    /**
     * Applies the settings and listeners first, then removes the named JavaScript interfaces from
     * the same WebView.
     */
    public fun setup(webView: WebView, javaScriptEnable: Boolean) {
        setupSettings(webView, javaScriptEnable)
        removeJsInterfaces(webView)
    }

    @SuppressLint("NewApi", "SetJavaScriptEnabled")
    private fun setupSettings(webView: WebView, javaScriptEnable: Boolean) {
        webView.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            setNeedInitialFocus(false)

            // JavaScript follows the caller's flag, while DOM storage is always on.
            javaScriptEnabled = javaScriptEnable
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT

            @Suppress("DEPRECATION")
            savePassword = false
            @Suppress("DEPRECATION")
            pluginState = WebSettings.PluginState.ON
            // File and content access are disabled, including access from file URLs.
            allowFileAccess = false
            allowContentAccess = false
            allowFileAccessFromFileURLs = false
            @Suppress("DEPRECATION")
            allowUniversalAccessFromFileURLs = false
            defaultTextEncodingName = "UTF-8"
            @Suppress("DEPRECATION")
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            // A failure here is logged and the remaining settings are still applied.
            kotlin.runCatching {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            }.onFailure {
                Log.e("FeedWebViewManager", "webView crash on setAcceptThirdParty")
            }
            forceDark = WebSettings.FORCE_DARK_OFF
            webView.setBackgroundColor(Color.TRANSPARENT)
            // 设置填充透明度 范围：0-255
            webView.background?.alpha = 2
            webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            webView.isLongClickable = true
            webView.isHorizontalScrollBarEnabled = false
            webView.isVerticalScrollBarEnabled = false
            // onLongClick returns false, so the long press is not consumed here.
            webView.setOnLongClickListener { v -> onLongClick(v) }
            // Back presses go to onBackKey so they step back through page history first.
            webView.setOnKeyListener { v, keyCode, event ->
                onBackKey(webView, v, keyCode, event)
            }
        }
    }

    /**
     * Removes these names from the WebView's JavaScript interface table, so page script cannot
     * reach objects registered under them.
     */
    private fun removeJsInterfaces(view: WebView) {
        view.removeJavascriptInterface("searchBoxJavaBridge_")
        view.removeJavascriptInterface("accessibility")
        view.removeJavascriptInterface("accessibilityTraversal")
    }

    private fun onLongClick(v: View?): Boolean {
        return false
    }

    private fun onBackKey(
        webView: WebView,
        view: View?,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Only a back-key down is consumed, and only while history exists. Otherwise false lets
        // the host handle back.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return false
    }

    /**
     * Registers an observer on the "webpage_whitelist" config. Each delivery clears the given list
     * and adds the non-empty comma-separated items, so "a,,b" yields a and b, then merges the
     * bundled list into this object's whiteList. Nothing is registered when the processor is null.
     */
    internal fun fetchRemoteWhiteList(whiteList: ArrayList<String>) {
        val startTime = System.currentTimeMillis()
        SdkStateHolder.processor?.getObserveConfigStringValue(
            "webpage_whitelist",
            observer = Observer { data ->
                whiteList.clear()
                data?.split(",")?.forEach { item ->
                    if (item.isNotEmpty()) {
                        Logger.d("FeedWebViewManager", "item:$item")
                        whiteList.add(item)
                    }
                }
                Logger.i(
                    "FeedWebViewManager",
                    "getRemoteWhiteList length:${whiteList.size} time(ms):${
                        System.currentTimeMillis() - startTime
                    }"
                )
                loadNativeWhiteList(this.whiteList)
            }
        )
    }

    fun isInWhiteList(url: String): Boolean {
        if (url.isEmpty()) {
            return false
        }
        try {
            // The remote observer may not have delivered yet, so the bundled list is loaded
            // directly if the list is still empty.
            if (whiteList.isEmpty()) {
                fetchRemoteWhiteList(whiteList)

                if (whiteList.isEmpty()) {
                    loadNativeWhiteList(whiteList)
                }
            }
            // 检查是否白名单为空
            if (whiteList.isEmpty()) {
                Logger.i("FeedWebViewManager", "whiteList is empty")
                reportWhiteListResult(false, url)
                return false
            }
            // Matching is exact host equality, so an entry for a parent domain does not match its
            // subdomains. A malformed URL makes the URL constructor throw; the catch below then
            // returns false without a report.
            for (item in whiteList) {
                val urlHost = URL(url).host
                Logger.d("FeedWebViewManager", "itemHost:$item urlHost:$urlHost")
                if (item.isNotEmpty() && !urlHost.isNullOrEmpty()) {
                    if (item == urlHost) {
                        reportWhiteListResult(true, url)
                        return true
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.e("FeedWebViewManager", "isInWhiteList url=$url,error = ${e.message}")
            return false
        }
        // No entry matched the host.
        reportWhiteListResult(false, url)
        return false
    }

    /**
     * Reads the asset's webpage_whitelist array and appends non-empty entries not already present,
     * so repeated loads add no duplicates. A missing key or a value that isn't an array throws at
     * the cast.
     */
    private fun loadNativeWhiteList(whiteList: ArrayList<String>) {
        val startTime = System.currentTimeMillis()
        val inputStream = serviceCoreGlobalContext.assets?.open("white_url_list.json")
        inputStream?.bufferedReader()?.use { reader ->
            val text = reader.readText()
            val json = JSONObject(text)
            val whiteListJson = json["webpage_whitelist"] as JSONArray
            Logger.d("FeedWebViewManager", "NativeWhiteList:$whiteListJson")
            for (i in 0 until whiteListJson.length()) {
                val item = whiteListJson.getString(i)
                Logger.d("FeedWebViewManager", "item:$item")
                if (item.isNotEmpty() && !whiteList.contains(item)) {
                    whiteList.add(item)
                }
            }
        }
        Logger.i(
            "FeedWebViewManager",
            "getNativeWhiteList length:${whiteList.size} time(ms):${
                System.currentTimeMillis() - startTime
            }"
        )
    }

    /**
     * Result "0" means allowed and "1" means not allowed, sent together with the full URL.
     */
    internal fun reportWhiteListResult(isInWhiteList: Boolean, url: String) {
        val trackMap = linkedMapOf<String, String>()
        if (isInWhiteList) {
            trackMap["result"] = "0"
        } else {
            trackMap["result"] = "1"
        }
        trackMap["url"] = url
        TrackEventManager.instance.trackEvent(
            1,
            "884702010012",
            trackMap
        )
    }

    internal fun changeNightMode(webView: WebView?) {
        webView?.let {
            // Passes the current dark-mode flag to the page's changeNightMode function through the
            // bridge.
            WebJsBridge.callJs(it, "changeNightMode", DarkModeUtils.isDarkMode())
        }
    }

    /**
     * Turns forced darkening off on every mechanism the installed WebView reports as supported.
     * Each call is guarded by its feature check, and an exception is logged instead of thrown.
     */
    internal fun applyForceDark(webView: WebView?) {
        webView?.apply {
            settings?.apply {
                try {
                    Logger.d("questionnaire survey webViewUtil settings force dark mode")
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                        WebSettingsCompat.setForceDarkStrategy(
                            this,
                            1
                        )
                    }
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                        WebSettingsCompat.setForceDark(
                            this,
                            WebSettingsCompat.FORCE_DARK_OFF
                        )
                    }
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                        WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, false)
                    }
                } catch (e: Exception) {
                    Logger.i(
                        "questionnaire survey WebViewUtil set dark mode exception: %s",
                        e.message
                    )
                }
            }
        }
    }
}
