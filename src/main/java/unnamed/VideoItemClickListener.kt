/*
 * Routes each kind of feed list interaction of a PageBaseManager to a destination. Plain item
 * clicks open a detail page, double-column sub-items and small video cards open their own detail
 * pages, and the video list, banner, intent and retry callbacks either navigate or stop the
 * session manager. The navigating handlers, apart from the banner one, pick a launch context the
 * same way: the content view's context when it is an Activity, the global service context
 * otherwise. Items come from the page adapter's list and request data from the page's channel
 * info. For logged-out users, several paths stop the SdkStateHolder session manager before or
 * instead of navigating.
 */
package unnamed

import com.makeramen.roundedimageview.RoundedDrawable
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.ParcelFileDescriptor
import android.view.View
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

/**
 * Handles clicks on the feed list items of a [PageBaseManager].
 */
class VideoItemClickListener(
    private val pageManager: PageBaseManager
) : DebouncedClickListener() {
    /**
     * Looks up the clicked item by position in the adapter's current list. An out-of-range
     * position or a non-InfoStream entry gives null, so only the scroll position and the
     * click-into flag get set and nothing opens.
     */
    override fun onViewPositionClick(
        view: View,
        position: Int
    ) {
        super.onViewPositionClick(view, position)
        // Stays null unless a type 102 cover image is copied below. It is passed only on the
        // cl_item path.
        var downloadImgFileDescriptor: ParcelFileDescriptor? = null
        val adapter = pageManager.getAdapter() as? BaseListAdapter<*>
        val data: Any? = adapter?.currentList?.getOrNull(position)
        val item: InfoStream? = data as? InfoStream
        Logger.i(
            "PageBaseManager", "---onRealItemClick infoClass:" +
                item?.infoClass + "  layoutPosition:" + position + " realPosition:" + position
        )
        // Set before the item is checked, so even a click that opens nothing updates the page's
        // scroll position.
        pageManager.scrollPosition = position
        FeedMainPager.getInstance()?.setClickIntoHiFeed(true)
        item?.let {
            // The elvis fallback covers contentView or its context reading null on the second
            // access.
            val context: Context = if (pageManager.contentView?.context is Activity) {
                pageManager.contentView?.context ?: getServiceCoreGlobalContext()
            } else {
                getServiceCoreGlobalContext()
            }
            // Type 999 items open their detail page whatever view was clicked. They skip the cover
            // copy and the click record. hasFileDescriptor is true only when the clicked view is
            // an HnDownloadButton.
            if (item.infoClass == "999") {
                if (!AppSettings.isLoggedIn) {
                    SdkStateHolder.sessionManager?.stop()
                }
                ChannelManager.openDetailPageSynced(
                    context,
                    pageManager.channelInfo,
                    it,
                    position,
                    pageManager.onQuestionnaireIgnored(),
                    sessionStartMode = AppSettings.userId,
                    extraDeal = { intent ->
                        pageManager.startActivityOf(context, intent)
                    },
                    hasFileDescriptor = view is HnDownloadButton
                )
                return
            }
            // Only the cl_item and iv_cancel views act for other item types. A click on any other
            // view does nothing further.
            if (view.id == R.id.cl_item) {
                // For type 102, the riv_cover image is copied into a ParcelFileDescriptor through
                // MemoryFileUtils, so the detail page gets it as fileDescriptor. A missing view or
                // any other drawable type leaves it null.
                if (item.infoClass == "102") {
                    val riv: HwImageView? = view.findViewById(R.id.riv_cover)
                    when (val drawable = riv?.drawable) {
                        is TransitionDrawable -> {
                            downloadImgFileDescriptor =
                                MemoryFileUtils.transitionToFileDescriptor(
                                    drawable
                                )
                        }

                        is RoundedDrawable -> {
                            val bitmap = drawable.sourceBitmap
                            downloadImgFileDescriptor = MemoryFileUtils.bitmapToFileDescriptor(bitmap)
                        }

                        is BitmapDrawable -> {
                            val bitmap = drawable.bitmap
                            downloadImgFileDescriptor = MemoryFileUtils.bitmapToFileDescriptor(bitmap)
                        }

                        else -> downloadImgFileDescriptor = null
                    }
                }
                ChannelManager.openDetailPageSynced(
                    context,
                    pageManager.channelInfo,
                    it,
                    position,
                    pageManager.onQuestionnaireIgnored(),
                    sessionStartMode = AppSettings.userId,
                    fileDescriptor = downloadImgFileDescriptor,
                    extraDeal = { intent ->
                        pageManager.startActivityOf(context, intent)
                    },
                    hasFileDescriptor = view is HnDownloadButton
                )
                // The click is recorded with the item's uniqueId only after the open call has been
                // made.
                pageManager.feedService.recordItemClick(it.uniqueId, false)
            } else if (view.id == R.id.iv_cancel) {
                // Opens full screen when the session manager reports playing or the user is logged
                // in. Otherwise the cancel handling runs and then the session is stopped.
                if (SdkStateHolder.sessionManager?.isPlaying == true || AppSettings.isLoggedIn) {
                    pageManager.openFullScreen(view, it, position)
                } else {
                    pageManager.handleCancelClick(view, position)
                    SdkStateHolder.sessionManager?.stop()
                }
            }
        }
    }

    /**
     * Builds the request from the stream body, falling back to an empty category id and version 0
     * when body fields are missing. The channel's digest, session id and top tab id may be null
     * when channelInfo is null.
     */
    override fun onInfoStream(infoStream: InfoStream) {
        val categoryId: String = infoStream.bodyJson?.categoryId ?: ""
        val categoryVersion: Long = infoStream.bodyJson?.categoryVersion ?: 0L
        val vtRequest = CategoryInfo3(
            categoryId,
            categoryVersion,
            null,
            pageManager.channelInfo?.getBizStrategiesDigest(),
            sessionId = pageManager.channelInfo?.getSessionId(),
            rootCategoryId = pageManager.channelInfo?.topTabId
        )
        // Called before requestVideoList, so the view model already holds this channel's strategy
        // and experiment when the request is made.
        pageManager.viewModel?.setBizStrategyOrExperiment(
            pageManager.channelInfo?.bizStrategyOf(),
            pageManager.channelInfo?.experimentOf()
        )
        // The callback stores the result on the same InfoStream. With no view model, nothing is
        // requested and moreVideoData stays as it was.
        pageManager.viewModel?.requestVideoList(vtRequest) { videoData ->
            Logger.d("PageBaseManager", "loadMoreVideoList:%s", videoData)
            infoStream.moreVideoData = videoData
        }
    }

    /**
     * parentPosition picks the card in the adapter, while position indexes into that card's infos
     * list and is also passed on as the item position.
     */
    override fun onSubItemClick(
        view: View, position: Int, parentPosition: Int
    ) {
        Logger.d(
            "PageBaseManager",
            "onDoubleColumnItemClick parentPosition: $parentPosition, position: $position"
        )
        // Taps that DoubleClickUtils flags as repeated are dropped before any lookup.
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        val context: Context = if (pageManager.contentView?.context is Activity) {
            pageManager.contentView?.context ?: getServiceCoreGlobalContext()
        } else {
            getServiceCoreGlobalContext()
        }
        val adapter = pageManager.getAdapter() as? BaseListAdapter<*>
        val infoStream = adapter?.getItem(parentPosition) as? InfoStream
        // Only the left and right halves of a double-column card open a page. A parent that isn't
        // an InfoStream also stops here.
        if (view.id == R.id.cl_item_left || view.id == R.id.cl_item_right) {
            Logger.d("PageBaseManager", "onDoubleColumnItemClick view.id == R.id.cl_item")
            if (infoStream != null) {
                // getOrNull keeps an out-of-range position from throwing. The infos entry is
                // converted with fromInfosJson before opening.
                val infosJson = infoStream.bodyJson?.infos?.getOrNull(position)
                val item = infosJson?.let { it.fromInfosJson() }
                item?.let {
                    // The extra callback adds OriginalInfoClass "205" to the intent before
                    // starting it.
                    ChannelManager.openDetailPageSynced(
                        context,
                        pageManager.channelInfo,
                        it,
                        position,
                        pageManager.onQuestionnaireIgnored(),
                        sessionStartMode = AppSettings.userId,
                        extraDeal = { intent ->
                            intent.putExtra("OriginalInfoClass", "205")
                            pageManager.startActivityOf(context, intent)
                        },
                        hasFileDescriptor = view is HnDownloadButton
                    )
                    val hiFeedService = pageManager.feedService
                    // Records the click with the top tab id, or an empty string when there is
                    // none, plus the sub-item's uniqueId and the parent stream.
                    hiFeedService.recordDoubleColumnItemClick(
                        pageManager.channelInfo?.topTabId ?: "", it.uniqueId,
                        infoStream, false
                    )
                }
            }
        }
    }

    /**
     * Copies the video_bg image into a file descriptor the same way as the type 102 cover, with
     * null for other drawables. It then opens the video detail page for the card's draw id and
     * versions.
     */
    override fun onInfoClick(
        view: View,
        item: InfosJson,
        layoutPosition: Int,
        position: Int,
        categoryId: String,
        categoryDrawId: String,
        categoryVersion: Long?,
        drawVersion: Long?,
        tabId: String,
        isDoubleColumn: Boolean?
    ) {
        Logger.d("PageBaseManager", "---onLittleVideoCardClick position:$position")
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        val riv: HwImageView? = view.findViewById(R.id.video_bg)
        val fileDescriptor = when (val drawable = riv?.drawable) {
            is TransitionDrawable -> {
                MemoryFileUtils.transitionToFileDescriptor(
                    drawable
                )
            }

            is RoundedDrawable -> MemoryFileUtils.bitmapToFileDescriptor(drawable.sourceBitmap)
            is BitmapDrawable -> MemoryFileUtils.bitmapToFileDescriptor(drawable.bitmap)
            else -> null
        }
        val context: Context = if (pageManager.contentView?.context is Activity) {
            pageManager.contentView?.context ?: getServiceCoreGlobalContext()
        } else {
            getServiceCoreGlobalContext()
        }
        // The trailing lambda receives the built intent and starts it through
        // pageManager.startActivityOf from the resolved context.
        VideoNavigator.openVideoDetail(
            context,
            pageManager.channelInfo,
            categoryDrawId,
            categoryVersion,
            drawVersion,
            item,
            position,
            isDoubleColumn,
            layoutPosition,
            AppSettings.userId,
            BoardRegistry.getTopTabAndBizDigestById(),
            "2011",
            fd = fileDescriptor
        ) { intent ->
            pageManager.startActivityOf(context, intent)
        }
    }

    /**
     * When logged out, the banner item is stored on the page and the session stopped instead of
     * opening anything. When logged in, its urls open with the global context, and a null item
     * does nothing.
     */
    override fun onBannerClick(item: FeedBannerItem?) {
        if (!AppSettings.isLoggedIn) {
            pageManager.setBannerItem(item)
            SdkStateHolder.sessionManager?.stop()
        } else {
            item?.let { FeedBannerUtils.openUrls(getServiceCoreGlobalContext(), it) }
        }
    }

    /**
     * Removes the entry at position. Nothing happens when the adapter isn't a BaseListAdapter.
     */
    override fun onPositionSelected(position: Int) {
        (pageManager.getAdapter() as? BaseListAdapter<*>)?.removeItem(position)
    }

    /**
     * Collects the user id and the channel's strategy, experiment, session id and digest, each
     * null when channelInfo is null. It then opens the video list through VideoNavigator instead
     * of through the page manager.
     */
    override fun onVideoListClick(
        videoDatas: ArrayList<InfosJson>,
        categoryId: String,
        categoryDrawId: String,
        categoryVersion: Long,
        drawVersion: Long
    ) {
        val context: Context = if (pageManager.contentView?.context is Activity) {
            pageManager.contentView?.context ?: getServiceCoreGlobalContext()
        } else {
            getServiceCoreGlobalContext()
        }
        val userId: String = AppSettings.userId
        val bizStrategyiesJson: BizStrategyiesJson? =
            pageManager.channelInfo?.bizStrategyOf()
        val experimentJson: ExperimentJson? = pageManager.channelInfo?.experimentOf()
        val sessionId: String? = pageManager.channelInfo?.getSessionId()
        val bizStrategiesDigest: String? = pageManager.channelInfo?.getBizStrategiesDigest()
        VideoNavigator.openVideoList(
            context,
            categoryId,
            categoryDrawId,
            categoryVersion,
            drawVersion,
            videoDatas,
            userId,
            strategy = bizStrategyiesJson,
            experiment = experimentJson,
            sessionId = sessionId,
            bizStrategiesDigest = bizStrategiesDigest
        )
    }

    override fun onIntentLaunch(intent: Intent, redirectCls: Class<*>) {
        val context: Context = if (pageManager.contentView?.context is Activity) {
            pageManager.contentView?.context ?: getServiceCoreGlobalContext()
        } else {
            getServiceCoreGlobalContext()
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        // CLEAR_TASK, added alongside, clears any existing task of that activity first.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        // Points the intent at redirectCls and adds the session bundle for the current user id.
        intent.setClass(context, redirectCls)
        intent.putExtras(
            SessionStartHelper.createSessionBundle(
                AppSettings.userId
            )
        )
        // The session is stopped before the launch, only for logged-out users.
        if (!AppSettings.isLoggedIn) {
            SdkStateHolder.sessionManager?.stop()
        }
        SystemUiHelper.startActivityWithAnimation(
            context,
            intent,
            34209800,
            34209808
        )
    }

    /**
     * A retry only stops the session for logged-out users; nothing is reloaded here.
     */
    override fun onRetry() {
        if (!AppSettings.isLoggedIn) {
            SdkStateHolder.sessionManager?.stop()
        }
    }
}
