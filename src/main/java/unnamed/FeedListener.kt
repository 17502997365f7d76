package unnamed

import android.content.Intent
import android.view.View
import com.hihonor.feed.net.model.InfosJson

/**
 * What the news detail page's related list tells its page: taps on an item, on an info of a card,
 * on a video collection and on an item's feedback, an item's removal, a page to open, and the
 * list's data to clear.
 */
interface FeedListener {
    fun onFeedItemClick(
        data: FeedItem,
        position: Int,
        launchDirectly: Boolean,
        source: String?,
        sceneCode: String,
        isAdItem: Boolean,
    )

    fun onInfoClick(
        view: View,
        item: InfosJson,
        position: Int,
        subPosition: Int,
        categoryId: String,
        categoryDrawId: String,
        startTime: Long?,
        endTime: Long?,
        tabId: String,
        sceneCode: String,
    )

    fun onVideoClick(
        videoDatas: ArrayList<InfosJson>,
        categoryId: String,
        categoryDrawId: String,
        startTime: Long?,
        endTime: Long?,
        sceneCode: String,
    )

    fun onFeedbackClick(view: View, data: FeedbackContent, position: Int)

    fun onRemoveInfo(infoStream: FeedItem)

    fun startPage(intent: Intent, cls: Class<*>)

    fun clearData()
}
