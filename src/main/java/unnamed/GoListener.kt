package unnamed

import android.webkit.WebView

/**
 * The nested calendar detail page as its web view and news list see it: the news list's clicks,
 * feedback and launches ([AppListListener], as the nested weather page takes them) and the web
 * chrome's title and custom-view callbacks.
 */
interface GoListener : AppListListener {
    fun onReceivedTitle(view: WebView?, title: String?)

    fun onHideCustomView()
}
