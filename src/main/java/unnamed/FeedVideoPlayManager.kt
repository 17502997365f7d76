/*
 * Holds helpers for the feed video list and its player, with no state besides constants. The
 * RecyclerView helpers read a LinearLayoutManager's visible positions. When no item is completely
 * visible, they compare how much of the first and last visible items shows, through
 * getVisibleRatio, to pick or reject a position for playback. isPlayable joins a non-empty URL
 * check with isVideoUrlExpired, and the layer getters find player layers by class simple name.
 * showMobileTrafficRemind keeps a one-time flag in a multi-process MMKV store, so the mobile data
 * toast shows only while that flag is unset.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.feed.ui.feedvideo.detailList.FeedVideoDetailListAdapter
import com.tencent.mmkv.MMKV
import java.util.Date

/**
 * 视频播放管理类 单例
 *
 */
object FeedVideoPlayManager {
    private const val TAG = "FeedVideoPlayManager"

    /**
     * 功能描述:移动网络弹toast
     *
     */
    fun showMobileTrafficRemind() {
        // Each guard returns without a toast: the traffic switch is off, the network is not
        // cellular (the if below has no else), or it is cellular with mobile data disabled.
        if (!FeedPrivacyManager.isNewsTrafficEnabled()) {
            Logger.d(TAG, "Flow switch status is close")
            return
        }
        if (NetworkExtends.isCellularNetwork()) {
            if (!NetworkExtends.isMobileDataEnabled()) {
                return
            }
            val isFlowPlayFlag =
                MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
                    .getBoolean(KEY_FLOW_PLAY_SP, false)
            if (!isFlowPlayFlag) {
                // The flag is written before the toast is shown, so later calls on cellular skip
                // the toast while the stored flag stays true.
                MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
                    .putBoolean(KEY_FLOW_PLAY_SP, true)
                ToastUtils.showMessage(
                    serviceCoreGlobalContext,
                    serviceCoreGlobalContext.resources.getString(R.string.mobile_traffic_remind)
                )
            }
        }
    }

    /**
     *功能描述:获取recyclerView中可视区域所占比例最大的position
     *
     * @param recyclerView recyclerView
     */
    fun getMostVisibleItemPosition(recyclerView: RecyclerView): Int {
        // Precondition: the layout manager is a LinearLayoutManager or null; null gives -1.
        val manager = recyclerView.layoutManager as LinearLayoutManager?
        if (manager != null) {
            var firstCompletelyVisiblePosition = manager.findFirstCompletelyVisibleItemPosition()
            //没有完全可见的item时，取可见比例较大的一个
            if (firstCompletelyVisiblePosition < 0) {
                val firstVisiblePosition = manager.findFirstVisibleItemPosition()
                val lastVisiblePosition = manager.findLastVisibleItemPosition()
                val firstVisView = manager.findViewByPosition(firstVisiblePosition)
                val lastVisView = manager.findViewByPosition(lastVisiblePosition)
                val paddingTop = recyclerView.paddingTop
                // Ties go to the last visible item; e.g. a top ratio of 0.4 against a bottom of
                // 0.6 picks lastVisiblePosition, and 0.5 against 0.5 also picks it.
                val topVisibleRatio = getVisibleRatio(firstVisView, paddingTop)
                val bottomVisibleRatio = getVisibleRatio(lastVisView, paddingTop)
                firstCompletelyVisiblePosition =
                    if (topVisibleRatio > bottomVisibleRatio) firstVisiblePosition else lastVisiblePosition
            }
            return firstCompletelyVisiblePosition
        }
        return -1
    }

    /**
     *功能描述:获取播放器控制层
     *
     * @param videoView 播放器
     */
    fun getControlLayer(videoView: HonorVideoView?): FeedVideoCoverLayer? {
        // Null when the view, its layer host or a layer registered under FeedVideoCoverLayer's
        // simple name is missing, or when that layer has another type.
        return videoView?.getLayerHost()
            ?.findLayer(FeedVideoCoverLayer::class.java.simpleName) as? FeedVideoCoverLayer
    }

