package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hihonor.feed.webview.news.FeedJsEntry
import com.hihonor.feed.webview.news.FoldConfig
import com.hihonor.feed.webview.news.NewsWebViewWrapper

/**
 * The news detail page's article web view: hands the web view's and the article script's events
 * to [listener], loads the article, reports the content column's offset, and destroys the web
 * view with [owner].
 */
class NewsWebViewHelper(
    private val activity: Activity,
    private val wrapper: NewsWebViewWrapper,
    private val listener: WebPageListener,
    owner: LifecycleOwner,
) {
    private val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
            listener.shouldOverrideUrlLoading(view, request)

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            listener.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            listener.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            listener.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            listener.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // The load is not continued over a bad certificate.
            handler?.cancel()
            listener.onReceivedSslError(view, handler, error)
        }
    }

    private val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            listener.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            listener.onReceivedTitle(view, title)
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            listener.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            listener.onHideCustomView()
        }
    }

    private val jsCallback = object : FeedJsCallback {
        override fun onRegionClick(region: String) {
            activity.runOnUiThread { listener.onFoldStateChanged(region) }
        }

        override fun onJumpApp(url: String, packageName: String) {
            activity.runOnUiThread { listener.onDownloadStart(url, packageName) }
        }

        override fun showErrorPage(code: Int) {
            listener.showErrorPage(code)
        }

        override fun getJsEntry(): FeedJsEntry<FoldConfig> = listener.getFoldConfig()
    }

    init {
        wrapper.setWebViewClient(webViewClient)
        wrapper.setWebChromeClient(chromeClient)
        wrapper.setFeedJsCallback(jsCallback)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                wrapper.destroyWebView()
            }
        })
    }

    fun loadUrl(url: String) {
        wrapper.loadUrl(url)
    }

    /** The article header's height, as the page's script reports it. */
    fun getHeaderHeight(): Int = wrapper.getArticleHeaderHeight()

    /**
     * Where the author bar starts to show: the bottom of the article header within the page, or
     * 0 while the script has reported no header.
     */
    fun getTopBarOffset(): Int {
        val header = getHeaderHeight()
        return if (header > 0) wrapper.top + header else 0
    }

    /** The article has loaded: its column offset goes to the page. */
    fun onPageLoaded() {
        listener.onNotchOffsetChanged(ColumnHelper.getColumnPadding())
    }

    /** The screen changed: the column offset is computed again. */
    fun onConfigurationChanged() {
        listener.onNotchOffsetChanged(ColumnHelper.getColumnPadding())
    }

    /** Pads the article at both sides by [padding] px. */
    fun setNotchPadding(padding: Int) {
        wrapper.setPadding(padding, wrapper.paddingTop, padding, wrapper.paddingBottom)
    }
}
