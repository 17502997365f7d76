/*
 * WeatherFeedWebView is a WebView that registers itself with the page as the JavaScript object
 * "HonorFeedJs" and passes page calls on to an IWeatherJsCallback. It settles touch conflicts with
 * its parents in two ways. dispatchTouchEvent keeps mostly horizontal drags inside this view. On
 * each down event, onInterceptTouchEvent asks the page through isInterceptEvent whether to take
 * over. A false reply that comes back while the gesture is still going on sets
 * isInterceptingTouch, and every later move event is then intercepted. Up and cancel events clear
 * this state.
 */
package com.hihonor.feed.webview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.hihonor.servicecore.utils.Logger

import hiboard.StringUtils
import hiboard.ThreadUtils
import hiboard.JsCallHelper
import unnamed.WebViewHelper
import hiboard.IWeatherJsCallback
import unnamed.ScreenUtils

import kotlin.math.abs
import kotlin.math.atan

class WeatherFeedWebView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : WebView(context, attr) {

    private var jsCallback: IWeatherJsCallback? = null
    /**
     * Set only by the asynchronous page reply, and cleared on up or cancel.
     */
    private var isInterceptingTouch = false
    /**
     * True between a down event and an up or cancel. A page reply that arrives after the gesture
     * has ended is ignored.
     */
    private var isTouchTracking = false
    private var activePointerId = -1
    private var lastInterceptY = 0
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var initialTouchX = 0f
    private var initialTouchY = 0f

    /**
     * Clears the cache and applies the shared setup before the JavaScript object is registered.
     * destroy removes that object again.
     */
    init {
        clearCache(true)
        WebViewHelper.setupWebView(this, true)
        initSettings()
        addJavascriptInterface(this, "HonorFeedJs")
    }

    fun clearWebView() {
        Logger.i("weather-webView", "clearWebView webView")
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        webViewClient = WebViewClient()
        webChromeClient = null
        stopLoading()
        stopNestedScroll()
        loadUrl("about:blank")
        clearHistory()
        clearAnimation()
        clearFormData()
        removeAllViews()
    }

    override fun destroy() {
        removeJavascriptInterface("HonorFeedJs")
        super.destroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when {
            ev.action == MotionEvent.ACTION_DOWN -> {
                initialTouchX = ev.x
                initialTouchY = ev.y
            }
            ev.action == MotionEvent.ACTION_MOVE -> {
                val deltaX = ev.x - initialTouchX
                val deltaY = ev.y - initialTouchY
                Logger.d("weather-webView", "dispatchTouchEvent mInitialTouchX x $deltaX")
                // Mostly horizontal drag (under 30 degrees): keep the gesture inside the web view
                if (abs(deltaX) > touchSlop && abs(atan(deltaY / deltaX)) < 0.5235988f){
                    Logger.d("weather-webView", "dispatchTouchEvent requestDisallowInterceptTouchEvent")
                    requestDisallowInterceptTouchEvent(true)
                }
            }
            // Clears the start point and lets parents intercept again for the next gesture.
            ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL -> {
                initialTouchX = 0f
                initialTouchY = 0f
                requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun initSettings() {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        settings.apply {
            setGeolocationEnabled(false)
        }
        setOnKeyListener(::onKeyEvent)
    }

    /**
     * Always returns false, so key events are never consumed here and WebView handling goes on.
     */
    private fun onKeyEvent(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    fun queryInterceptEvent(): Boolean {
        // Asks the page whether this view should take over the touch stream; the answer arrives asynchronously
        try {
            JsCallHelper.callJsMethod(this, "isInterceptEvent", null) { result ->
                if (StringUtils.toBooleanOrNull(result) == false && isTouchTracking) {
                    ThreadUtils.runOnMainThread {
                        isInterceptingTouch = true
                        this@WeatherFeedWebView.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e("weather-webView", "call Js Method isInterceptEvent error")
        }
        // Always returns false; the real answer only arrives later through the callback.
        return false

    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        // Once the page has handed over the gesture, every move is intercepted before the tracking
        // below runs.
        if (action == MotionEvent.ACTION_MOVE && isInterceptingTouch) return true

        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                Logger.d("weather-webView", "call isInterceptEvent")
                queryInterceptEvent()
                lastInterceptY = ev.y.toInt()
                activePointerId = ev.getPointerId(0)
                isTouchTracking = true
            }
            MotionEvent.ACTION_MOVE -> {
                isTouchTracking = true

                // With no tracked pointer, for example when a move arrives without a down event
                // first, the current intercept state is returned unchanged.
                if (activePointerId == -1) return isInterceptingTouch

                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex == -1) {
                    Log.e("weather-webView", "Invalid pointerId=$activePointerId in onInterceptTouchEvent")
                    return isInterceptingTouch
                }

                val currentY = ev.getY(pointerIndex).toInt()
                // lastInterceptY moves only after a shift larger than the touch slop, so small
                // jitter does not change it.
                if (abs(currentY - lastInterceptY) > touchSlop) {
                    lastInterceptY = currentY
                }
            }
            // Up and cancel clear the same three fields, so the next down event starts with no
            // interception.
            MotionEvent.ACTION_UP -> {
                isTouchTracking = false
                isInterceptingTouch = false
                activePointerId = -1
            }
            MotionEvent.ACTION_CANCEL -> {
                isTouchTracking = false
                isInterceptingTouch = false
                activePointerId = -1
            }
        }
        return isInterceptingTouch
    }

    fun setJsCallback(callback: IWeatherJsCallback) {
        jsCallback = callback
    }

    /**
     * Page methods like this one are called on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    fun isNightMode(): Boolean {
        Logger.d("weather-webView", " call isNightMode:" + ScreenUtils.isNightMode())
        return ScreenUtils.isNightMode()
    }

    @JavascriptInterface
    fun getWebColumnWidth(): Int {
        val width = jsCallback?.getWebColumnWidth() ?: 0
        Logger.i("weather-webView", "JS getContentWidth : $width")
        return width
    }

    @JavascriptInterface
    fun onClickJump(url: String) {
        Logger.i("weather-webView", "onClickJump")
        Logger.d("weather-webView", "onClickJump url:$url")
        jsCallback?.onClickJump(url)
    }

    @JavascriptInterface
    fun onTabSelected(tabName: String) {
        Logger.i("weather-webView", "onTabSelected---$tabName")
        jsCallback?.onTabSelected(tabName)
    }

}
