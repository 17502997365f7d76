/*
 * Activity that shows the URL passed as the "url" intent extra in a WebView, with a notice view
 * covering network and load failures. It acts as the WebViewCallback for both its web client and
 * its chrome client, so page start, finish and error events arrive here and switch between the
 * WebView and the notice view by setting numbered notice states. Loading starts from
 * networkChanged when availability is reported, or from a retry click on the notice. Once
 * pageLoaded is set, network changes no longer trigger reloads. The back key and back button walk
 * the web history before leaving the screen.
 */
package com.hihonor.feed.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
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
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.Logger

import hiboard.ActivityFeedWebViewBinding
import hiboard.FeedWebChromeClient
import unnamed.FeedWebViewClient
import hiboard.NetworkSettingsHelper
import hiboard.OnNoticeClickListener
import unnamed.StatusBarUtils
import unnamed.WebViewCallback

@SuppressLint("JavascriptInterface", "mRequired")
class FeedWebViewActivity : BaseDataBindingActivity<ActivityFeedWebViewBinding>(), WebViewCallback {

    /**
     * Empty when the extra is absent, in which case loadPage passes an empty URL to the WebView.
     */
    private var targetUrl = ""

    /**
     * Set only in onPageFinished after a clean load; once true, networkChanged ignores all further
     * changes.
     */
    private var pageLoaded = false
    /**
     * Set by main-frame error callbacks and cleared by loadPage; when true, onPageFinished shows
     * notice state 4 instead of the page.
     */
    private var loadError = false
    /**
     * Set on the first onPageStarted and never cleared; onPageFinished counts a load as successful
     * only when it is true.
     */
    private var pageStarted = false

