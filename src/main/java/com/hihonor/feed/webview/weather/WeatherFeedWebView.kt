package com.hihonor.feed.webview.weather

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface

import com.hihonor.feed.webview.base.BaseFeedWebView
import com.hihonor.servicecore.utils.Logger

import unnamed.MainThreadExecutor
import unnamed.WeatherJsCallback
import unnamed.WebViewJsInvoker

/**
 * @description WeatherFeedWebView
 */
class WeatherFeedWebView : BaseFeedWebView<WeatherJsCallback> {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override val mTag: String
        get() = "WeatherFeedWebView"

    /**
     * The JS query answers asynchronously, so this always returns false. The drag flag and the
     * parent's disallow are set later, on the main thread, only when the page replies "false" and
     * touchDownAndMove holds.
     */
    override fun onActionDown(): Boolean {
        try {
            WebViewJsInvoker.callJsMethod(this, "isInterceptEvent", null) { result: String? ->
                val value = result?.toBooleanStrictOrNull()
                // A reply that does not parse gives null and is handled like true: nothing is
                // claimed.
                if (value != null && !value && touchDownAndMove) {
                    MainThreadExecutor.post {
                        mIsBeingDragged = true
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(mTag, "call Js Method isInterceptEvent error")
        }
        return false
    }

    @JavascriptInterface
    fun onTabSelected(tabName: String) {
        Logger.i(mTag, "onTabSelected---$tabName")
        // WebView calls JavascriptInterface methods off the main thread, so the callback is read
        // once and checked and used as the same value.
        val callback = mIJSCallback
        callback?.onTabSelected(tabName)
    }

    @JavascriptInterface
    fun setTabUrl(tabUrl: String) {
        Logger.d(mTag, "setTabUrl---$tabUrl")
        val callback = mIJSCallback
        callback?.setTabUrl(tabUrl)
    }
}
