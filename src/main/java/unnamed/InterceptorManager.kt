package unnamed

import android.webkit.WebView

/**
 * Asks the H5 container's URL interceptors (H5Container.interceptors, which the host sets) about
 * each page the wrapper is to load: the first that takes the URL ends the load; with none, the
 * page loads.
 */
class InterceptorManager private constructor() {

    fun intercept(url: String, webView: WebView?, callback: LoadUrlCallback?): Boolean =
        H5Container.getInstance().interceptors.orEmpty().any { it.intercept(url, webView, callback) }

    companion object {
        private val instance = InterceptorManager()

        @JvmStatic
        fun getInstance(): InterceptorManager = instance
    }
}
