/*
 * Configures WebViews. It lazily reads three site addresses from a JSON asset and probes
 * CookieManager once to report whether WebView can be used. It applies a fixed settings profile,
 * removes a few built-in JavaScript interfaces, and picks a force-dark mode from the URL.
 * initWebView builds on configureWebView by enabling JavaScript and hiding scrollbars.
 * applyForceDark is separate and takes the URL being shown.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.hihonor.servicecore.utils.UiModeUtils
import org.json.JSONObject

internal object WebViewHelper {

    /**
     * Each address property parses the same asset on its own first access. If a key is missing,
     * getString throws a JSONException, which propagates to whoever reads the property.
     */
    val honorAssetWebsite: String by lazy {
        val findObject =
            JSONObject(FileCacheUtils.readAssetText("hihonor/privacy_protocol_address.json"))
        findObject.getString("honor_asset_website")
    }

    val honorOnlineCloudWebsite: String by lazy {
        val findObject =
            JSONObject(FileCacheUtils.readAssetText("hihonor/privacy_protocol_address.json"))
        findObject.getString("honor_online_cloud_website")
    }

    val honorTestCloudWebsite: String by lazy {
        val findObject =
            JSONObject(FileCacheUtils.readAssetText("hihonor/privacy_protocol_address.json"))
        findObject.getString("honor_test_cloud_website")
    }

    /**
     * The probe result is cached by lazy. One failure of CookieManager.getInstance therefore makes
     * isWebViewAvailable return false for the life of the process, with no retry.
     */
    private val webViewCookieSupported: Boolean by lazy {
        try {
            CookieManager.getInstance()
            true
        } catch (e: Throwable) {
            Log.e("WebViewUtils", e.message ?: "WebView init error")
            false
        }
    }
    fun isWebViewAvailable(): Boolean = webViewCookieSupported

    fun configureWebView(settingMessage:WebView) {
        val settings = settingMessage.settings
        settingMessage.setBackgroundColor(Color.TRANSPARENT)
        // File, file-URL and content-provider access are turned off, while DOM storage and
        // database storage below are turned on.
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowContentAccess = false
        settings.savePassword = false
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // Compatibility mode lets the page load some insecure subresources alongside secure ones.
        settingMessage.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        try {
            // A failure here is only logged, so configuration continues without third-party
            // cookies.
            CookieManager.getInstance().setAcceptThirdPartyCookies(settingMessage, true)
        } catch (e: Throwable) {
            Log.e("WebActivityUtil", "webview crash on setAcceptThirdPartyCookies")
        }
        // setForceDark is called only from API 29 upward. Below that, only a log line is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.setForceDark(WebSettings.FORCE_DARK_AUTO)
        } else {
            Log.d("WebActivityUtil", "initWebView normal mode")
        }
        // The JavaScript interfaces are removed after all settings are applied, and initWebView
        // enables JavaScript only after this call returns.
        this.removeJsBridges(settingMessage)
    }

    // 清除webview内部几个JS拓展接口
    fun removeJsBridges(webView: WebView) {
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    fun initWebView(webView: WebView) {
        this.configureWebView(webView)
        // Repeats the viewport and overview flags already set in configureWebView.
        with(webView.settings) {
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        webView.apply {
            setHorizontalScrollBarEnabled(false)
            setVerticalScrollBarEnabled(false)
            settings.setJavaScriptEnabled(true)
        }
    }

    @SuppressLint("NewApi")
    fun applyForceDark(webView: WebView?, url: String?) {
        // On API 29 and above in system dark mode, URLs containing any of the three addresses get
        // FORCE_DARK_OFF and all other URLs get FORCE_DARK_ON. A null URL counts as non-matching,
        // so it gets ON.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val isDark = UiModeUtils.isDarkModeFromSystem()
            if (isDark) {
                val isOnlineHonorUrl = url != null && (url.contains(honorOnlineCloudWebsite) || url.contains(honorTestCloudWebsite) || url.contains(honorAssetWebsite))

                if (!isOnlineHonorUrl) {
                    webView?.settings?.setForceDark(WebSettings.FORCE_DARK_ON)
                } else {
                    webView?.settings?.setForceDark(WebSettings.FORCE_DARK_OFF)
                }
            } else {
                webView?.settings?.setForceDark(WebSettings.FORCE_DARK_OFF)
            }
        }
        // This block runs after the first one. Where both conditions pass, its setting is the one
        // left on the WebView. It reads dark mode from UiUtils2 rather than UiModeUtils and
        // applies the opposite mapping: only matching URLs get FORCE_DARK_ON.
        if (DeviceConfig.isApiBelow33()) {
            val isDark = UiUtils2.isDarkMode()
            if (isDark) {
                // Matching here is by substring on the test cloud address, the asset address or
                // "open_resource_licensee", and the online cloud address is not in this list.
                val isTestOnlineHonorUrl = url != null && (url.contains(honorTestCloudWebsite) || url.contains(honorAssetWebsite) || url.contains("open_resource_licensee"))
                if (!isTestOnlineHonorUrl) {
                    webView?.settings?.setForceDark(WebSettings.FORCE_DARK_OFF)
                } else {
                    webView?.settings?.setForceDark(WebSettings.FORCE_DARK_ON)
                }
            } else {
                webView?.settings?.setForceDark(WebSettings.FORCE_DARK_OFF)
            }
        }
    }
}
