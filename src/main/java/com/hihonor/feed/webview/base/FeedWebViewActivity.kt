/*
 * Shows one web page, taken from the "url" intent extra, inside the layout's footer, with a notice
 * view in the binding that shows the loading, network error, request error and bad URL states. It
 * passes itself to FeedWebViewClient and WebChromeClientImpl. Its onPageStarted, onPageFinished
 * and error overrides update four observable fields, and each real change to one of them calls
 * onStateChanged with all four current values. initViews registers a network observer that reloads
 * only after a failed load. initData attaches the WebView, sets the clients and starts loading,
 * and onDestroy unregisters the observer and tears the WebView down. The back key and the header
 * image step back through WebView history before leaving the screen.
 */
package com.hihonor.feed.webview.base

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.lifecycle.Observer

import com.hihonor.feed.R
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.webview.news.FeedBridgeWebView
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger

import kotlin.properties.Delegates

import unnamed.DebouncedClickHandler
import unnamed.FeedItemBinding
import unnamed.FeedWebViewClient
import unnamed.SystemUiHelper
import unnamed.WebChromeClientImpl
import unnamed.WebViewCallback
import unnamed.getStatusBarHeight

open class FeedWebViewActivity :
    BaseDataBindingActivity<FeedItemBinding>(),
    WebViewCallback {

    /**
     * Holds the main-frame error code as text. It is cleared to null by onPageStarted, and
     * onPageFinished keeps loadError only while it is non-null.
     */
    var errorCode by Delegates.observable<String?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            onStateChanged(
                pageStarted = pageStarted,
                pageLoaded = pageLoaded,
                loadError = loadError,
                errorCode = newValue
            )
        }
    }
    /**
     * Set once in initData, and empty when the extra is missing. Retries from the notice view and
     * the network observer reload this value.
     */
    var url = ""
        private set
    /**
     * Becomes true only in onPageFinished, when progress is at least 80, the page has started and
     * no error was recorded. The network observer resets it before reloading.
     */
    var pageLoaded: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            onStateChanged(
                pageStarted = pageStarted,
                pageLoaded = newValue,
                loadError = loadError,
                errorCode = errorCode
            )
        }
    }
    var loadError: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            onStateChanged(
                pageStarted = pageStarted,
                pageLoaded = pageLoaded,
                loadError = newValue,
                errorCode = errorCode
            )
        }
    }

    /**
     * Only ever set to true in this class, on the first onPageStarted.
     */
    var pageStarted: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            onStateChanged(
                pageStarted = newValue,
                pageLoaded = pageLoaded,
                loadError = loadError,
                errorCode = errorCode
            )
        }
    }

    /**
     * FeedBridgeWebView is built on first access. If a subclass overrides webView without calling
     * super, this lazy is never evaluated.
     */
    private val webViewLazy = lazy { FeedBridgeWebView(this@FeedWebViewActivity) }
    open val webView: WebView by webViewLazy


    /**
     * Maps taps on the notice view by its current state. A network error tap with a non-negative
     * position opens the network settings dialog. A request error tap retries only when the
     * network is up. A URL error tap with a non-negative position goes back.
     */
    private val stateListener =
        object : DebouncedClickHandler() {
            override fun onViewClicked(item: View, position: Int, state: Int) {
                if (state == NEWS_FULL_NETWORK_ERROR && position >= 0) {
                    SystemUiHelper.showNetworkSettingDialog(this@FeedWebViewActivity)
                    return
                }
                if (state == NEWS_FULL_REQUEST_ERROR) {
                    if (NetworkStateManager.isNetworkAvailable2()) {
                        // Shows the initializing state while the same url is reloaded.
                        binding.noticeView.visibility = View.VISIBLE
                        binding.noticeView.state = NEWS_FULL_INITIALIZE
                        loadUrl(url)
                    }
                }
                if (state == NEWS_FULL_URL_ERROR && position >= 0) {
                    onBackPressed()
                }
            }
        }

    private val networkObserverLazy = lazy {

        // The same Observer instance is passed to observeAvailability and to
        // removeAvailabilityObserver, so the removal can match it.
        Observer<Boolean> {
            Logger.i(FEED_WEB_VIEW_TAG, "---networkChanged  isNetworkAvailable = $it")
            // Availability changes are ignored unless the last load failed, so a page that loaded
            // fine is never reloaded.
            if (!loadError) {
                return@Observer
            }
            if (it) {
                binding.noticeView.state = NEWS_FULL_INITIALIZE
                webView.visibility = View.VISIBLE
                // The flags are reset before reloading so onPageFinished judges the new load on
                // its own. Each reset that changes a value also fires onStateChanged.
                pageLoaded = false
                loadError = false
                loadUrl(url)
            }
        }
    }
    private val networkObserver: Observer<Boolean> by networkObserverLazy

    override fun initViews() {
        NetworkStateManager.observeAvailability(networkObserver, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_feed_web_view

    @SuppressLint("SensitiveBehaviorDetector")
    private fun loadUrl(url: String?) {
        Logger.d(FEED_WEB_VIEW_TAG, "url:$url")
        if (url == "about:blank") {
            webView.visibility = View.INVISIBLE
            binding.noticeView.state = NEWS_FULL_URL_ERROR
        } else {
            webView.loadUrl(url ?: "")
        }
    }

    override fun initData() {
        Logger.i(FEED_WEB_VIEW_TAG, "init view")
        with(binding) {
            // Adds the WebView only when the footer is empty, so a second initData call does not
            // try to give the view a second parent.
            if (footer.childCount == 0) {
                footer.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            url = intent.getStringExtra("url").orEmpty()

            // Pushes content below the status bar by its height.
            contentFrame.setPadding(
                contentFrame.paddingLeft,
                getStatusBarHeight(),
                contentFrame.paddingRight,
                contentFrame.paddingBottom
            )
            image.setOnClickListener {
                if (DoubleClickUtils.isDoubleClick(400)) {
                    return@setOnClickListener
                }
                if (webView.canGoBack()) {
                    goBackInWebView()
                } else {
                    // finish runs right after onBackPressed so the overridden exit transition is
                    // applied.
                    onBackPressed()
                    finish()
                }
            }

            val settings: WebSettings = webView.getSettings()
            // forceDark exists only from API 29. On older versions, pages get no forced dark
            // rendering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                settings.forceDark = WebSettings.FORCE_DARK_AUTO
            }
            webView.webViewClient = FeedWebViewClient(this@FeedWebViewActivity)
            webView.webChromeClient = WebChromeClientImpl(this@FeedWebViewActivity)
            noticeView.clickListener = stateListener
            loadUrl(url)
        }
    }

    override fun setScreenWindowInsets(bottomInset: Int, insets: WindowInsets?) {
        super.setScreenWindowInsets(bottomInset, insets)
        // Insets can arrive before the binding exists. Until then, the bottom padding is left
        // unchanged.
        if (isBindingInitialized()) {
            val frame = binding.contentFrame
            frame.setPadding(frame.paddingLeft, frame.paddingTop, frame.paddingRight, bottomInset)
        }
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish so this transition replaces the default exit animation.
        overridePendingTransition(34209803, 34209805)
    }

    /**
     * Empty hook for subclasses. One page event can trigger several calls, one per changed field.
     * For example, onPageStarted after a failed load first reports pageStarted=true if it was
     * false, then errorCode=null.
     */
    open fun onStateChanged(
        pageStarted: Boolean,
        pageLoaded: Boolean,
        loadError: Boolean,
        errorCode: String?
    ) {
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Logger.d(FEED_WEB_VIEW_TAG, "---onPageStarted")
        pageStarted = true
        webView.visibility = View.VISIBLE
        // Clearing the code at every start lets onPageFinished drop loadError for a load that
        // reported no error.
        errorCode = null
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Logger.d(FEED_WEB_VIEW_TAG, "---onPageFinished isLoadError:$loadError")
        if (errorCode == null) {
            loadError = false
        }
        // Below 80 percent progress, neither the notice nor the page visibility changes. For
        // example, a finish at progress 60 leaves the earlier state as it was.
        if ((view?.progress ?: 0) >= 80) {
            if (pageStarted && !loadError) {
                pageLoaded = true
                webView.visibility = View.VISIBLE
                binding.noticeView.visibility = View.INVISIBLE
                binding.noticeView.state = NEWS_FULL_NONE_STATE
            } else {
                // Failure is split by connectivity, so the notice offers network settings or a
                // retry.
                if (NetworkStateManager.isNetworkAvailable2()) {
                    binding.noticeView.state = NEWS_FULL_REQUEST_ERROR
                } else {
                    binding.noticeView.state = NEWS_FULL_NETWORK_ERROR
                }
                webView.visibility = View.INVISIBLE
            }
        }
    }

    override fun onDestroy() {
        // The observer is unregistered first so a late network change cannot reload a WebView that
        // is being destroyed.
        NetworkStateManager.removeAvailabilityObserver(networkObserver)
        webView.stopLoading()
        webView.clearHistory()
        webView.clearFormData()
        webView.clearAnimation()
        webView.destroy()
        // Detached from the footer only after destroy has run on it.
        binding.footer.removeView(webView)
        super.onDestroy()
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Every navigation, including link taps, loads inside this WebView.
        return false
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Logger.i(FEED_WEB_VIEW_TAG, "error onReceivedError:$error")
        // Only main-frame failures change page state. Errors in subresources are just logged.
        if (request != null && request.isForMainFrame) {
            if (error?.errorCode.toString() == "-1") {
                // 返回 -1视为友好错误码，不做网页空页面展示处理
                return
            }
            loadError = true
            if (NetworkStateManager.isNetworkAvailable2()) {
                binding.noticeView.state = NEWS_FULL_REQUEST_ERROR
            } else {
                binding.noticeView.state = NEWS_FULL_NETWORK_ERROR
            }
            webView.visibility = View.GONE
            // Set after loadError, so the two onStateChanged calls arrive in that order.
            errorCode = error?.errorCode?.toString()
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        Logger.i(FEED_WEB_VIEW_TAG, "error onReceivedHttpError:${errorResponse?.statusCode}")
        if (request != null && request.isForMainFrame) {
            // For example, a 404 on the main frame stores "404" and sets loadError. Because the
            // code is non-null, the following onPageFinished keeps the error and shows the request
            // error state.
            errorCode = errorResponse?.statusCode.toString()
            loadError = true
            binding.noticeView.state = NEWS_FULL_REQUEST_ERROR
            webView.visibility = View.GONE
        }
    }

    override fun onLoadResource(view: WebView?, title: String?) {
        Logger.d(FEED_WEB_VIEW_TAG, "---title:$title")
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.d(FEED_WEB_VIEW_TAG, "error${error?.primaryError}")
    }

    override fun onPageReset() {
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        Logger.d(FEED_WEB_VIEW_TAG, "---onProgressChanged:$newProgress")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.i("onOptionsItemSelected :${item.itemId}")
        // The toolbar home button acts like back.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key walks WebView history first and leaves the screen only when there is
        // nothing to go back to.
        return if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            goBackInWebView()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    fun goBackInWebView() {
        Logger.d(FEED_WEB_VIEW_TAG, "---webGoBack")
        webView.goBack()
    }

    companion object {
        private const val FEED_WEB_VIEW_TAG = "FeedWebView_AD6Elements"

        // States of the notice view
        private const val NEWS_FULL_NONE_STATE = 0
        private const val NEWS_FULL_INITIALIZE = 1
        private const val NEWS_FULL_NETWORK_ERROR = 2
        private const val NEWS_FULL_REQUEST_ERROR = 4
        private const val NEWS_FULL_URL_ERROR = 5
    }
}
