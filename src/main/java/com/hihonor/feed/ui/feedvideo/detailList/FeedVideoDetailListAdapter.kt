/*
 * Runs a vertical detail list where short videos and several ad layouts share one RecyclerView. It
 * picks a view holder per item and tracks one current position for playback, which play, pause,
 * recover and release all reach through getCurrentItem(). updatePlayPosition releases the old item
 * before it stores the new one. A main-looper Handler runs three delayed jobs: a re-prepare 2 s
 * after a video is prepared, a graphic-ad countdown of at most 5 s whose remainder goes back into
 * the item's seek, and a 2 s ad timeout. Removing a row before the current one moves the position
 * down by one, and removing the current row releases it.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.adsdk.base.api.AdVideo
import com.hihonor.feed.R
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdLittleCoverViewHolder
import unnamed.AdShortBigCoverViewHolder
import unnamed.AdShortVideoViewHolder
import unnamed.BaseListAdapter
import unnamed.AdShortBigCoverBinding
import unnamed.DebouncedClickListener
import unnamed.ElapsedTimer
import unnamed.FeedPrivacyManager
import unnamed.FeedVideoDetailListData
import unnamed.FeedVideoPlayManager
import unnamed.FeedVideoStateLayer
import unnamed.HonorVideoItemBindingBase
import unnamed.InfoIdJson
import unnamed.Listener
import unnamed.AdLittleCoverBinding
import unnamed.MediaAdData
import unnamed.NormalViewHolder
import unnamed.Pair2
import unnamed.ShortVideoViewHolder
import unnamed.ThreeCoverAdBinding
import unnamed.ThreeCoverAdViewHolder
import unnamed.TopTab
import unnamed.AdShortVideoBinding
import unnamed.VideoTrackEventManager

/**
 * 短视频详情列表适配器.
 * 视频和广告在同一列表内滑动.
 */
