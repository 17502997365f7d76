/*
 * Creates a bridge web view, attaches the JS callback and the page and chrome clients, and sizes
 * its text to the system font scale. It then installs the view as the parent's only child. Later
 * calls load URLs with a day or night skin header, push night mode into the page through JS, and
 * report the article header height scaled to the view. The header height is refreshed through a
 * delayed post.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hihonor.feed.webview.news.FeedBridgeWebView
import com.hihonor.servicecore.utils.Logger

class NewsWebViewManager(context: Context, parent: ViewGroup, webListener: WebViewCallback, callback: FeedJsCallback) {

    var webView: FeedBridgeWebView

    init {
        this.webView = FeedBridgeWebView(context)
        // Existing children are removed so that the new web view is the parent's only child.
        parent.removeAllViews()
        webView.setFeedJsCallback(callback)
        webView.webViewClient = FeedWebViewClient(webListener)
        webView.webChromeClient = WebChromeClientImpl(webListener)
        // Font scale 1.5 gives textZoom 150, and toInt truncates any fraction.
        val textZoom = (context.resources.configuration.fontScale * 100).toInt()
        webView.settings.textZoom = textZoom
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        webView.layoutParams = layoutParams
        parent.addView(webView)
    }

    //获取缩放的 heading头部实际高度
    @SuppressLint("NumberDetector")
    fun getScaledArticleHeaderHeight(): Int {
        // The header height is multiplied by the current scale, for example 200 at scale 2.5 gives
        // 500, and the result is truncated to an Int.
        val scaledHeight = webView.articleHeaderHeight * webView.scale
        Logger.d(TAG, "ArticleHeaderHeight webView scale:${webView.scale}  height:${webView.height}")
        return scaledHeight.toInt()
    }

    fun getHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        // The header carries "night" or "day" depending on the system mode at call time.
        val skinMode = when {
            DarkModeUtils.isNightMode() -> "night"
            else -> "day"
        }
        Logger.d(TAG, "LoadUrl AddHeader skinMode:$skinMode")
        headers["X-Volc-Honor-Skin-Mode"] = skinMode
        return headers
    }

    /**
     * Padding goes on the web view's parent, and the cast fails if the web view is detached.
     */
    fun setHorizontalPadding(padding: Int) {
        (webView.parent as ViewGroup).setPadding(padding, 0, padding, 0)
    }

    fun applyNightMode() {
        // The page's changeNightMode function receives the current night-mode Boolean.
        WebViewJsInvoker.callJs(webView, "changeNightMode", DarkModeUtils.isNightMode())
    }

    fun getScale(): Float {
        return webView.scale
    }

    fun postNightModeUpdate() {
        // Waits 400 ms, then runs updateArticleHeaderHeight on this manager's web view.
        webView.postDelayed(
            {
                applyNightModeInternal(this)
            },
            400L
        )
    }

    @SuppressLint("SensitiveBehaviorDetector")
    fun loadUrl(url: String) {
        // Headers are rebuilt on every load, so the skin mode follows the current mode.
        val headers = getHeaders()
        webView.loadUrl(url, headers)
    }

    companion object {
        private const val TAG = "NewsWebViewManager"

        private fun applyNightModeInternal(manager: NewsWebViewManager) {
            manager.webView.updateArticleHeaderHeight()
        }
    }

}
