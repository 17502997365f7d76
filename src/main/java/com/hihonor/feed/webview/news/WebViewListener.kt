package com.hihonor.feed.webview.news

import android.webkit.WebView
import unnamed.WebViewCallback

/**
 * What the web page row of a web news list tells its holder: the web view client's and chrome
 * client's events ([WebViewCallback]), and the two chrome events that interface leaves out.
 */
interface WebViewListener : WebViewCallback {
    fun onHideCustomView()

    fun onReceivedTitle(view: WebView?, title: String?)

    override fun onLoadResource(webView: WebView?, url: String?) {
    }

    override fun onPageReset() {
    }
}
