/*
 * Web view for feed articles that exposes itself to page script as HonorFeedJs and relays page
 * events to an optional FeedJsCallback. Methods called by script either answer from device state,
 * such as font scale, screen height or dark mode, or forward to the callback, doing nothing when
 * no callback is set. articleHeaderHeight is held here for the host and is -1 while unknown.
 * destroy unregisters the bridge and drops the callback.
 */
package com.hihonor.feed.webview.news

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebBackForwardList
import android.webkit.WebHistoryItem
import android.webkit.WebView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.squareup.moshi.Types
import org.json.JSONException
import unnamed.DarkModeUtils
import unnamed.FeedJsCallback
import unnamed.FeedWebViewManager
import unnamed.WebViewJsInvoker

class FeedBridgeWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    /**
     * Set by setFeedJsCallback, and null after clearFeedJsCallback or destroy.
     */
    private var feedJsCallback: FeedJsCallback? = null

    /**
     * Height of the folding header area in px, as reported by the page; -1 means not yet known,
     * and resetArticleHeaderHeight restores that value.
     */
    var articleHeaderHeight = -1
        private set

    constructor(context: Context) : this(context, null)

    init {
        initWebView()
    }

    private fun initWebView() {
        // Passing true also removes cached disk files, so each new instance starts without cached
        // pages.
        clearCache(true)
        FeedWebViewManager.setup(this, true)
        // Page script reaches every @JavascriptInterface method below through this name; destroy
        // removes the same name.
        addJavascriptInterface(this@FeedBridgeWebView, "HonorFeedJs")

        // 支持深色模式
        WebViewJsInvoker.callJs(
            this@FeedBridgeWebView, "changeNightMode", DarkModeUtils.isDarkMode()
        )

        settings.apply {
            // 禁用地理定位
            setGeolocationEnabled(false)
            // 设置webview的字体大小。
            textZoom = 100
        }
        // 获取焦点
        requestFocusFromTouch()
        isFocusable = true
    }

    override fun canGoBack(): Boolean {
        val webBackForwardList: WebBackForwardList = copyBackForwardList()
        // Example: history [about:blank, article] with current index 1 gives backIndex 0, an
        // about:blank entry, so going back is refused. In any other case, or when no item comes
        // back, super decides.
        val backIndex: Int = webBackForwardList.currentIndex - 1
        if (webBackForwardList.size != 0) {
            val historyItem: WebHistoryItem? = webBackForwardList.getItemAtIndex(backIndex)
            if (historyItem != null && "about:blank" == historyItem.url) {
                return false
            }
        }
        return super.canGoBack()
    }

    override fun destroy() {
        // The bridge and the callback are released before super.destroy tears the view down.
        removeJavascriptInterface("HonorFeedJs")
        feedJsCallback = null
        super.destroy()
    }

    fun updateArticleHeaderHeight() {
        try {
            // The page value arrives as a string; only text that parses as an Int replaces
            // articleHeaderHeight, and any other value keeps the old height.
            WebViewJsInvoker.callJsWithCallback(
                this@FeedBridgeWebView, "getArticleHeaderHeight", null
            ) { value ->
                value.toIntOrNull()?.let {
                    Logger.i(TAG, "updateArticleHeaderHeight$it")
                    articleHeaderHeight = it
                }
            }
        } catch (e: Exception) {
            Logger.e("updateArticleHeaderHeight error:$e")
        }
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun showErrorPage(code: Int) {
        "showErrorPage:$code".apply {
            Logger.i(TAG, this)
        }
        feedJsCallback?.showErrorPage(code)
    }

    /**
     * js调用方法，根据字体缩放返回字体类型
     */
    @JavascriptInterface
    fun getFontType(): Int {
        val fontScale: Float = context.resources.configuration.fontScale
        // A scale of exactly 1.0 maps to 2, while 0.85 gives 1 and 1.15 gives 3.
        val fontSize = when {
            fontScale < 1.0f -> 1 // 小
            fontScale > 1.0f -> 3 // 大
            else -> 2 // 中
        }
        "fontScale:$fontScale Js call getFontSize:$fontSize".apply {
            Logger.i(TAG, this)
        }
        return fontSize
    }

    /**
     * js调用方法获取手机屏幕高度，单位dp
     */
    @JavascriptInterface
    fun getScreenHeight(): String {
        // Pixel height divided by density gives the height in dp, as a Double: 2400 px at density
        // 3.0 gives 800.0.
        val screenHeight =
            (getServiceCoreGlobalContext().getScreenHeight()
                    / getServiceCoreGlobalContext().resources.displayMetrics.density
                    / 1.0)
        val feedJsEntry = FeedJsEntry(data = Screen(height = screenHeight))
        // The parameterized type FeedJsEntry<Screen> gives the serializer the concrete T, so the
        // result is a JSON object with the Screen under the key data.
        val screenInfo: String = MoshiUtils.toJson(
            Types.newParameterizedType(FeedJsEntry::class.java, Screen::class.java), feedJsEntry
        )
        "getScreenHeight:$screenInfo".apply {
            Logger.i(TAG, this)
        }
        return screenInfo
    }

    /**
     * js调用方法获取是否是深色模式
     */
    @JavascriptInterface
    fun isNightMode(): Boolean {
        "Js call isNightMode:${DarkModeUtils.isDarkMode()}".apply { Logger.i(TAG, this) }
        return DarkModeUtils.isDarkMode()
    }

    @Throws(JSONException::class)
    @JavascriptInterface
    fun onClick(region: String) {
        "Js call onClick region:$region".apply {
            Logger.i(TAG, this)
        }
        feedJsCallback?.onClick(region)
    }

    /**
     * 打开其他的应用
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun onJumpApp(url: String, packageName: String) {
        "Js call onJumpApp".apply {
            Logger.i(TAG, this)
        }
        feedJsCallback?.onJumpApp(url, packageName)
    }

    /**
     * js调用. 设置WebView的折叠区高度.单位: px
     */
    @JavascriptInterface
    fun setArticleHeaderHeight(height: String) {
        Logger.i(TAG, "Js set ArticleHeaderHeight---$height")
        // Values that are not whole numbers, such as 12.5, are ignored and the previous height
        // stays.
        height.toIntOrNull()?.run { articleHeaderHeight = this }

    }

    fun setFeedJsCallback(mFeedJsCallback: FeedJsCallback) {
        this.feedJsCallback = mFeedJsCallback
    }

    fun clearFeedJsCallback() {
        this.feedJsCallback = null
    }

    @JavascriptInterface
    fun getConfig(): String {
        // Serializes the callback's entry as FeedJsEntry<FoldConfig>, the same envelope that
        // getScreenHeight uses.
        val resultInfo: String = MoshiUtils.toJson(
            Types.newParameterizedType(FeedJsEntry::class.java, FoldConfig::class.java),
            feedJsCallback?.getFeedEntry()
        )
        return resultInfo
    }

    fun resetArticleHeaderHeight() {
        articleHeaderHeight = -1
    }

    companion object {
        private const val TAG = "FeedBridgeWebView"
    }
}
