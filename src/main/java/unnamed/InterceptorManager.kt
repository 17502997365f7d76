package unnamed

import android.webkit.WebView

/**
 * Asks the H5 container's intercept strategies (H5Container.interceptors, which the host adds
 * through H5Container.addListener) about each page the wrapper is to load: the first whose prefix
 * the URL starts with takes it, as a copy for this web view told [LoadUrlCallback], and loads what
 * it stands for itself; with none, the page loads.
 */
class InterceptorManager private constructor() {

    fun intercept(url: String, webView: WebView?, callback: LoadUrlCallback?): Boolean {
        if (webView == null) return false
        val strategy = H5Container.getInstance().interceptors.firstOrNull { it.matchesPrefix(url) } ?: return false
        strategy.copy().apply {
            setCallback(callback)
            dealInterceptAction(webView, url)
        }
        return true
    }

    companion object {
        private val instance = InterceptorManager()

        @JvmStatic
        fun getInstance(): InterceptorManager = instance
    }
}
