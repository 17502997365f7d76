package unnamed

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The feed web pages' chrome client: hands the page's load progress and its full-screen custom
 * view to the page's callback.
 */
class WebChromeClientImpl(
    private val webListener: WebViewCallback
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        webListener.onProgressChanged(view, newProgress)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        webListener.onShowCustomView(view, callback)
    }
}
