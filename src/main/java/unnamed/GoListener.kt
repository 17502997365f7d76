package unnamed

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.hihonor.feed.net.model.InfosJson

/**
 * The nested calendar detail page as its web view and news list see it: the web view's callbacks,
 * and the clicks, feedback and launches of the news list under it (the calendar sibling of
 * [NestedWebListener]).
 */
interface GoListener : WebViewCallback {
    fun onReceivedTitle(view: WebView?, title: String?)

    fun onHideCustomView()

    fun onVideoItemClick(
        view: View,
        item: InfosJson,
        position: Int,
        index: Int,
        categoryId: String,
        categoryDrawId: String,
        startTime: Long?,
        endTime: Long?,
        tabId: String,
        sceneCode: String
    )

    fun onVideoListClick(
        videoDatas: ArrayList<InfosJson>,
        categoryId: String,
        categoryDrawId: String,
        startTime: Long?,
        endTime: Long?,
        sceneCode: String
    )

    fun onDislike(infoStream: InfoStream)

    fun startPage(intent: Intent, cls: Class<*>)

    fun transfer(
        data: InfoStream,
        id: Int,
        isLargePitch: Boolean,
        clickArea: String?,
        sceneCode: String,
        isSource: Boolean
    )

    fun onCardClick(view: View, data: DislikeAndReport, position: Int)

    fun clearData()
}
