/*
 * Declares one listener for a WebView's page load, error, resource, custom view and progress
 * events, with parameters that match WebViewClient and WebChromeClient callbacks. Only
 * onLoadResource and onPageReset have default empty bodies, so implementers must override every
 * other member.
 */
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

interface WebViewCallback {
    fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?)

    fun onPageFinished(webView: WebView?, url: String?)

    fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest?, error: WebResourceError?)

    fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean

    fun onReceivedHttpError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceResponse: WebResourceResponse?)

    fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?)

    fun onLoadResource(webView: WebView?, url: String?) {}

    fun onShowCustomView(view: View?, chromeClient: WebChromeClient.CustomViewCallback?)

    fun onPageReset() {}

    /**
     * Matches WebChromeClient.onProgressChanged, whose progress runs from 0 to 100.
     */
    fun onProgressChanged(view: WebView?, progress: Int)
}
