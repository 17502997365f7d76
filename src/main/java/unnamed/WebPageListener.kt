package unnamed

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.hihonor.feed.webview.news.FeedJsEntry
import com.hihonor.feed.webview.news.FoldConfig

/**
 * What the news detail page's article web view (NewsWebViewHelper) tells its page: the web view's
 * load, error, title and full-screen events, the article script's calls (a fold region's state,
 * an app download, the error page, the fold configuration it asks for), and the content column's
 * horizontal offset.
 */
interface WebPageListener {
    fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?)

    fun onProgressChanged(webView: WebView?, newProgress: Int)

    fun onPageFinished(webView: WebView?, url: String?)

    fun onReceivedError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?)

    fun onReceivedHttpError(webView: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?)

    fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?)

    fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean

    fun onReceivedTitle(view: WebView?, title: String?)

    fun onShowCustomView(view: View?, customViewCallback: WebChromeClient.CustomViewCallback?)

    fun onHideCustomView()

    fun onFoldStateChanged(region: String)

    fun onDownloadStart(url: String, packageName: String)

    fun showErrorPage(errorCode: Int)

    fun getFoldConfig(): FeedJsEntry<FoldConfig>

    fun onNotchOffsetChanged(offset: Int)
}
