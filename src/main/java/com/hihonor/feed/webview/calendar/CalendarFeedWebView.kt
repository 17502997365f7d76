/*
 * Calendar web view whose page calls the @JavascriptInterface methods below. Each method forwards
 * to the optional TabCallback held in mIJSCallback. While that callback is null, a call does
 * nothing or returns a fixed default. mTag and pluginName supply the log tag and plugin name that
 * the base class asks for.
 */
package com.hihonor.feed.webview.calendar

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.hihonor.feed.webview.base.BaseFeedWebView
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.TabCallback

class CalendarFeedWebView(context: Context, attrs: AttributeSet?) :
    BaseFeedWebView<TabCallback>(context, attrs) {

    init {
        // Pins the WebView text zoom at 100 percent.
        settings.setTextZoom(100)
    }

    constructor(context: Context) : this(context, null)

    override val mTag: String
        get() = "CalendarFeedWebView"

    override val pluginName: String
        get() = "HonorFeedCalendarJs"

    @JavascriptInterface
    fun showDialog(type: Int, url: String?) {
        Logger.d(mTag, "showDialog:$type")
        // Any type other than 0, 1 or 2 is ignored.
        when (type) {
            //获取年视图的标题
            0 -> mIJSCallback?.setTitle(url)
            //记录日视图的url
            1 -> mIJSCallback?.setUrl(url)
            //日视图设置图标
            2 -> mIJSCallback?.setIcon(url)
            else -> {}
        }
    }

    @JavascriptInterface
    fun onClick(region: String) {
        Logger.d(mTag, "onClick:$region")
        mIJSCallback?.onResult(region)
    }

    @JavascriptInterface
    fun onTabSelected(tabName: String, tabUrl: String) {
        Logger.d(mTag, "onTabSelected---$tabName")
        mIJSCallback?.addTab(tabName, tabUrl)
    }

    @JavascriptInterface
    fun openNewPage(source: Int, url: String) {
        mIJSCallback?.onEvent(source, url)
    }

    @JavascriptInterface
    fun onWebShow() {
        Logger.d(mTag, "onWebShow")
        mIJSCallback?.onDestroy2()
    }


    /**
     * 是折叠屏设备
     */
    @JavascriptInterface
    fun isFoldPage(): Boolean {
        Logger.d(mTag, "isFoldPage")
        // With no callback, both this method and isShowValueAdd answer true.
        return mIJSCallback?.isSupported() ?: true
    }


    /**
     * 是否展示价值添加页
     */
    @JavascriptInterface
    fun isShowValueAdd(): Boolean {
        Logger.d(mTag, "isShowValueAdd")
        return mIJSCallback?.isVisible() ?: true
    }

    /**
     * 获取状态栏高度
     */
    @JavascriptInterface
    fun getStatusHeight(): Int {
        // When a callback exists, its getTabCount value is returned; the device status bar height
        // is used only when mIJSCallback is null.
        val statusBarHeight = mIJSCallback?.getTabCount() ?: BarUtils.getStatusBarHeight(context)
        Logger.d(mTag, "getStatusHeight:$statusBarHeight")
        return statusBarHeight
    }
}
