package unnamed

import com.hihonor.feed.webview.news.WebNewsListener

/**
 * The nested calendar detail page as its web view and news list see it: the news list's clicks,
 * feedback and launches ([AppListListener], as the nested weather page takes them, and the nested
 * web news list's [WebNewsListener], with the web chrome's title and custom-view callbacks).
 */
interface GoListener : AppListListener, WebNewsListener