    /**
     *功能描述:获取播放器封面层
     *
     * @param videoView 播放器
     */
    fun getCoverLayer(videoView: HonorVideoView?): FeedVideoStateLayer? {
        return videoView?.getLayerHost()
            ?.findLayer(FeedVideoStateLayer::class.java.simpleName) as? FeedVideoStateLayer
    }

    /**
     * 功能描述:获取播放器错误层
     *
     * @param videoView 播放器
     */
    fun getErrorLayer(videoView: HonorVideoView?): FeedVideoUiLayer? {
        return videoView?.getLayerHost()
            ?.findLayer(FeedVideoUiLayer::class.java.simpleName) as? FeedVideoUiLayer
    }

    /**
     * 计算view在顶部padding以下的可见面积占view面积的比例
     */
    private fun getVisibleRatio(view: View?, topHeight: Int): Float {
        // Returns 0 for a null, not visible or zero-sized view; otherwise returns the part of the
        // global visible rect below topHeight, divided by the full view area.
        if (view == null) {
            return 0f
        }
        val visibleRect = Rect()
        val visible = view.getGlobalVisibleRect(visibleRect)
        if (!visible) {
            return 0f
        }
        val viewVisibleArea = view.width * view.height
        if (viewVisibleArea == 0) {
            return 0f
        }
        // Clips the visible rect at topHeight; e.g. a 100x200 view with rect top 50, bottom 250,
        // width 100 and topHeight 100 gives top 0, height 150 and ratio 15000/20000 = 0.75. When
        // the rect top is already below topHeight, the height reduces to bottom minus top.
        val topValue = visibleRect.top - topHeight
        val top = if (topValue <= 0) {
            0
        } else {
            topValue
        }
        val henght = visibleRect.bottom - topHeight - top
        val width = visibleRect.right - visibleRect.left
        val actualVisibleArea = width * henght
        return actualVisibleArea * 1.0f / viewVisibleArea
    }

    /**
     * 功能描述:判断item是否为已部分可见的视频item，需要限制其位置大于沉浸式标题栏高度
     *
     * @param recyclerView recyclerView
     * @param position 当前可见的第一个或最后一个视图位置
     */
    fun isItemPartlyVisible(recyclerView: RecyclerView, position: Int): Boolean {
        val manager = recyclerView.layoutManager as LinearLayoutManager?
        val paddingTop = recyclerView.paddingTop
        if (manager != null) {
            // When some item is completely visible, the result is true if this item's ratio is
            // below VALID_VIDEO_POSITION_PHASE or it is not that first completely visible item;
            // e.g. position 3 with first completely visible 2 returns true.
            val firstCompletelyVisiblePosition = manager.findFirstCompletelyVisibleItemPosition()
            val view = manager.findViewByPosition(position)
            // The ratio is 0 when no view is laid out at position, which makes the threshold check
            // return true.
            val visibleRatio = getVisibleRatio(view, paddingTop)
            Logger.d(TAG, "firstCompletelyVisiblePosition:$firstCompletelyVisiblePosition")
            // With no completely visible item, the position counts as partly visible unless it is
            // the first or last visible item and shows at least as large a ratio as the other end.
            if (firstCompletelyVisiblePosition < 0) {
                val firstVisiblePosition = manager.findFirstVisibleItemPosition()
                val lastVisiblePosition = manager.findLastVisibleItemPosition()
                val isNorm = firstVisiblePosition != position && lastVisiblePosition != position
                val isTop =
                    firstVisiblePosition == position && visibleRatio < getVisibleRatio(
                        manager.findViewByPosition(lastVisiblePosition),
                        paddingTop
                    )
                val isBottom =
                    lastVisiblePosition == position && visibleRatio < getVisibleRatio(
                        manager.findViewByPosition(firstVisiblePosition),
                        paddingTop
                    )
                return isNorm || isTop || isBottom
            }
            //可见比例不足，或不是第一个完全可见的item
            return visibleRatio < VALID_VIDEO_POSITION_PHASE || firstCompletelyVisiblePosition != position
        }
        return false
    }

