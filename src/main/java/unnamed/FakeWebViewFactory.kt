/*
 * Acts as an inflater factory that, when WebView is unavailable, puts a tagged empty FrameLayout
 * in place of each WebView element. Returning null from both overloads in every other case lets
 * the inflater create views as usual.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

class FakeWebViewFactory : LayoutInflater.Factory2 {
    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        // Matches only the bare tag name, so a WebView element written with its full package name
        // is not replaced.
        if (WEBVIEW == name && !WebViewHelper.isWebViewAvailable()) {
            val fakeWebView = FrameLayout(context, attrs)
            fakeWebView.tag = FAKE_WEBVIEW_TAG
            return fakeWebView
        }
        return null
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return null
    }

    companion object {
        private const val FAKE_WEBVIEW_TAG = "fake webView"
        private const val WEBVIEW = "WebView"
    }
}
