/*
 * Hosts a calendar page in a WebView and connects its JavaScript to native code. Construction runs
 * the shared feed setup and registers this view as the HonorFeedCalendarJs object. Each annotated
 * method passes the page's call to a TabCallback set through setFeedJsCallback. Until that
 * callback is set, and after destroy clears it, calls that return nothing are dropped and queries
 * return 0 or true. destroy removes the interface before the parent teardown.
 */
package com.hihonor.feed.ui.calendar.sub

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView

import unnamed.FeedWebViewManager
import unnamed.DarkModeUtils
import unnamed.TabCallback

class CalendarSubWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private var feedJsCallback: TabCallback? = null

    init {
        initWebView()
    }

    fun initWebView() {
        FeedWebViewManager.setup(this, true)
        // Exposes this view's @JavascriptInterface methods to page script under that name;
        // unannotated methods stay out of reach.
        addJavascriptInterface(this, "HonorFeedCalendarJs")
        settings.apply {
            setGeolocationEnabled(false)
            textZoom = 100
        }
        requestFocusFromTouch()
        isFocusable = true
    }

    /**
     * Reports no back navigation when the previous history entry is "about:blank".
     */
    override fun canGoBack(): Boolean {
        val copyBackForwardList = copyBackForwardList()
        // An empty history skips the about:blank check and leaves the answer to WebView.
        if (copyBackForwardList.size != 0) {
            val previousItem = copyBackForwardList.getItemAtIndex(
                copyBackForwardList.currentIndex - 1
            )
            if (previousItem != null && "about:blank" == previousItem.url) {
                return false
            }
        }
        return super.canGoBack()
    }

    override fun destroy() {
        removeJavascriptInterface("HonorFeedCalendarJs")
        feedJsCallback = null
        super.destroy()
    }

    @JavascriptInterface
    fun openNewPage(type: Int, url: String) {
        feedJsCallback?.onEvent(type, url)
    }

    @JavascriptInterface
    fun onClick(region: String) {
        feedJsCallback?.onResult(region)
    }

    @JavascriptInterface
    fun onResult(result: String) {
        feedJsCallback?.setTabName(result)
    }

    @JavascriptInterface
    fun onClickJump(url: String) {
        feedJsCallback?.onClickJump(url)
    }

    @JavascriptInterface
    fun previousPage() {
        feedJsCallback?.onCreate2()
    }

    @JavascriptInterface
    fun showDialog(type: Int, title: String?) {
        // Type 0 sets a title, type 1 a URL and type 2 an icon, each passing title as the value;
        // other types are ignored.
        when (type) {
            DIALOG_TITLE -> {
                feedJsCallback?.setTitle(title)
            }
            DIALOG_URL -> {
                feedJsCallback?.setUrl(title)
            }
            DIALOG_ICON -> {
                feedJsCallback?.setIcon(title)
            }
        }
    }

    @JavascriptInterface
    fun isNightMode(): Boolean {
        return DarkModeUtils.isNightMode()
    }

    @JavascriptInterface
    fun getStatusHeight(): Int {
        // Returns the callback's getTabCount result, which CalendarSubWebViewActivity answers with
        // the status bar height, or 0 with no callback.
        return feedJsCallback?.getTabCount() ?: 0
    }

    @JavascriptInterface
    fun getWebColumnWidth(): Int {
        return feedJsCallback?.webColumnWidth ?: 0
    }

    @JavascriptInterface
    fun onTabSelected(tabName: String, tabUrl: String) {
        feedJsCallback?.addTab(tabName, tabUrl)
    }

    @JavascriptInterface
    fun onWebShow() {
        feedJsCallback?.onDestroy2()
    }

    @JavascriptInterface
    fun isShowValueAdd(): Boolean {
        // Defaults to true when no callback is attached.
        return feedJsCallback?.isVisible() ?: true
    }

    @JavascriptInterface
    fun isFoldPage(): Boolean {
        return feedJsCallback?.isSupported() ?: true
    }

    /**
     * Until this is set, bridge calls are ignored or get default answers; the activity registers
     * itself here in initData.
     */
    fun setFeedJsCallback(mIJSCallback: TabCallback) {
        feedJsCallback = mIJSCallback
    }

    companion object {
        private const val DIALOG_TITLE = 0
        private const val DIALOG_URL = 1
        private const val DIALOG_ICON = 2
    }
}