    /**
     * 功能描述:视频链接是否过期
     *
     * @param item 数据
     */
    fun isVideoUrlExpired(item: FeedVideoDetailListData): Boolean {
        val expireTimeStamp = item.urlExpire
        // urlExpire is read as a millisecond timestamp and compared with the current time; null or
        // non-numeric text counts as not expired, e.g. 1000 against a clock of 2000 is expired.
        val timeStamp = expireTimeStamp?.toLongOrNull()
        Logger.d(TAG + " videoUrlIsExpire:" + timeStamp)
        return if (timeStamp == null) {
            false
        } else (timeStamp - Date().time) < 0
    }

    /**
     * 功能描述:是否可以滚动到列表顶部
     * @param manager 布局管理器
     */
    private fun hasPartialFirstItem(manager: LinearLayoutManager?): Boolean {
        // Also true when no item is completely visible (that position is then -1) but some item is
        // visible.
        return manager != null && manager.findFirstVisibleItemPosition() != manager.findFirstCompletelyVisibleItemPosition()
    }

    /**
     * 功能描述: 是否满足自动播放条件
     *
     * @param recyclerView recyclerView
     * @param position 将要播放的视频的item位置
     */
    fun isNeedActivePlay(
        recyclerView: RecyclerView,
        position: Int,
    ): Boolean {
        // A missing or differently typed adapter gives false; a missing manager leaves both
        // completely visible positions null.
        val manager = recyclerView.layoutManager as? LinearLayoutManager
        val adapter = recyclerView.adapter as? FeedVideoDetailListAdapter
        return adapter?.let {
            val size = it.currentList.size
            //是否是后退到当前item
            val firstCompletelyVisibleItemPosition = manager?.findFirstCompletelyVisibleItemPosition()
            val lastCompletelyVisibleItemPosition = manager?.findLastCompletelyVisibleItemPosition()
            Logger.i(
                TAG, "isNeedActivePlay--size:$size----" +
                        "firstCompletelyPosition:$firstCompletelyVisibleItemPosition-------" +
                        "lastCompletelyPosition:$lastCompletelyVisibleItemPosition----position:$position" +
                        "--findFirstVisibleItemPosition:${manager?.findFirstVisibleItemPosition()}"
            )
            //上滑情况
            val isBackPlay = firstCompletelyVisibleItemPosition?.let {
                (position == it) && !hasPartialFirstItem(
                    manager
                )
            } ?: false
            //下滑条件:(1)当前Item为最后一个item;(2)lastCompletelyVisibleItemPosition等于列表大小
            val isNeedPreloadTriggerPlay =
                (size - 1) == position && lastCompletelyVisibleItemPosition != null && (lastCompletelyVisibleItemPosition == size)
            // isBackPlay is true only when position is the first completely visible item and no
            // item above it is partly shown; either condition alone is enough to return true.
            isBackPlay || isNeedPreloadTriggerPlay
        } ?: false
    }

    /**
     * 功能描述:视频数据是否可以播放
     *
     * @param data 视频流数据
     */
    fun isPlayable(data: FeedVideoDetailListData): Boolean {
        // Playable only with a non-empty videoUrl that isVideoUrlExpired does not report as
        // expired; a missing or unparsable expiry counts as valid.
        val isVideoPlayUrlEmpty = data.videoUrl.isNotEmpty()
        return isVideoPlayUrlEmpty && !isVideoUrlExpired(data)
    }

    /**
     * 判断item完全可见的可见比例阈值
     */
    const val VALID_VIDEO_POSITION_PHASE = 0.99

    /**
     * 移动网络sp的key
     */
    const val KEY_FLOW_PLAY_SP = "IS_Flow_PLAY"

}
