/*
 * WebView that configures itself on construction and exposes itself to page JavaScript under the
 * name HonorFeedJs. It forwards page clicks and app-jump requests to an optional FeedJsCallback,
 * and answers page queries for a font size category and night mode. The article header height
 * moves both ways: the page can push it through setArticleHeaderHeight, or the host can pull it
 * with updateArticleHeaderHeight, which asks the page and stores a numeric reply. A value of -1
 * means no height has been received. destroy removes the interface and drops the callback before
 * the WebView is torn down.
 */
package com.hihonor.feed.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.hihonor.servicecore.utils.Logger

import unnamed.FeedJsCallback
import hiboard.JsBridgeHelper
import hiboard.NightModeUtils
import hiboard.WebViewConfigurator

import org.json.JSONException

@SuppressLint("ViewConstructor", "SetJavaScriptEnabled")
class FeedBridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    /**
     * Held until clearFeedJsCallback or destroy; while null, onClick and onJumpApp only log.
     */
    private var feedJsCallback: FeedJsCallback? = null

    init {
        initWebView()
    }

    private fun initWebView() {
        // Runs on each construction, so every instance starts with the cache cleared, including
        // disk files.
        clearCache(true)
        // tool
        WebViewConfigurator.configure(this, true)
        // js
        this.addJavascriptInterface(this, "HonorFeedJs")
        // Runs during construction, before any URL has been loaded into this view.
        JsBridgeHelper.callJs(this, "changeNightMode", isNightMode = NightModeUtils.isNightMode())
        this.settings.apply {
            setGeolocationEnabled(false)
            // Text zoom stays at 100 percent whatever the system font scale; the page can read the
            // scale category from getFontType instead.
            textZoom = 100
        }
        requestFocusFromTouch()
        isFocusable = true
    }

    override fun canGoBack(): Boolean {
        val webBackForwardList = copyBackForwardList()
        // With an empty history, the default WebView answer is returned.
        if (0L == webBackForwardList.size.toLong()) return super.canGoBack()
        // Looks at the entry before the current one; if it is about:blank, back is reported as
        // unavailable, so back navigation never returns to a blank page.
        val currentItem = webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex - 1)
        if (null != currentItem && "about:blank" == currentItem.url) {
            return false
        }
        return super.canGoBack()
    }

    override fun destroy() {
        removeJavascriptInterface("HonorFeedJs")
        feedJsCallback = null
        super.destroy()
    }

    fun setFeedJsCallback(mFeedJsCallback: FeedJsCallback) {
        feedJsCallback = mFeedJsCallback
    }

    fun clearFeedJsCallback() {
        feedJsCallback = null
    }

    //-----------js桥相关内容----------------------------------------------------------//
    var articleHeaderHeight = -1
        /**
         * Written both by the page through setArticleHeaderHeight and by the
         * fetchArticleHeaderHeight callback; stays -1 until a numeric value arrives.
         */
        private set

    @JavascriptInterface
    @Throws(JSONException::class)
    fun onClick(region: String) {
        Logger.i(TAG, "Js call onClick region:$region")
        val articleCallback = feedJsCallback
        articleCallback?.onClick(region)
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun onJumpApp(url: String, packageName: String) {
        Logger.i(TAG, "Js call onJumpApp")
        feedJsCallback?.onJumpApp(url, packageName)
    }

    @JavascriptInterface
    fun getFontType(): Int {
        val configuration = context.resources.configuration
        val scale = configuration.fontScale
        // Maps font scale to a category: 0.85 gives 1, exactly 1.0 gives 2, and 1.15 gives 3.
        val fontSize = when {
            scale < 1.0f -> 1
            scale > 1.0f -> 3
            else -> 2
        }
        Logger.i(TAG, "fontScale:$scale Js call getFontSize:$fontSize")
        return fontSize
    }

    @JavascriptInterface
    fun isNightMode(): Boolean {
        Logger.i(TAG, "Js call isNightMode:${NightModeUtils.isNightMode()}")
        return NightModeUtils.isNightMode()
    }

    @JavascriptInterface
    fun setArticleHeaderHeight(height: String) {
        Logger.i(TAG, "Js set ArticleHeaderHeight---$height")

        // Non-integer input such as "12.5" leaves the previous height in place.
        height.toIntOrNull()?.let {
            articleHeaderHeight = it
        }
    }

    /**
     *调用js方法更新ArticleHeaderHeight
     */
    fun updateArticleHeaderHeight() {
        fetchArticleHeaderHeight()
    }

    /**
     * Asks the page for its header height; the reply arrives in a callback and is stored only if
     * it parses as an integer, and exceptions thrown while making the call are logged, not
     * rethrown.
     */
    internal fun fetchArticleHeaderHeight() {
        try {
            JsBridgeHelper.callJsForResult(
                this,
                "getArticleHeaderHeight",
                null
            ) { result: String ->
                result.toIntOrNull()?.let {
                    Logger.i(TAG, "updateArticleHeaderHeight$it")
                    articleHeaderHeight = it
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.e("updateArticleHeaderHeight error:$e")
        }
    }

    /**
     * Returns the height to -1, the value used before any page has reported one.
     */
    fun resetArticleHeaderHeight() {
        articleHeaderHeight = -1
    }

    companion object {
        private const val TAG = "FeedBridgeWebView"
    }

}
