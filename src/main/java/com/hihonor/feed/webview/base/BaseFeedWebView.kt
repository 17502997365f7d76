/*
 * Keeps mostly horizontal drags from being taken over by ancestor views and records vertical touch
 * state that onInterceptTouchEvent uses to decide whether to claim a gesture. Construction runs
 * setupWebView, which registers the view itself as a JavaScript object under pluginName. Page
 * scripts then call onClickJump and getWebColumnWidth, which forward to the callback given to
 * setJsCallback, and isNightMode, which reads DarkModeUtils. destroy removes that JavaScript
 * object before the base teardown, and clearWebView returns the view to a blank page.
 */
package com.hihonor.feed.webview.base

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.hihonor.servicecore.utils.Logger

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan

import unnamed.DarkModeUtils
import unnamed.FeedWebViewManager
import unnamed.WebCallback

/*
 * WebView base class that keeps mostly horizontal drags from being intercepted by parent views
 * and exposes a JavaScript bridge to the feed pages.
 */
abstract class BaseFeedWebView<T : WebCallback> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * Y position in whole pixels of the last accepted touch point. It is set on ACTION_DOWN and
     * only advanced on moves that go beyond touchSlop.
     */
    var lastTouchY: Int = 0

    /**
     * Pointer id captured on ACTION_DOWN and reset on up or cancel. While it is INVALID_POINTER,
     * moves return early without reading any coordinates.
     */
    var activePointerId: Int = INVALID_POINTER

    /**
     * Stays 0 unless assigned. With 0, any nonzero horizontal offset passes the angle check in
     * dispatchTouchEvent, and every vertical change passes the one in onInterceptTouchEvent.
     */
    var touchSlop: Int = 0

    /**
     * Set to true on down and move, and false on up and cancel.
     */
    var touchDownAndMove: Boolean = false

    /**
     * This class only clears this flag. While it is true, every ACTION_MOVE is intercepted
     * immediately.
     */
    var mIsBeingDragged: Boolean = false

    // 和webview桥接的对象
    var mIJSCallback: T? = null

    /**
     * View coordinates of the last ACTION_DOWN, used as the origin for the drag angle.
     */
    private var downX = 0f; private var downY = 0f

    open val mTag: String = "BaseFeedWebView"

    /**
     * The same name registers the bridge in setupWebView and removes it in destroy, so both calls
     * must see one value.
     */
    open val pluginName: String = "HonorFeedJs"

    init {
        setupWebView()
    }

    @SuppressLint("SensitiveBehaviorDetector")
    fun clearWebView() {
        Logger.i(mTag, "clearWebView webView")
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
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
        // The JavaScript object is removed before super.destroy, while the view is still usable.
        removeJavascriptInterface(pluginName)
        super.destroy()
    }

    // A drag flatter than 30 degrees keeps the parents from intercepting the touch stream.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // For example, a down at (100,100) and a move to (160,120) give x=60 and y=20. atan(1/3)
        // is about 0.32 rad, which is below PI/6 (about 0.52), so parents are blocked. A move to
        // (110,160) gives atan(6), about 1.41, so nothing changes. Once blocked, parents stay
        // blocked until up or cancel, even if the drag later turns steep.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            val x = ev.x - downX
            val y = ev.y - downY
            // With touchSlop at 0 or more, passing this check means x is nonzero, so y / x below
            // never divides by zero.
            if (abs(x) > touchSlop) {
                val bevel = atan((y / x).toDouble()).toFloat()
                if (abs(bevel) < PI.toFloat() / 6.toFloat()) {
                    Logger.d(mTag, "dispatchTouchEvent requestDisallowInterceptTouchEvent")
                    requestDisallowInterceptTouchEvent(true)
                }
            }
        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            downX = 0f
            downY = 0f
            // Clears the origin and hands interception back to the parents for the next gesture.
            requestDisallowInterceptTouchEvent(false)
        }
        // The event is always passed on, so the WebView still scrolls and clicks normally.
        return super.dispatchTouchEvent(ev)
    }

    fun setupWebView() {
        val needResetLayoutParams = true

        // The true argument also clears cached files on disk, not just the in-memory cache.
        clearCache(true)
        FeedWebViewManager.setup(this, true)

        if (needResetLayoutParams) {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        }

        settings.apply {
            setGeolocationEnabled(false)
        }

        // Key events are never consumed here.
        setOnKeyListener { _, _, _ -> false }

        // Only methods marked @JavascriptInterface are callable from page scripts. They run on a
        // WebView background thread, not the main thread.
        addJavascriptInterface(this, pluginName)
    }

    @JavascriptInterface
    fun onClickJump(url: String) {
        // Does nothing when no callback has been set.
        mIJSCallback?.onClickJump(url)
    }

    @JavascriptInterface
    fun isNightMode(): Boolean {
        Logger.d(mTag, " call isNightMode:${DarkModeUtils.isNightMode()}")
        return DarkModeUtils.isNightMode()
    }

    @JavascriptInterface
    fun getWebColumnWidth(): Int {
        // Reports 0 until a callback has been set.
        val result = mIJSCallback?.webColumnWidth ?: 0
        Logger.d(mTag, "getWebColumnWidth:$result")
        return result
    }

    open fun setJsCallback(callback: T) {
        mIJSCallback = callback
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action

        // Uses the raw action, so this fast path fires only for a plain ACTION_MOVE and not for
        // masked multi-touch actions.
        if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true
        }
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_MOVE -> {
                touchDownAndMove = true
                val activePointerId = activePointerId
                if (activePointerId == INVALID_POINTER) {
                    // No gesture has been tracked since the last up or cancel, so no coordinates
                    // are read.
                    return mIsBeingDragged
                }
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex == -1) {
                    Log.e(mTag, "Invalid pointerId=$activePointerId in onInterceptTouchEvent")
                    return mIsBeingDragged
                }
                val y = ev.getY(pointerIndex).toInt()
                // Small jitter leaves the reference point in place. With lastTouchY at 200 and
                // touchSlop at 8, a move to 205 keeps 200, and a move to 210 sets 210.
                if (abs(y - lastTouchY) > touchSlop) {
                    lastTouchY = y
                }
            }
            MotionEvent.ACTION_DOWN -> {
                // This hook's return value is ignored here.
                onActionDown()
                val y = ev.y
                lastTouchY = y.toInt()
                // Tracks the first pointer only. Pointer down and pointer up actions fall through
                // the when unhandled.
                activePointerId = ev.getPointerId(0)
                touchDownAndMove = true
            }
            MotionEvent.ACTION_CANCEL -> {
                touchDownAndMove = false
                mIsBeingDragged = false
                activePointerId = INVALID_POINTER
            }
            MotionEvent.ACTION_UP -> {
                touchDownAndMove = false
                mIsBeingDragged = false
                activePointerId = INVALID_POINTER
            }
        }
        return mIsBeingDragged
    }

    /**
     * Subclass hook run at the start of every intercepted ACTION_DOWN.
     */
    open fun onActionDown(): Boolean {
        return false
    }

    companion object {

        const val INVALID_POINTER = -1
    }

}