    private val networkObserver by lazy {
        Observer<Boolean> {
            networkChanged(it)
        }
    }
    private val noticeClickListener = object : OnNoticeClickListener {
        override fun onNoticeClick(
            view: View,
            clickableArea: Int,
            currentState: Int
        ) {
            // State 2 is set in networkChanged when the network is unavailable; a click on it
            // opens the network settings.
            if (currentState == 2 && clickableArea >= 0) {
                NetworkSettingsHelper.openSettings(this@FeedWebViewActivity)
            }

            // State 4 follows a load error; a click retries only if the network is available now,
            // first resetting the notice to state 1.
            if (currentState == 4 && NetworkStateManager.isNetworkAvailable2()) {
                mBinding.noticeView.visibility = View.VISIBLE
                mBinding.noticeView.state = 1
                loadPage(targetUrl)
            }
            // State 5 is set by loadPage for about:blank; a click there leaves the screen.
            if (currentState == 5 && clickableArea >= 0) {
                onBackPressed()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_web_view
    }

    override fun initView() {
        targetUrl = intent.getStringExtra("url") ?: ""
        val webSettings = mBinding.webView.settings
        webSettings.let {
            // forceDark exists only from API 29, so older versions skip it.
            if (Build.VERSION.SDK_INT >= 29) {
                it.forceDark = WebSettings.FORCE_DARK_AUTO
            }
        }
        mBinding.backButton.setOnClickListener {
            // Does nothing when DoubleClickUtils.isDoubleClick(400) reports a repeated click.
            if (DoubleClickUtils.isDoubleClick(400)) {
                // 双击过滤
            } else if (mBinding.webView.canGoBack()) {
                goBackWeb()
            } else {
                onBackPressed()
                finish()
            }
        }
        mBinding.rootLayout.run {
            // Top padding is set to the status bar height, keeping the existing side and bottom
            // padding.
            setPadding(paddingLeft, StatusBarUtils.getStatusBarHeight(this@FeedWebViewActivity), paddingRight, paddingBottom)
        }

        mBinding.webView.run {
            webViewClient = FeedWebViewClient(this@FeedWebViewActivity)
            webChromeClient = FeedWebChromeClient(this@FeedWebViewActivity)
        }
        mBinding.noticeView.setClickListener(noticeClickListener)
    }

    override fun initObserver() {
        NetworkStateManager.observeAvailability(networkObserver, this)
    }

    private fun networkChanged(isNetworkAvailable: Boolean) {
        LogUtils.i("FeedWebView-AD6Elements---networkChanged  isNetworkAvailable = $isNetworkAvailable")
        // After a successful load the page stays as shown, even if the network later drops.
        if (this.pageLoaded) {
            return
        }
        if (isNetworkAvailable) {
            mBinding.noticeView.state = 1
            mBinding.webView.visibility = View.VISIBLE
            loadPage(targetUrl)
        } else {
            mBinding.webView.visibility = View.INVISIBLE
            mBinding.noticeView.state = 2
        }
    }

    private fun loadPage(url: String?) {
        // about:blank is never loaded; the WebView is hidden and notice state 5 is shown instead.
        if ("about:blank" == url) {
            mBinding.webView.visibility = View.INVISIBLE
            mBinding.noticeView.state = 5
        } else {
            // Cleared before each load so an earlier failure does not mark the new load as failed.
            loadError = false
            mBinding.webView.loadUrl(url ?: "")
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        LogUtils.d("FeedWebView-AD6Elements---onProgressChanged:$newProgress")
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?, error: WebResourceError?
    ) {
        if (request != null && request.isForMainFrame) {
            // Main-frame errors with code -1 return early and leave loadError and visibility
            // unchanged; errors for subframes are ignored entirely.
            if (error?.errorCode.toString() == "-1") {
                return
            }
            loadError = true
            mBinding.noticeView.state = 4
            mBinding.webView.visibility = View.GONE
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        LogUtils.d("FeedWebView-AD6Elements---title:$title")
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        LogUtils.d("FeedWebView-AD6Elements---onPageStarted")
        pageStarted = true
        mBinding.webView.visibility = View.VISIBLE
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {

    }

    override fun onDestroy() {
        // The observer is removed before teardown so that no network change can call loadPage on
        // the WebView once it has been destroyed.
        NetworkStateManager.removeAvailabilityObserver(networkObserver)
        mBinding.webView.stopLoading()
        mBinding.webView.clearCache(true)
        mBinding.webView.clearHistory()
        mBinding.webView.clearFormData()
        mBinding.webView.clearAnimation()
        mBinding.webView.destroy()
        super.onDestroy()
    }

    override fun setScreenWindowInsets(height: Int, insets: WindowInsets?) {
        super.setScreenWindowInsets(height, insets)
        // When shouldApplyBottomInset allows it, the bottom padding becomes the given height,
        // keeping the top padding set in initView.
        if (shouldApplyBottomInset()) {
            mBinding.rootLayout.run {
                setPadding(paddingLeft, paddingTop, paddingRight, height)
            }
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.i("FeedWebView-AD6Elements", "error" + error?.primaryError)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key steps through web history first; the activity handles it only when
        // canGoBack refuses, including when the previous entry is about:blank.
        if (mBinding.webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            goBackWeb()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun goBackWeb() {
        LogUtils.d("FeedWebView-AD6Elements---webGoBack")
        mBinding.webView.goBack()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        LogUtils.i("onOptionsItemSelected :" + item.itemId)
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        // Only main-frame HTTP errors fail the page, and unlike onReceivedError there is no error
        // code that is skipped.
        if (request?.isForMainFrame == true) {
            loadError = true
            mBinding.noticeView.state = 4
            mBinding.webView.visibility = View.GONE
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning false lets the WebView load every navigation itself.
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        LogUtils.d("FeedWebView-AD6Elements---onPageFinished isLoadError:$loadError")
        // Finish events arriving before progress reaches 100 change nothing; at 100, a load that
        // hit an error, or one with no onPageStarted, shows state 4 instead of the page.
        if (view?.progress == 100) {
            if (!loadError && pageStarted) {
                pageLoaded = true
                mBinding.webView.visibility = View.VISIBLE
                mBinding.noticeView.visibility = View.INVISIBLE
                mBinding.noticeView.state = 0
            } else {
                mBinding.noticeView.state = 4
                mBinding.webView.visibility = View.INVISIBLE
            }
        }
    }

    override fun onHideCustomView() {
    }

    /**
     * back ani.
     */
    override fun finish() {
        super.finish()
        // Replaces the default transition with the two given animation resources, passed as the
        // enter and exit animations.
        overridePendingTransition(34209803, 34209805)
    }
}
