/*
 * Forwards WebView page lifecycle, error, SSL and navigation callbacks to a single
 * WebViewCallback, each after the default WebViewClient handling. Load errors, HTTP errors and
 * each navigation request are logged on the way. The listener is fixed at construction, so one
 * client serves one callback owner.
 */
package unnamed

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hihonor.servicecore.utils.Logger

/**
 * 功能描述 WebViewClient对象的监听事件
 */
class FeedWebViewClient(
    private val webListener: WebViewCallback
) : WebViewClient() {

    companion object {}

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webListener.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webListener.onPageStarted(view, url, favicon)
    }

    /**
     * Fires for failed loads of any resource, not only the page itself; the logged isForMainFrame
     * flag tells which, and the listener gets the same request to decide.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        Logger.e("FeedWebViewClient", "onReceivedError ${error?.errorCode} ${error?.description} " +
            "onReceivedError isForMainFrame : ${request?.isForMainFrame}")
        webListener.onReceivedError(view, request, error)
    }

    /**
     * Called for HTTP status codes of 400 and above on any request; only the status code and frame
     * flag are logged before forwarding.
     */
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?,
                                     errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        Logger.e("FeedWebViewClient", "onReceivedHttpError ${errorResponse?.statusCode}" +
            " isForMainFrame : ${request?.isForMainFrame}")
        webListener.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
        webListener.onReceivedSslError(view, handler, error)
    }

    /**
     * The listener's answer is returned unchanged: true keeps the WebView from loading the URL
     * itself, false lets it navigate.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Logger.d("FeedWebViewClient",
            "shouldOverrideUrlLoading isForMainFrame:${request?.isForMainFrame} url:${request?.url}")
        return if (webListener.shouldOverrideUrlLoading(view, request)) {
            true
        } else {
            false
        }
    }
}
