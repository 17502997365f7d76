/*
 * On construction, puts a new weather web view into the binding's wrapper and loads the URL given
 * by the launcher callback's label. It later passes the column width to page script and tears the
 * view down on release. A URL that is "about:blank" or fails the whitelist check triggers
 * interactionListener.refresh instead of a load. release clears, detaches, destroys and nulls the
 * view; after that, refreshColumnWidth and the load branch do nothing, since both go through
 * webView?.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.hihonor.feed.webview.weather.WeatherFeedWebView
import com.hihonor.servicecore.utils.Logger

/**
 * 功能描述：资讯Feed流视图管理
 */
class WeatherWebViewManager(
    val context: Context,
    private val webListener: WebViewCallback,
    private val interactionListener: LauncherCallback,
    private val weatherJSCallback: WeatherJsCallback,
    private val binding: BaseWeatherBinding
) {

    private var webView: WeatherFeedWebView? = null

    private fun attachWebView() {
        this.webView =  WeatherFeedWebView(context)
        // The parent check only matters if the view already has a parent when it is created.
        val parent = webView?.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webView)
        }
        binding.webViewWrapper.run {
            // The wrapper is emptied so that it holds only this web view.
            removeAllViews()
            addView(webView)
        }
        with(webView) {
            this?.webViewClient = FeedWebViewClient(webListener)
            this?.webChromeClient = WebChromeClientImpl(webListener)
            this?.setJsCallback(weatherJSCallback)
        }
    }

    /**
     * This block sits below the webView declaration because initializers run in text order; placed
     * above it, the null initializer would wipe the attached view.
     */
    init {
        attachWebView()
        loadUrl(interactionListener.getLabel())
    }

    fun refreshColumnWidth(contentWidth: Int, columnPadding: Int) {
        Logger.i(TAG, "refreshColumn columnPadding:$columnPadding")
        // Padding is removed from both sides; for example, width 1000 with padding 24 gives 952.
        val columnWidth = contentWidth - columnPadding * 2
        webView?.let { WebViewJsInvoker.callJs(it, "setWebColumnWidth", columnWidth) }
    }

    fun loadUrl(url: String) {
        if (url != "about:blank" && FeedWebViewManager.isInWhiteList(url)) {
            Logger.d(TAG, "loadUrl url:$url")
            webView?.loadUrl(url)
        } else {
            interactionListener.refresh()
        }
    }

    fun release() {
        webView?.clearWebView()
        val parent = webView?.parent
        if (parent is ViewGroup) {
            parent.removeView(webView)
        }
        webView?.destroy()
        webView = null
    }

    companion object {
        private const val TAG = "WeatherWebViewManager"
    }
}