internal class FeedVideoDetailListAdapter(
    owner: LifecycleOwner?,
    private val mFeedVideoDetailListManager: DetailListView,
    private val mPlayTimeManager: ElapsedTimer,
    private var adListener: TopTab? = null,
    private var firstPlayPending: Boolean = false, // 为true时首次绑定忽略推荐状态直接自动播放
    private val videoTrackEventManager: VideoTrackEventManager,
    private val pair: Pair2<String, String>,
    private val autoPlayEnabled: Boolean,
) : BaseListAdapter<FeedVideoDetailListData>(owner, object :
    DiffUtil.ItemCallback<FeedVideoDetailListData>() {
    /**
     * Items match only when infoClass is equal. Ads then compare adData.itemName and other items
     * compare vid, and two empty vids also count as the same item, so two videos with vid "" are
     * diffed as one.
     */
    override fun areItemsTheSame(
        oldItem: FeedVideoDetailListData,
        newItem: FeedVideoDetailListData
    ): Boolean {
        if (oldItem.infoClass == newItem.infoClass) {
            return if (oldItem.infoClass == AD_TYPE) {
                oldItem.infostream?.adData?.itemName == newItem.infostream?.adData?.itemName
            } else oldItem.vid == newItem.vid || (oldItem.vid
                .isEmpty() && newItem.vid.isEmpty())
        }
        return false
    }

    override fun areContentsTheSame(
        oldItem: FeedVideoDetailListData,
        newItem: FeedVideoDetailListData
    ): Boolean {
        // Contents also need the same viewController hashCode, so an item whose controller differs
        // by hash counts as changed even when its data is equal.
        return oldItem == newItem && oldItem.viewController.hashCode() == newItem.viewController.hashCode()
    }
}), Handler.Callback {
    // Bound to the main looper with this adapter as its callback, so every MSG_INT_* message
    // arrives in handleMessage on the main thread.
    private val mHandler: Handler = Handler(Looper.getMainLooper(), this)
    // Index into currentList of the item being played or counted down, or null when nothing is
    // current. Only this class writes it. Removals shift it, and releases clear it unless the
    // release is a browse pause.
    var currentPlayPosition: Int? = null
        private set
    // Key of the item last auto-played at row 0: adId+adRequestId for ads with video, otherwise
    // vid. isVideoIdChanged compares against it.
    var firstPositionVid: String? = null
    // One-shot gate for autoPlayFirst. It is cleared once row 0 binds with a new key, and outside
    // code can set it again to re-arm auto-play.
    var needAutoPlayVideoView = true
    // Keeps the released view alive across the delayed release in the destroy path of
    // releaseCurrentPlayView.
    private var currentPlayView: HonorVideoView? = null
    private var eventListener: Listener? = null

    // graphic广告秒处理
    private var graphicAdShowStartTime = 0L
    // True from startGraphicAdShowTimer until cancelGraphicAdShowTimer runs.
    var graphicAdShowRunning = false
        private set

    // Null when there is no current position or it is past the end of the list, so callers can
    // chain without a bounds check.
    fun getCurrentItem() = currentPlayPosition?.let { currentList.getOrNull(it) }
    fun getCurrentPlayView() = getCurrentItem()?.viewController?.getVideoView()

    // 页面是否已销毁
    var activityDestroyed = false
    // Ad rows get their type from getAdRealType. Every other row, and any position outside the
    // list, gets TYPE_VIDEO.
    override fun getContentViewType(position: Int): Int {
        val detailVideoItem = currentList.getOrNull(position)
        return if (detailVideoItem != null && detailVideoItem.infoClass == AD_TYPE) {
            getAdRealType(detailVideoItem)
        } else {
            TYPE_VIDEO
        }
    }

    fun setEventListener(eventListener: Listener?) {
        this.eventListener = eventListener
    }

    // 同步当前播放进度到数据项
    private fun syncPlaybackProgress() {
        // Saves progress into the item's seek so playCurrentVideo can restore it through
        // setSeekPosition. When progress equals duration, or progress is null, seek becomes -1.
        // Example: 12000 of 30000 stores 12000, while 30000 of 30000 stores -1.
        getCurrentPlayView()?.let { playerView ->
            val playBackTime = playerView.controller?.getCurrentPlaybackTime()
            val duration = playerView.controller?.getDuration()
            Logger.i(
                TAG,
                "-- playBackTime:$playBackTime ----duration:$duration"
            )
            if (playBackTime == duration) {
                getCurrentItem()?.seek = -1
            } else {
                getCurrentItem()?.seek = playBackTime ?: -1
            }
        }
    }

    /**
     * 取消图片广告秒计时.
     */
    private fun cancelGraphicAdShowTimer(isCanceled: Boolean = false) {
        // A zero start time means no countdown is running, so a repeated cancel does nothing.
        if (graphicAdShowStartTime == 0L) return
        graphicAdShowRunning = false
        // Passing null clears every pending message on this handler, including the video-state and
        // ad-timeout ones, not only the countdown.
        mHandler.removeCallbacksAndMessages(null)
        getCurrentItem()?.adBigCoverViewController?.cancelTimer()
        val currentTimestamp = System.currentTimeMillis()
        // Whole seconds, truncated by integer division: 3900 ms counts as 3.
        val elapsedTime = (currentTimestamp - graphicAdShowStartTime) / 1000
        val remainTime = if (getCurrentItem() != null) {
            // For ads the countdown length is stored in seek, so the remainder is seek minus
            // elapsed seconds, e.g. 5 - 3 = 2.
            getCurrentItem()!!.seek - elapsedTime.toInt()
        } else {
            5 - elapsedTime.toInt()
        }
        // A finished countdown (isCanceled) resets to 5. Otherwise the remainder is kept only when
        // strictly between 0 and 5. Example: 2 stays 2, while 0, -1 or 5 become 5.
        val seek: Int = if (isCanceled) 5 else remainTime.takeIf { it > 0 && it < 5 } ?: 5
        Logger.d(TAG, "--cancelGraphicAdShowTimer--$seek")

        getCurrentItem()?.let { item ->
            Logger.d(TAG, "--cancelGraphicAdShowTimer--success")
            item.seek = seek
        }
        // Clearing the start time marks the countdown as stopped for the guard at the top.
        graphicAdShowStartTime = 0L
    }

    private fun createBigCoverAdViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): AdShortBigCoverViewHolder {
        // Inflates the big-cover ad layout and casts it to its generated binding type.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, R.layout.item_ad_big_cover_short, parent, false
        )
        val dBinding = binding as AdShortBigCoverBinding
        // Sends ad selection, view clicks and activity launches to the list manager. A negative
        // position means the holder is no longer bound, and selection ignores it.
        val listener = object: DebouncedClickListener() {
            override fun onPositionSelected(position: Int) {
                super.onPositionSelected(position)
                if (position < 0) {
                    return
                }
                Logger.i(TAG, "--position:$position")
                val item = getItem(position)
                mFeedVideoDetailListManager.updateItem(position, item.infostream?.adData)
            }

            override fun onViewPositionClick(view: View, position: Int) {
                getItem(position).infostream?.let {
                    mFeedVideoDetailListManager.onItemViewClick(view, it, position)
                }
            }

            override fun onIntentLaunch(intent: Intent, cls: Class<*>) {
                mFeedVideoDetailListManager.startTargetActivity(intent, cls)
            }
        }
        val holder = AdShortBigCoverViewHolder(dBinding, listener)
        // 设置padding
        (holder.binding.exposureLayout).run {
            // Removes horizontal padding and keeps the layout's own top and bottom padding.
            setPadding(0, paddingTop, 0, paddingBottom)
        }
        return holder
    }

    // Same listener wiring as the big-cover holder, with the little-cover layout and binding.
    private fun createLittleCoverAdViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): AdLittleCoverViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, R.layout.item_ad_little_cover, parent, false
        )
        val dBinding = binding as AdLittleCoverBinding
        val listener = object: DebouncedClickListener() {
            override fun onPositionSelected(position: Int) {
                super.onPositionSelected(position)
                if (position < 0) {
                    return
                }
                Logger.i(TAG, "--position:$position")
                val item = getItem(position)
                mFeedVideoDetailListManager.updateItem(position, item.infostream?.adData)
            }

            override fun onViewPositionClick(view: View, position: Int) {
                getItem(position).infostream?.let {
                    mFeedVideoDetailListManager.onItemViewClick(view, it, position)
                }
            }

            override fun onIntentLaunch(intent: Intent, cls: Class<*>) {
                mFeedVideoDetailListManager.startTargetActivity(intent, cls)
            }
        }
        val holder = AdLittleCoverViewHolder(dBinding, listener)
        // 设置padding
        (holder.binding.adContainer).run {
            setPadding(0, paddingTop, 0, paddingBottom)
        }
        return holder
    }

    // Same listener wiring as the big-cover holder, with the three-image layout and binding.
    private fun createThreeCoverAdViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): ThreeCoverAdViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, R.layout.item_ad_three_cover, parent, false
        )
        val dBinding = binding as ThreeCoverAdBinding
        val listener = object: DebouncedClickListener() {
            override fun onPositionSelected(position: Int) {
                super.onPositionSelected(position)
                if (position < 0) {
                    return
                }
                Logger.i(TAG, "--position:$position")
                val item = getItem(position)
                mFeedVideoDetailListManager.updateItem(position, item.infostream?.adData)
            }

            override fun onViewPositionClick(view: View, position: Int) {
                getItem(position).infostream?.let {
                    mFeedVideoDetailListManager.onItemViewClick(view, it, position)
                }
            }

            override fun onIntentLaunch(intent: Intent, cls: Class<*>) {
                mFeedVideoDetailListManager.startTargetActivity(intent, cls)
            }
        }
        val holder = ThreeCoverAdViewHolder(dBinding, listener)
        // 设置padding
        (holder.binding.clItem).run {
            setPadding(0, paddingTop, 0, paddingBottom)
        }
        return holder
    }

    // Same listener wiring as the other ad holders. Unlike them, it keeps the layout's padding
    // unchanged.
    private fun createVideoListAdViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): AdShortVideoViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, R.layout.item_ad_video_list, parent, false
        )
        val dBinding = binding as AdShortVideoBinding
        val listener = object: DebouncedClickListener() {
            override fun onPositionSelected(position: Int) {
                super.onPositionSelected(position)
                if (position < 0) {
                    return
                }
                Logger.i(TAG, "--position:$position")
                val item = getItem(position)
                mFeedVideoDetailListManager.updateItem(position, item.infostream?.adData)
            }

            override fun onViewPositionClick(view: View, position: Int) {
                getItem(position).infostream?.let {
                    mFeedVideoDetailListManager.onItemViewClick(view, it, position)
                }
            }

            override fun onIntentLaunch(intent: Intent, cls: Class<*>) {
                mFeedVideoDetailListManager.startTargetActivity(intent, cls)
            }
        }
        return AdShortVideoViewHolder(dBinding, listener)
    }

    // 短视频
    private fun createHonorVideoViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): ShortVideoViewHolder {
        // Builds the video row and a state layer whose callbacks all act on the current item, not
        // on this holder's own item.
        val honorVideoItemBindingBase = HonorVideoItemBindingBase.inflate(
            inflater, parent, false
        )
        val vh = ShortVideoViewHolder(honorVideoItemBindingBase, autoPlayEnabled)
        // Once prepared, the duration goes to the manager, the play timer starts, and a 2 s
        // MSG_INT_VIDEO_STATE is scheduled whose handler calls prepare() on the current
        // controller. release() on that controller is then called straight away.
        val videoPreparedCallback: (Long) -> Unit = { duration: Long ->
            Logger.d(
                TAG, "videoPreparedCallback.."
            )
            mFeedVideoDetailListManager.onPlayProgress(duration)
            mPlayTimeManager.start()
            scheduleVideoStateCheck()
            getCurrentItem()?.viewController?.release()
        }
        // A null error code is shown and logged as "0". Progress is saved so a retry resumes from
        // it.
        val videoErrorCallback = { errCode: Int? ->
            mFeedVideoDetailListManager.showMessage(errCode?.toString() ?: "0")
            Logger.i(TAG, "--videoErrorCallback--:${errCode?.toString() ?: "0"}")
            syncPlaybackProgress()
        }
        val recoverPlay = { recoverPlay() }
        val scrollSelectedItem = { mFeedVideoDetailListManager.setRefreshing(null) }
        // State 0 releases the current controller. Any other value, null included, pauses it.
        val videoPlayStateCallback: (Int?) -> Unit = { playState: Int? ->
            if (playState == 0) {
                getCurrentItem()?.viewController?.release()
            } else {
                getCurrentItem()?.viewController?.pause()
            }
        }
        // A holder counts as playing only when its layoutPosition equals currentPlayPosition,
        // which is never the case while that is null.
        val checkPlayState = {
            Logger.d(
                TAG,
                "--isPlaying--" + "layoutPosition:" + vh.layoutPosition + "--mCurrentPlayPosition：" + currentPlayPosition
            )
            vh.layoutPosition == currentPlayPosition
        }
        val feedVideoStateLayer = FeedVideoStateLayer(
            videoPreparedCallback,
            videoErrorCallback,
            recoverPlay,
            scrollSelectedItem,
            videoPlayStateCallback,
            checkPlayState
        )
        // The holder gets the same main-looper handler the adapter uses for its own messages.
        vh.bindPlayer(mFeedVideoDetailListManager, mPlayTimeManager, feedVideoStateLayer, mHandler)
        return vh
    }

    // 获取当前广告视频播放状态
    fun getAdPlayState(): Int? {
        // Null unless the current item is an ad that carries an AdVideo.
        Logger.d(
            TAG,
            "--getAdPlayState--" + getAdVideo()?.playerState
        )
        return getAdVideo()?.playerState
    }

    // 根据广告类型获取对应的ViewType
    fun getAdRealType(item: FeedVideoDetailListData): Int {
        // Ads with video win over subType. Otherwise subType 4 maps to big, 6 to three-image and 5
        // to normal, and any other subType becomes TYPE_UNSUPPORTED.
        if (item.infostream?.adData?.data?.hasVideo() == true) {
            return TYPE_AD_VIDEO
        }
        Logger.d(
            TAG,
            "getAdRealType item type " + item.infostream?.adData?.data?.subType
        )
        return when (item.infostream?.adData?.data?.subType) {
            AD_BIG_IMG_SHORT -> TYPE_GRAPHIC_AD_BIG
            AD_THREE_IMG_SHORT -> TYPE_GRAPHIC_AD_THREE
            AD_MIDDLE_IMG_SHORT -> TYPE_GRAPHIC_AD_NORMAL
            else -> TYPE_UNSUPPORTED
        }
    }

    // 获取当前广告视频
    fun getAdVideo(): AdVideo? {
        Logger.d(
            TAG,
            "--getAdVideo--" + getCurrentItem()?.infostream?.adData?.data?.adVideo
        )
        // Reached through the current item, so it changes whenever currentPlayPosition changes.
        return getCurrentItem()?.infostream?.adData?.data?.adVideo
    }

    override fun onCreateContentViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        // Each supported view type has its own factory.
        when (viewType) {
            TYPE_VIDEO -> {
                return createHonorVideoViewHolder(parent, inflater)
            }

            TYPE_GRAPHIC_AD_BIG -> {
                return createBigCoverAdViewHolder(parent, inflater)
            }

            TYPE_GRAPHIC_AD_THREE -> {
                return createThreeCoverAdViewHolder(parent, inflater)
            }

            TYPE_GRAPHIC_AD_NORMAL -> {
                return createLittleCoverAdViewHolder(parent, inflater)
            }

            TYPE_AD_VIDEO -> {
                return createVideoListAdViewHolder(parent, inflater)
            }

            else -> {
                // TYPE_UNSUPPORTED and any unknown type land here.
                Logger.e("invalid viewType")
            }
        }
        // An unmatched type gets a bare View, so the row renders empty and no bind branch matches
        // it.
        return EmptyViewHolder(View(parent.context))
    }

    // Plain holder for the fallback row. onBindContentViewHolder only runs autoPlayFirst for it.
    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    )

    fun findItemPositionByAd(adData: MediaAdData?): Int {
        /**
         * Returns the first row whose adRequestId and adId both equal those of adData. A null
         * adData never matches, so the result is -1.
         */
        currentList.forEachIndexed { index, item ->
            if (adData != null && item.infostream?.adData?.adRequestId == adData.adRequestId && item.infostream?.adData?.adId == adData.adId) {
                return index
            }
        }
        return -1
    }

    // 是否是广告
    private fun isAdItem(): Boolean {
        // Ad rows are marked by infoClass equal to AD_TYPE.
        Logger.d(TAG, "--isAdItem--" + getCurrentItem()?.infoClass)
        return getCurrentItem()?.infoClass == AD_TYPE
    }

    // 是否是视频广告
    private fun isAdVideoItem(): Boolean {
        Logger.d(
            TAG,
            "--isAdVideoItem--" + getCurrentItem()?.infostream?.adData?.data?.hasVideo()
        )
        // A missing item or ad data counts as not a video ad.
        return getCurrentItem()?.infostream?.adData?.data?.hasVideo() ?: false
    }

    private fun isVideoIdChanged(item: FeedVideoDetailListData): Boolean {
        // The ad key is built from nullable strings, so a null part becomes the literal text
        // "null": adId "a1" with adRequestId "r9" gives "a1r9", and a null adId gives "nullr9".
        return if (item.infostream?.infoClass == AD_TYPE) {
            val vid = item.infostream?.adData?.adId + item.infostream?.adData?.adRequestId
            firstPositionVid != vid
        } else {
            firstPositionVid != item.vid
        }
    }

    // 指定位置是否未在播放
    fun isPositionIdle(position: Int): Boolean {
        // An out-of-range position returns false. Ads are idle unless playerState is 4. Videos are
        // idle unless the controller reports playing, and a missing controller counts as idle.
        val item = currentList.getOrNull(position) ?: return false
        if (item.infoClass == AD_TYPE) {
            val playerState = item.infostream?.adData?.data?.adVideo?.playerState
            if (playerState != 4) {
                return true
            }
        } else {
            val isPlaying = item.viewController?.getVideoView()?.controller?.isPlaying
            if (isPlaying != true) {
                return true
            }
        }
        return false
    }

    override fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: FeedVideoDetailListData
    ) {
        if (holder is ShortVideoViewHolder) {
            // The position is passed as a lambda, so the holder reads the live value instead of a
            // copy.
            holder.bindViewHolder(item, adListener, pair) { currentPlayPosition }
        } else if (holder is AdShortVideoViewHolder) {
            // The ad is tagged with this page's tag before binding.
            item.infostream?.adData?.source = pageTag
            // 20001 shows loading and 20003 or 20004 hide it. Any other state hides loading, then
            // releases when recommend status is 1, or else clicks the next row if one exists.
            // Example: current 3 of 5 items clicks 4, while current 4 clicks nothing.
            val callBack = fun(videoState: Int) {
                Logger.i(TAG, "---callBack--it:" + videoState)
                when (videoState) {
                    20001 -> {
                        mFeedVideoDetailListManager.setLoadingState(true)
                    }

                    20003, 20004 -> {
                        mFeedVideoDetailListManager.setLoadingState(false)
                    }

                    else -> {
                        mFeedVideoDetailListManager.setLoadingState(false)
                        if (FeedPrivacyManager.getRecommendStatus() == 1) {
                            releaseCurrentPlayView()
                        } else {
                            currentPlayPosition?.let {
                                if (itemCount - 1 > it) {
                                    mFeedVideoDetailListManager.itemClick(
                                        (it + 1), true, holder.itemView
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Child clicks inside the ad go to the manager together with this row's view.
            val onAdChildClick = { position: Int ->
                mFeedVideoDetailListManager.onChildViewClick(position, holder.itemView)
            }

            holder.bindViewHolder(
                position,
                item,
                pair,
                adListener,
                isTopRecommend = false,
                adCallback = callBack,
                continueCallback = onAdChildClick
            )
        } else if (holder is AdShortBigCoverViewHolder) {
            // Tagged the same way as the video ad before binding.
            item.infostream?.adData?.source = pageTag
            holder.bindViewHolder(position, item, pair, adListener)
        } else if (holder is NormalViewHolder<*>) {
            // Other holders are bound only when the item has an infostream.
            item.infostream?.let { vm ->
                holder.bindStreamItem(position, vm, pair, adListener)
            }
        }
        // Runs for every holder type, including the empty fallback.
        autoPlayFirst(holder, item)
    }

    // 暂停当前播放
    fun pauseCurrentPlay(isStopped: Boolean) {

        // Video ads pause and image ads stop their countdown. isStopped only reaches the video
        // controller.
        if (isAdItem()) {
            if (isAdVideoItem()) {
                // 暂停视频广告
                pauseAd()
            } else {
                // 取消图片广告秒计时
                cancelGraphicAdShowTimer()
            }
        } else {
            getCurrentPlayView()?.let {
                Logger.i(TAG, "mCurrentPlayView pause")
                it.controller?.pause(isStopped)
            }
        }
    }

    //  暂停广告
    private fun pauseAd() {
        Logger.d(TAG, "--pauseAd--")
        // Pauses both the ad's own video and the item's ad view controller.
        getAdVideo()?.pause()
        getCurrentItem()?.adViewController?.pause()

    }

    /**
     * 播放当前视频/广告
     */
    fun playCurrentVideo() {
        Logger.i(TAG, "mCurrentPlayView play position:$currentPlayPosition eventListener:${(eventListener != null)}---title:${getCurrentItem()?.title}")
        // Shown on every play call, before the ad and video branches split.
        FeedVideoPlayManager.showMobileTrafficRemind()
        // Video ads play, and image ads start their countdown from the stored seek.
        if (isAdItem()) {
            if (isAdVideoItem()) {
                // 广告视频
                playAd()
            } else {
                // 图片广告秒计时开始
                startGraphicAdShowTimer()
            }
        } else {
            // 视频
            getCurrentPlayView()?.let { playerView ->
                eventListener?.let { listener ->
                    playerView.controller?.addListener(listener)
                }
                // 恢复播放位置
                getCurrentItem()?.let {
                    // Restores the seek saved by syncPlaybackProgress, where -1 means no resume
                    // point.
                    FeedVideoPlayManager.getErrorLayer(playerView)?.setSeekPosition(it.seek)
                }
                // Read before play(), because the check afterwards depends on the state before
                // playback started.
                val isPrerelease = playerView.controller?.isPrereleased() ?: false
                // Once the page is gone the player is not started, although the listener and seek
                // are already set.
                if (activityDestroyed) {
                    Logger.d(TAG, "activity is destory")
                    return
                }
                playerView.controller?.play()
                playerView.controller?.setLooping(false)
                // A prereleased view shows the play icon and toggles controls after play() is
                // called.
                if (isPrerelease) {
                    FeedVideoPlayManager.getErrorLayer(playerView)?.showPlayIcon()
                    FeedVideoPlayManager.getErrorLayer(playerView)?.toggleControls()
                }
                // Mute state comes from a multi-process MMKV store and defaults to unmuted when
                // the key is absent.
                val mmkv = MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
                val isMuted = mmkv.decodeBool("feed_video_mute_state", false)
                if (isMuted) {
                    FeedVideoPlayManager.getErrorLayer(playerView)?.mute()
                } else {
                    FeedVideoPlayManager.getErrorLayer(playerView)?.unmute()
                }
            } ?: Logger.d(TAG, "play getCurrentPlayView empty")
        }
    }

    // 播放广告，根据播放状态判断重播或继续播放
    fun playAd() {
        when {
            // Player state 5 or 2 resumes, 8 replays, and anything else, null included, starts
            // from the beginning muted.
            getAdPlayState() == 5 || getAdPlayState() == 2 -> {
                resumeAd()
            }

            getAdPlayState() == 8 -> {
                replayAd()
            }

            else -> {
                Logger.d(TAG, "--playAdStart--")
                getAdVideo()?.start(true)
                getAdVideo()?.setMuted(true)
            }
        }
    }

    /**
     * 恢复当前视频/广告播放
     */
    fun recoverPlay() {
        Logger.i(TAG, "recoverPlay:$currentPlayPosition---title:${getCurrentItem()?.title}")
        // Ads resume or restart the countdown from seek. Videos retry through the manager only
        // while a position is set, and restart the play timer.
        if (isAdItem()) {
            if (isAdVideoItem()) {
                resumeAd()
            } else {
                startGraphicAdShowTimer()
            }
        } else {
            val copyPlayPosition = currentPlayPosition
            if (copyPlayPosition != null) {
                mFeedVideoDetailListManager.retryPlayVideoView()
                mPlayTimeManager.start()
            }
        }
    }

    /**
     * 释放当前播放视频
     * @param isActivityDestroyed 如果detail页面关闭需要彻底释放播放实例
     * @param isStopped 是否处于暂停状态,暂停状态下会执行暂停状态下的逻辑
     * @param isBrowsePause 是否浏览点击item暂停,为true时保留当前播放位置
     */
    fun releaseCurrentPlayView(
        isActivityDestroyed: Boolean = false,
        isStopped: Boolean = false,
        isBrowsePause: Boolean = false
    ) {
        // For ads, the position is cleared unless isBrowsePause is true, whether or not anything
        // was playing.
        if (isAdItem()) {
            if (isAdVideoItem()) {
                // 暂停广告
                pauseAd()
            } else {
                // 取消图片广告秒计时
                cancelGraphicAdShowTimer()
            }
            if (!isBrowsePause) currentPlayPosition = null
        } else {
            // When the current video has no view, nothing in this branch runs and
            // currentPlayPosition keeps its value.
            getCurrentPlayView()?.let {
                Logger.i(TAG, "mCurrentPlayView release")
                // Progress is saved before release so the seek survives for the next play.
                syncPlaybackProgress()
                // The timer is paused unless the view was already prereleased, then its elapsed
                // time is zeroed.
                if (it.controller?.isPrereleased() != true) {
                    mPlayTimeManager.pause()
                }
                mFeedVideoDetailListManager.hideLoading()
                mPlayTimeManager.elapsedMillis = 0
                releaseVideoView()
                eventListener?.let { listener ->
                    it.controller?.removeListener(listener)
                }
                // On page destroy the view is prereleased now and fully released 100 ms later on
                // the main thread. It is held in currentPlayView until then.
                if (isActivityDestroyed) {
                    it.controller?.prepareRelease()
                    currentPlayView = it
                    // A fresh scope is created per call and is not tied to any lifecycle.
                    CoroutineScope(Dispatchers.Main).launch {
                        // 延迟释放播放器
                        delay(100)
                        currentPlayView?.controller?.release(isStopped) {}
                        currentPlayView = null
                    }
                } else {
                    it.controller?.release(isStopped) {}
                }
                if (!isBrowsePause) currentPlayPosition = null
            }
        }
    }

    // 移除指定广告卡片并执行回调
    fun performAdItemAction(mediaAdData: MediaAdData?, action: (Int) -> Unit) {
        // A null ad or an ad that is not found returns without calling action.
        if (mediaAdData == null) return
        val adPosition = findItemPositionByAd(mediaAdData).takeIf { it >= 0 } ?: return
        removeItem(adPosition)
        // action receives the removed index before currentPlayPosition is adjusted. Example:
        // removing 2 while playing 5 makes it 4, and removing 5 while playing 5 releases playback.
        action(adPosition)
        currentPlayPosition?.let { playPosition ->
            when {
                adPosition == playPosition -> releaseCurrentPlayView()
                adPosition < playPosition -> currentPlayPosition = playPosition - 1
            }
        }
    }

    // 移除指定卡片
    fun removeItemByInfoId(
        infoIdJson: InfoIdJson,
        onRemoved: ((String?, Int) -> Unit)? = null
    ) {
        // Finds the row by list equality with a probe item that carries only infoId.
        val position =
            indexOfItem(FeedVideoDetailListData(infoId = infoIdJson))
        // Removes the pending track codes keyed by this position, and runs even when the result is
        // -1.
        videoTrackEventManager.pendingCodes.remove(position)
        // The item is read before removal so its uniqueId can still be reported.
        val adItem = takeIf { position != -1 }?.let {
            getItem(position)
        }
        if (position != -1) {
            removeItem(position)
            onRemoved?.let {
                it(adItem?.infostream?.uniqueId, position)
            }
            // Same shift-or-release rule as performAdItemAction.
            currentPlayPosition?.let { playPosition ->
                when {
                    position == playPosition -> releaseCurrentPlayView()
                    position < playPosition -> currentPlayPosition = playPosition - 1
                }
            }
        }
    }

    // A null item gives -1 without a search.
    fun indexOfItem(item: FeedVideoDetailListData?) = item?.let { currentList.indexOf(it) } ?: -1

    fun resetBindVideoData(position: Int) {
        Logger.i(TAG, "resetBindVideoData--position${position}")
        // Positions at or past the end of the list are ignored. Binding is forced through the
        // second argument.
        if (position < currentList.size) {
            val item = currentList[position]
            item.viewController?.getVideoView()?.bindVideoData(item, true)
        }
    }

    /**
     * 释放视频组件
     */
    fun releaseVideoView() {
        // Shows the pause state, hides all cover views, then calls play() on the current
        // controller.
        getCurrentPlayView()?.let {
            FeedVideoPlayManager.getErrorLayer(it)?.showPauseState()
            FeedVideoPlayManager.getCoverLayer(it)?.hideAllViews()
            getCurrentItem()?.viewController?.play()
        }
    }

    // 广告视频恢复播放
    fun resumeAd() {
        Logger.d(TAG, "--resumeAd--")
        getAdVideo()?.resume()
    }

    // Every message is reported as handled, including unknown what codes.
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_INT_VIDEO_STATE -> {
                getCurrentItem()?.viewController?.prepare()
            }

            MSG_INT_GRAPHIC_AD_SHOW -> {
                // 取消图片广告秒计时
                cancelGraphicAdShowTimer(true)
                mFeedVideoDetailListManager.showLoading()
            }

            MSG_INT_AD_TIME_OUT -> {
                // Fired 2 s after a countdown starts, unless a cancel cleared it first.
                getCurrentItem()?.adBigCoverViewController?.onTimeout()
            }
        }
        return true
    }

    // 广告视频重播
    fun replayAd() {
        Logger.d(TAG, "--replayAd--")
        getAdVideo()?.replay()
    }

    private fun scheduleAdTimeoutMessage() {
        // Dropping any earlier copy leaves at most one timeout pending, always 2000 ms out.
        mHandler.removeMessages(MSG_INT_AD_TIME_OUT)
        val msg = mHandler.obtainMessage()
        msg.what = MSG_INT_AD_TIME_OUT
        mHandler.sendMessageDelayed(msg, 2000)
    }

    private fun scheduleVideoStateCheck() {
        // Same single-pending rule for the 2 s re-prepare.
        mHandler.removeMessages(MSG_INT_VIDEO_STATE)
        val msg = mHandler.obtainMessage()
        msg.what = MSG_INT_VIDEO_STATE
        mHandler.sendMessageDelayed(msg, 2000)
    }

    fun updateFirstVideoId(item: FeedVideoDetailListData) {
        // Ads with video store adId+adRequestId, and every other item, ads without video included,
        // stores vid.
        firstPositionVid = if (item.infostream?.adData?.data?.hasVideo() == true) {
            item.infostream?.adData?.adId + item.infostream?.adData?.adRequestId
        } else {
            item.vid
        }
    }

    // 更新播放位置
    fun updatePlayPosition(position: Int): Boolean {
        Logger.i(TAG, "-position:$position--mCurrentPlayPosition:$currentPlayPosition")
        // Returns true and releases the old item when there was no position or the new one
        // differs. Example: current 3 and new 3 returns false, while new 4 releases 3, stores 4
        // and returns true.
        if (currentPlayPosition == null || position != currentPlayPosition) {
            releaseCurrentPlayView()
            currentPlayPosition = position
            return true
        }
        return false
    }

    // 开始图片广告秒计时.
    private fun startGraphicAdShowTimer() {
        Logger.d(TAG, "--startGraphicAdShowTimer--")
        // The running flag and start time are set even when there is no current item to schedule
        // the countdown for.
        graphicAdShowRunning = true
        graphicAdShowStartTime = System.currentTimeMillis()
        val msg = mHandler.obtainMessage()
        msg.what = MSG_INT_GRAPHIC_AD_SHOW
        getCurrentItem()?.run {
            val seekTime = seek
            // A seek of 1 to 4 counts down that many seconds, and anything else counts down 5.
            // Example: seek 2 waits 2000 ms, while seek -1 or 5 waits 5000 ms.
            val delayMillis = if (seekTime > 0 && seekTime < 5) {
                seekTime * 1000L
            } else {
                5000L
            }
            mHandler.sendMessageDelayed(msg, delayMillis)
        }
        // 触发广告超时回调消息
        scheduleAdTimeoutMessage()
    }

    // 处于自动播放状态下首次绑定ViewHolder的处理机制
    private fun autoPlayFirst(holder: RecyclerView.ViewHolder, item: FeedVideoDetailListData) {
        Logger.i(TAG, "autoPlayFirst isNeedAutoPlayVideoView:${needAutoPlayVideoView} position:${holder.layoutPosition}--firstPositionVid:${firstPositionVid}---item.vid:${item.vid}")
        // Fires at most once per arming: only for row 0, and only when its key differs from
        // firstPositionVid.
        if (needAutoPlayVideoView) {
            if (holder.layoutPosition == 0 && isVideoIdChanged(item)) {
                needAutoPlayVideoView = false
                updateFirstVideoId(item)
                // Auto-play needs recommend status 0 unless firstPlayPending is set, and that flag
                // is used up on the first use.
                if (FeedPrivacyManager.getRecommendStatus() == 0 || firstPlayPending) {
                    firstPlayPending = false
                    // After 500 ms row 0 is clicked through the manager, on a MainScope that is
                    // not tied to the page lifecycle.
                    MainScope().launch {
                        delay(500)
                        mFeedVideoDetailListManager.itemClick(
                            0,
                            view = holder.itemView
                        )
                    }
                }
            }
        }
    }

    fun updateTrackStatus() {
        // Toggles controls on the current video's error layer, if there is one.
        FeedVideoPlayManager.getErrorLayer(getCurrentPlayView())?.toggleControls()
    }

    /**
     * 刷新可视范围内的广告.
     */
    fun handleVisibleAdItems(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        layoutManager?.let {
            val firstVisiblePosition = it.findFirstVisibleItemPosition()
            val lastVisiblePosition = it.findLastVisibleItemPosition()
            // Both ends must fall inside currentList, otherwise nothing is refreshed.
            var isFirstVisibleItemPosition = firstVisiblePosition > -1 && firstVisiblePosition < currentList.size
            var isLastVisibleItemPosition = lastVisiblePosition > -1 && lastVisiblePosition < currentList.size
            if (isFirstVisibleItemPosition && isLastVisibleItemPosition) {
                // The range is inclusive, and only ad rows are refreshed.
                for (i in firstVisiblePosition..lastVisiblePosition) {
                    currentList.getOrNull(i)?.let { item ->
                        if (item.infoClass == AD_TYPE) {
                            item.adViewController?.refresh()
                        }
                    }
                }
            }
        }
    }

    fun getAdContainer(): FrameLayout? {
        // The container of the current item's view controller, or null when nothing is current.
        return getCurrentItem()?.viewController?.getContainerView()
    }

    companion object {
        private const val TAG = "FeedVideoDetailListAdapter_Log"
        /**
         * infoClass value that marks a row as an ad in every check here.
         */
        private const val AD_TYPE = "999"

        /**
         * View types handed to the base adapter. TYPE_UNSUPPORTED leads to the empty holder.
         */
        private const val TYPE_VIDEO = 1021
        private const val TYPE_GRAPHIC_AD_BIG = 300
        private const val TYPE_GRAPHIC_AD_THREE = 301
        private const val TYPE_GRAPHIC_AD_NORMAL = 302
        private const val TYPE_AD_VIDEO = 303
        private const val TYPE_UNSUPPORTED = -1

        /**
         * Ad subType values that getAdRealType reads.
         */
        private const val AD_BIG_IMG_SHORT = 4
        private const val AD_MIDDLE_IMG_SHORT = 5
        private const val AD_THREE_IMG_SHORT = 6

        /**
         * Handler what codes: re-prepare video, countdown end and ad timeout.
         */
        private const val MSG_INT_VIDEO_STATE = 100013
        private const val MSG_INT_GRAPHIC_AD_SHOW = 100014
        private const val MSG_INT_AD_TIME_OUT = 100015
    }
}
