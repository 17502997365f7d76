/*
 * A LayoutInflater factory that inflates an empty, tagged FrameLayout in place of a WebView tag
 * when WebView cannot start. Returning null everywhere else lets the inflater create views
 * normally.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.widget.FrameLayout

/** 一个简单的 factory2 实现，用来防止桌面默认没有 webview 而导致的奔溃.
 */
class WebViewFallbackFactory : LayoutInflater.Factory2 {
    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        // Only the exact name "WebView" matches; a fully qualified class name falls through to
        // null.
        return if (WEBVIEW == name && !isWebViewAvailable()) {
            FrameLayout(context, attrs).apply { tag = "fake webView" }
        } else null
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? = null

    /**
     * Probes WebView by getting CookieManager; any Exception thrown there counts as unavailable.
     */
    fun isWebViewAvailable() = try {
        CookieManager.getInstance()
        true
    } catch (e: Exception) {
        false
    }
}

private const val WEBVIEW = "WebView"
