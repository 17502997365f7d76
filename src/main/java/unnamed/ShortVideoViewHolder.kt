/*
 * Binds one feed video row. bindPlayer stores the list view and handler, stacks the player layers
 * on the video view and picks a play controller. bindViewHolder loads the avatar, cover and title
 * background, installs a VideoPlayerController on the item, records exposure and wires the click
 * listeners. Calls on the stored list view and handler are null-safe, so they are skipped until
 * bindPlayer runs. Avatar and cover loads report back through small callback objects that set
 * avatarLoaded, which reloadAvatar clears before loading again.
 */
package unnamed

import android.widget.ImageView
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.service.FeedVideoService
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.feed.ui.feedvideo.detailList.DetailListView
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShortVideoViewHolder(
    val binding: HonorVideoItemBindingBase,
    private val isChannelPage: Boolean,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Set by bindPlayer; while it is null, the item-click and more-button calls on it do nothing.
     */
    private var shortVideoManager: DetailListView? = null
    private var handler: Handler? = null
    /**
     * Becomes true 800 ms after bindViewHolder, and the video click listener ignores taps until
     * then; the shown code never sets it back to false.
     */
    private var playing = false
    /**
     * Cleared by reloadAvatar and set true by each avatar or cover callback.
     */
    private var avatarLoaded = false
    /**
     * Item last bound; reloadAvatar reads its avatar and cover URLs.
     */
    private var currentItem: FeedVideoDetailListData? = null

    // 服务跨进程播放的时候要从主进程读取只有在主进程内才支持自动播放，从跨进程读取则不自动播放
    private val autoPlayEnabled by lazy(MainProcessChecker)

    /**
     * Returns the row to its idle look: pause state on the error layer, cover views hidden, title
     * and play icon shown; a layer lookup that returns null is skipped.
     */
    fun resetTitleAndPlayIcon(binding: HonorVideoItemBindingBase) {
        FeedVideoPlayManager.getErrorLayer(binding.honorVideoView)?.showPauseState()
        FeedVideoPlayManager.getCoverLayer(binding.honorVideoView)?.hideAllViews()
        binding.tvTitleLayout.visibility = View.VISIBLE
        binding.ivPlayIc.visibility = View.VISIBLE
    }

    fun bindPlayer(
        shortVideoManager: DetailListView,
        mPlayTimeManager: ElapsedTimer,
        mFeedVideoStateLayer: FeedVideoStateLayer,
        handler: Handler,
    ) {
        this.handler = handler
        this.shortVideoManager = shortVideoManager
        // VisibilityCallback gets this handler so that showing the UI layer can drop pending
        // message 100013.
        val videoUiLayer = FeedVideoUiLayer(isChannelPage, VisibilityCallback(shortVideoManager, this, handler))
        // All layers are added in this order before attach binds the host to the video view.
        LayerHost(getServiceCoreGlobalContext()).apply {
            addLayer(FeedVideoCoverLayer())
            addLayer(PlayPauseLayer2(shortVideoManager, shortVideoManager, mPlayTimeManager))
            addLayer(FullScreenToggleLayer(shortVideoManager))
            addLayer(videoUiLayer)
            addLayer(mFeedVideoStateLayer)
            attach(binding.honorVideoView)
        }
        // The dedicated play controller is only used on the channel page with auto-play enabled
        if (autoPlayEnabled && isChannelPage && FeedVideoService.bound) {
            TTPlayController().setVideoView(binding.honorVideoView)
        } else {
            TTEngineUtil.selectVideoPlayController().setVideoView(binding.honorVideoView)
        }
        binding.honorVideoView.ensureDisplayView()
    }

    fun bindViewHolder(item: FeedVideoDetailListData, channelInfo: TopTab?, exposureReferData: Pair2<String, String>, noPlayed: () -> Int?) {
        currentItem = item
        resetTitleAndPlayIcon(binding)
        val avatarDefaultIcon = R.drawable.shape_avatar_icon_bg_default
        // The same default drawable serves as both placeholder and error image.
        loadAvatarImage(binding.rivAvatar, item.avatarUrl, avatarDefaultIcon, avatarDefaultIcon) {
            it.setOnStringAction(AvatarLoadCallback(this))
        }
        // With no video URL, nothing is bound to the player, and the control layer shows the cover
        // instead.
        if (item.videoUrl.isNotEmpty()) {
            binding.honorVideoView.bindVideoData(item)
        } else {
            val coverLayer = FeedVideoPlayManager.getControlLayer(binding.honorVideoView)
            coverLayer?.show()
            coverLayer?.loadCover(item.coverUrl) {
                it.setOnStringAction(EmptyUrlAvatarCallback(this))
            }
        }

        // The controller is stored on the data item, so whoever holds the item drives this row:
        // prepare hides the title, play shows title and icon and drops message 100013, pause hides
        // both, and release hides only the icon.
        item.viewController = (object : VideoPlayerController {

            override fun prepare() {
                binding.tvTitleLayout.visibility = View.GONE
            }

            override fun play() {
                binding.tvTitleLayout.visibility = View.VISIBLE
                binding.ivPlayIc.visibility = View.VISIBLE
                handler?.removeMessages(100013)
            }

            override fun pause() {
                binding.tvTitleLayout.visibility = View.GONE
                binding.ivPlayIc.visibility = View.GONE
            }

            override fun release() {
                binding.ivPlayIc.visibility = View.GONE
            }

            override fun getVideoView(): HonorVideoView {
                return binding.honorVideoView
            }

            override fun getContainerView(): FrameLayout {
                return binding.honorVideoViewLayout
            }
        })
        loadTitleBackground()
        binding.setItem(item)
        binding.executePendingBindings()

        // Position 0 stores its id in the shared companion field before bindExposure, so its own
        // exposure data already carries it.
        if (layoutPosition == 0) {
            firstVideoInfo = item.infoId
        }
        bindExposure(item, layoutPosition, channelInfo, exposureReferData)

        binding.honorVideoView.setOnClickListener {
            if (DoubleClickUtils.isDoubleClick()) {
                return@setOnClickListener
            }

            if (playing) {
                // If noPlayed returns 3 and this row sits at 3, the controls toggle; if it returns
                // 5 or null, the list handles an item click at this position.
                val isNotPlayed = (noPlayed.invoke() == null) || (noPlayed() != layoutPosition)
                Logger.i("ShortVideoViewHolder", "noPlayed:$isNotPlayed position:${layoutPosition}---${noPlayed()}")
                if (isNotPlayed) {
                    shortVideoManager?.itemClick(layoutPosition, view = it, isFromList = true)
                } else {
                    FeedVideoPlayManager.getErrorLayer(binding.honorVideoView)?.toggleControls()
                }
            }
        }
        binding.ivMore.setOnClickListener {
            Logger.i("ShortVideoViewHolder", "ivMore position:${layoutPosition}")
            if (DoubleClickUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            shortVideoManager?.onExposure(item, layoutPosition)
        }

        // Clicks on the video are only handled 800 ms after binding
        MainScope().launch {
            // A fresh MainScope is launched on every bind.
            delay(800L)
            playing = true
        }
    }

    /** Stops the row's video as the list adapter's pauseCurrentPlay(isStopped = true) does: an auto pause. */
    fun stopVideo() {
        // When no controller is set, the safe call makes this a no-op.
        binding.honorVideoView.controller?.pause(true)
    }

    fun bindExposure(item: FeedVideoDetailListData, index: Int, channelInfo: TopTab?, exposureReferData: Pair2<String, String>) {
        // firstVideoInfo stays null until some holder binds position 0.
        val fromResource = FromResource(item.cpId, firstVideoInfo, item.title)
        // Items with no infostream get no exposure data set.
        val uniqueId = item.infostream ?: return
        // A null categoryId is sent as an empty string, and the index goes as text, so 4 becomes
        // "4".
        binding.exposureLayout.setExposureBindData(
            ExposureItemTrackData(
                exposureReferData,
                uniqueId,
                null,
                channelInfo,
                fromResource,
                item.categoryId ?: "",
                callPosition = index.toString(),
            ),
        )
    }

    fun loadAvatarImage(
        imageView: ImageView,
        startUrl: Any?,
        placeholderImage: Int,
        errorImage: Int,
        listener: (CallbackHolder) -> Unit,
    ) {
        Logger.d("ShortVideoViewHolder", "loadImageUrl isChannelPage:$isChannelPage")
        imageView.loadImage(startUrl, ImageLoadConfig(imageView, placeholderImage, errorImage, listener))
    }

    // Reloads the avatar and, when the item has no video URL, the cover
    fun reloadAvatar() {
        // Cleared first so that only a callback from this reload can mark the avatar loaded again.
        avatarLoaded = false
        val defaultIcon = R.drawable.shape_avatar_icon_bg_default
        // Before the first bind currentItem is null, so the loader receives a null URL.
        loadAvatarImage(binding.rivAvatar, currentItem?.avatarUrl, defaultIcon, defaultIcon) {
            it.setOnStringAction(AvatarReloadCallback(this))
        }
        currentItem?.let {
            // The cover is reloaded only for items that have no video URL, matching
            // bindViewHolder.
            if (it.videoUrl.isEmpty()) {
                FeedVideoPlayManager.getControlLayer(binding.honorVideoView)?.loadCover(it.coverUrl) {
                    it.setOnStringAction(EmptyUrlReloadCallback(this))
                }
            }
        }
    }

    fun loadTitleBackground() {
        val imageTransform = RoundedCornersTransform(0, 0, RoundedCornersTransform.CornerType.TOP)
        // The same loader takes a drawable resource here, with top-corner rounding and RGB_565
        // output.
        binding.tvTitleBg.loadImage(R.drawable.item_video_list_bottom_bg, TitleBackgroundLoadConfig(imageTransform))
    }

    fun setAvatarLoaded(loaded: Boolean) {
        avatarLoaded = loaded
    }

    companion object {
        /**
         * Shared by every holder; the most recent bind at position 0 sets it.
         */
        private var firstVideoInfo: InfoId? = null
    }

}
