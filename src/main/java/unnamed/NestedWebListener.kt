package unnamed

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.hihonor.feed.net.model.InfosJson

/**
 * The nested weather detail page as its web view and news list see it: the web view's callbacks
 * and the weather page's JS calls, and the clicks, feedback, column and reload requests of the news
 * list under it.
 */
interface NestedWebListener : WebViewCallback, WeatherJsCallback {
    fun onInfoItemClick(
        view: View,
        item: InfosJson,
        position: Int,
        index: Int,
        categoryId: String,
        categoryDrawId: String,
        recommendInfoId: Long?,
        publishTime: Long?,
        tabId: String,
        sceneCode: String,
    )

    fun onVideoItemClick(
        videoDatas: ArrayList<InfosJson>,
        categoryId: String,
        categoryDrawId: String,
        recommendInfoId: Long?,
        publishTime: Long?,
        sceneCode: String,
    )

    fun onInfoStreamFeedback(infoStream: InfoStream)

    fun refreshColumn(padding: Int)

    fun openItemDetail(
        item: InfoStream,
        i: Int,
        dislikeState: Boolean,
        reason: String?,
        sceneCode: String,
        isFromWeatherNotify: Boolean,
    )

    fun onFeedbackClick(view: View, feedAndReport: DislikeAndReport, state: Int)

    fun onReceivedTitle(view: WebView?, title: String?)

    fun getLoadUrl(): String

    fun onNeedRefresh()

    fun onHideCustomView()

    fun launchActivity(intent: Intent, cls: Class<*>)
}
