package unnamed

import android.webkit.WebView

/**
 * The nested weather detail page as its web view sees it: the web view's callbacks, the weather
 * page's JS calls, the column refresh and the web chrome's title and custom-view callbacks (its
 * news list's clicks, feedback and launches come through [AppListListener], its load URL and reload
 * through [LauncherCallback]).
 */
interface NestedWebListener : WebViewCallback, WeatherJsCallback {
    fun refreshColumn(padding: Int)

    fun onReceivedTitle(view: WebView?, title: String?)

    fun onHideCustomView()
}
