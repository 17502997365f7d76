/*
 * Handles a click on a vital-news item. It opens the item's detail page through ChannelManager,
 * logs the click, and then passes the clicked news item and its position to the feed service.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext

/**
 * 要闻点击监听
 */
class VitalNewsClickListener(private val pageManager: PageBaseManager) :
    VitalNewsAdapter.OnItemClickListener {
    override fun onItemClick(
        view: View,
        vitalNews: InfoStream,
        data: InfoStream,
        position: Int,
        preferenceTag: String?
    ) {
        // An Activity context from the page's content view is preferred. The global service
        // context is used when the view is absent or its context is not an Activity.
        val context: Context = if (pageManager.contentView?.context is Activity) {
            pageManager.contentView?.context ?: getServiceCoreGlobalContext()
        } else {
            getServiceCoreGlobalContext()
        }
        // hasFileDescriptor is true only when the clicked view is an HnDownloadButton.
        // fromDrawerPage comes from canShowFullScreen, and the tab comes from the page manager.
        ChannelManager.instance.openDetailPageSynced(
            context = context,
            topTab = pageManager.channelInfo,
            data = data,
            position = position,
            fromDrawerPage = pageManager.canShowFullScreen(),
            sessionStartMode = AppSettings.getUniqueId(),
            reportFrom = preferenceTag,
            extraDeal = ProfileIntentAction(pageManager, context),
            hasFileDescriptor = view is HnDownloadButton
        )
        Logger.d(
            "PageBaseManager",
            "---VitalNewsAdapter.ClickCallback infoClass:${data.infoClass} position:$position"
        )
        // vitalNews is passed here rather than data, and only after the detail-page call has
        // returned.
        pageManager.feedService.updateVitalNews(vitalNews, position)
    }
}
