package unnamed

import android.widget.RemoteViews

/**
 * The weather detail page as its web news list sees it: the list's reload and page URL
 * ([LauncherCallback]), the weather page's script ([WeatherJsCallback]), the column padding the
 * list is laid into, and the remote views the page was opened with.
 */
interface NewsItemListener : LauncherCallback, WeatherJsCallback {
    fun updateColumnPadding(padding: Int)

    fun loadRemoteViews(): RemoteViews?
}
