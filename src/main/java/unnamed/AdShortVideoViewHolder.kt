/*
 * Binds one feed ad item that plays a short video in a list, wiring the video player, the ad-info
 * row, the dislike flow, exposure tracking and the replay controls. bindViewHolder stores the
 * adapter's status callback, then posts bindAdVideo and registerVideoListener to the video
 * container so they read its width and height on a later main-thread pass. Later size changes
 * reach addVideoView through the container's size listener. videoListener turns player events into
 * visibility changes and AD_VIDEO_* codes sent through adStatusCallback, while a main-looper
 * Handler hides the title two seconds after playback starts. The status-bar observer is added in
 * onDataReset and removed in onViewDetached.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.base.bean.DislikeInfo
import com.hihonor.adsdk.base.callback.DislikeItemClickListener
import com.hihonor.adsdk.common.video.AdVideoSize
import com.hihonor.adsdk.common.video.OnVideoPlayListener
import com.hihonor.feed.R
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

/**
 * Also serves as the Handler.Callback for its own handler, so delayed title-hide messages end up
 * in handleMessage.
 */
class AdShortVideoViewHolder(
    dataBinding: AdShortVideoBinding,
    listener: DebouncedClickListener?
) : NormalViewHolder<AdShortVideoBinding>(dataBinding, listener),
    Handler.Callback {

    /**
     * Replaced on every bind with adCallback; videoListener reads it through adStatusCallbackOf to
     * report play, end, pause or error codes.
     */
    private var adStatusCallback: ((Int) -> Unit)? = null
    /**
     * The size the player view was last added at. addVideoView returns early when asked for the
     * same size, and resetVideoSize zeroes it so a fresh bind re-adds the view. The exception is a
     * container that still measures 0 by 0, which matches the zeroed size and is skipped.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    override fun bindViewHolder(
        layoutPosition: Int,
        itemData: FeedVideoDetailListData,
        extraData: Pair2<String, String>?,
        parentTab: TopTab?,
        fromResource: FromResource?,
        isTopRecommend: Boolean,
        adCallback: (Int) -> Unit,
        continueCallback: (Int) -> Unit
    ) {
        adStatusCallback = adCallback

        // INVISIBLE keeps the header's layout space, so the rest of the item does not shift when
        // the header is hidden.
        binding.hiBoardHeader.visibility = if (isFromHiBoard) View.INVISIBLE else View.VISIBLE

        val infoStream = itemData.infostream
        // Without an info stream only the pending bindings are executed, so views keep whatever
        // state an earlier bind left on them.
        if (infoStream != null) {
            val adData = infoStream.adData?.data
            // Posted so the container's measured width and height are read on a later main-thread
            // pass rather than during bind.
            binding.videoContainer.post {
                bindAdVideo(
                    this,
                    adData
                )
            }
            // The size listener captures this bind's adData, so later container resizes re-add
            // that ad's player view at the new size.
            observeSizeChanges(adData)
            binding.adLayout.setAdCloseView(binding.adCloseView)
            binding.adLayout.setDislikeItemClickListener(
                DislikeClickListener(
                    adData, this
                )
            )

            // Lets code outside the holder close this item's dislike panel or bring back its title
            // and replay controls.
            itemData.adViewController = (object : AdViewController {
                override fun onDismissDislike() {
                    binding.adCloseView.dismissDislike()
                }

                override fun onShowAdControls() {
                    showAdControlsFor(this@AdShortVideoViewHolder)
                }
            })

            if (adData != null) {
                // A non-zero promotionPurpose shows the non-download block. Zero shows the app row
                // with brand, version and the privacy, permission and intro links.
                if (adData.promotionPurpose != 0) {
                    binding.nonDownloadInfo.visibility = View.VISIBLE
                    binding.adInfo.adInfoLayout.visibility = View.GONE
                    Logger.d(TAG, "Non download advertising")
                } else {
                    binding.nonDownloadInfo.visibility = View.GONE
                    binding.adInfo.adInfoLayout.visibility = View.VISIBLE
                    // With brand B, developerName D and a non-zero adFlag, the text is B, a space,
                    // the feed_advertisement string, a space, then D. With adFlag 0 it is B, a
                    // space, D.
                    val adFlag = if (adData.adFlag != 0) {
                        " ${serviceCoreGlobalContext.getString(R.string.feed_advertisement)}"
                    } else {
                        ""
                    }
                    binding.adInfo.brandText.text =
                        "${adData.brand + adFlag + " " + adData.developerName}"
                    // A null appVersion clears the version text.
                    binding.adInfo.versionText.text = adData.appVersion ?: ""
                    binding.adInfo.privacyView.setOnClickListener { view ->
                        onPrivacyClick(this, adData, view)
                    }
                    binding.adInfo.permissionsView.setOnClickListener { view ->
                        onPermissionsClick(this, adData, view)
                    }
                    binding.adInfo.introView.setOnClickListener { view ->
                        onIntroClick(adData, this, view)
                    }
                }
            }

            // Replay hands this holder's layout position to continueCallback; onReplayClick drops
            // double taps.
            binding.replayButton.setOnClickListener { view ->
                onReplayClick(continueCallback, this, view)
            }

            bindAdClickListeners(
                adData,
                binding.adLayout,
                binding.adDownload
            )

            AdUtil.markAdShown(layoutPosition, infoStream.adData)

            // 曝光上报自定义View
            binding.exposureLayout.setMediaAdData(infoStream.adData)
            // Exposure data uses the ad's categoryId, or an empty string when it is null, and
            // carries the list position as text.
            bindExposure(layoutPosition, extraData, infoStream, parentTab, fromResource)

            binding.setAdData(infoStream.adData)
            // This second post is queued after the bindAdVideo post on the same view, so the
            // listener is set after the player view is placed.
            binding.videoContainer.post {
                registerVideoListener(infoStream, this)
            }
        }
        // Flushes data-binding changes, including setAdData, right away instead of waiting for the
        // next frame.
        binding.executePendingBindings()
    }

    override fun onDataReset() {
        super.onDataReset()
        // observeForever has no lifecycle owner, so onViewDetached must remove this same observer.
        // Otherwise the bus keeps the holder alive.
        LiveEventBus.get(EVENT_KEY_STATUS_BAR_CLICK, String::class.java)
            .observeForever(mStatusBarClickObserver)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        LiveEventBus.get(EVENT_KEY_STATUS_BAR_CLICK, String::class.java)
            .removeObserver(mStatusBarClickObserver)
    }

    // The ad player's state 4 is playing (the list adapter's isPositionIdle reads it so).
    override fun isVideoPlaying(): Boolean = binding.adData?.data?.adVideo?.playerState == 4

    /**
     * Does nothing when no ad data or ad video is bound.
     */
    override fun pauseVideo() {
        binding.adData?.data?.adVideo?.pause()
    }

    /**
     * A single observer instance per holder, so the object added in onDataReset is the same one
     * removed in onViewDetached.
     */
    private val mStatusBarClickObserver =
        Observer { event: String? -> AdShortVideoViewHolder.onStatusBarClick(this, event) }

    private fun hideReplayContainer() {
        binding.adReplayContainer.visibility = View.GONE
    }

    private fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    private fun resetVideoSize() {
        videoWidth = 0
        videoHeight = 0
    }

    /**
     * Pending hide messages are removed first, so the title hides 2000 ms after the last start,
     * resume or prepare, not the first.
     */
    private fun scheduleHideTitle() {
        handler.removeMessages(MSG_HIDE_TITLE)
        val msg = handler.obtainMessage()
        msg.what = MSG_HIDE_TITLE
        handler.sendMessageDelayed(msg, 2000L)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateBottomBackground() {
        // mutate gives this item its own drawable state, so changing its corner radius leaves
        // other users of the same resource untouched.
        val gradientDrawable = serviceCoreGlobalContext.getDrawable(R.drawable.item_video_list_bottom_bg)
            ?.mutate() as GradientDrawable

        val mediaAdData = binding.adData
        val ad = mediaAdData?.data
        val style = ad?.style

        // The corner radius comes from the ad style in dp and is converted to pixels. With no ad
        // data or style the corners are square.
        if (mediaAdData != null && ad != null && style != null) {
            Logger.d(TAG, "---borderRadius:${style.borderRadius}")
            gradientDrawable.cornerRadius = DensityUtils.dp2px(style.borderRadius).toFloat()
        } else {
            gradientDrawable.cornerRadius = 0F
        }
        binding.bottomBackground.background = gradientDrawable
    }

    /**
     * Cancels any pending title hide, so the title stays visible alongside the replay controls,
     * and hides the loading group. Pause, end, the AdViewController and addVideoView all call it.
     */
    fun showAdControls() {
        handler.removeMessages(MSG_HIDE_TITLE)
        binding.tvTitleLayout.visibility = View.VISIBLE
        binding.adReplayContainer.visibility = View.VISIBLE
        binding.groupLoading.visibility = View.GONE
    }

    /**
     * Built on the main looper so handleMessage changes views on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), this)
    /**
     * One listener per holder, handed to the ad video in registerVideoListener. Start and resume
     * report AD_VIDEO_PLAY, while prepare only hides replay and schedules the title hide.
     */
    private val videoListener = object : OnVideoPlayListener() {
        override fun onVideoStart() {
            super.onVideoStart()
            Logger.d(TAG, "--onVideoStart--")
            hideReplayFor(this@AdShortVideoViewHolder)
            scheduleHideTitleFor(this@AdShortVideoViewHolder)
            adStatusCallbackOf(this@AdShortVideoViewHolder)?.invoke(AD_VIDEO_PLAY)
        }

        override fun onVideoResume() {
            super.onVideoResume()
            Logger.d(TAG, "--onVideoResume--")
            hideReplayFor(this@AdShortVideoViewHolder)
            scheduleHideTitleFor(this@AdShortVideoViewHolder)
            adStatusCallbackOf(this@AdShortVideoViewHolder)?.invoke(AD_VIDEO_PLAY)
        }

        override fun onVideoPrepare() {
            super.onVideoPrepare()
            Logger.d(TAG, "--onVideoPrepare--")
            hideReplayFor(this@AdShortVideoViewHolder)
            scheduleHideTitleFor(this@AdShortVideoViewHolder)
        }

        override fun onVideoEnd() {
            super.onVideoEnd()
            Logger.d(TAG, "--onVideoEnd--")
            showAdControlsFor(this@AdShortVideoViewHolder)
            adStatusCallbackOf(this@AdShortVideoViewHolder)?.invoke(AD_VIDEO_END)
        }

        override fun onVideoPause() {
            super.onVideoPause()
            Logger.d(TAG, "--onVideoPause--")
            showAdControlsFor(this@AdShortVideoViewHolder)
            adStatusCallbackOf(this@AdShortVideoViewHolder)?.invoke(AD_VIDEO_PAUSE)
        }

        // On error the title, replay and loading views are all hidden and AD_VIDEO_ERROR is
        // reported.
        override fun onVideoError(code: Int, message: String?) {
            super.onVideoError(code, message)
            Logger.d(TAG, "--onVideoError--code:$code-mes:$message")
            binding.tvTitleLayout.visibility = View.GONE
            binding.adReplayContainer.visibility = View.GONE
            binding.groupLoading.visibility = View.GONE
            adStatusCallbackOf(this@AdShortVideoViewHolder)?.invoke(AD_VIDEO_ERROR)
        }

        override fun onVideoBuffering(isBuffering: Boolean) {
            super.onVideoBuffering(isBuffering)
            Logger.d(TAG, "--onVideoBuffering--isBuffering:$isBuffering")
            // While buffering, replay is hidden and the loading group is shown. When buffering
            // ends only the loading group is hidden again.
            if (isBuffering) {
                hideReplayFor(this@AdShortVideoViewHolder)
                binding.groupLoading.visibility = View.VISIBLE
            } else {
                binding.groupLoading.visibility = View.GONE
            }
        }

    }

    /**
     * Asks the SDK for a player view sized width by height, places it in the container and records
     * that size.
     */
    fun addVideoView(width: Int, height: Int, adData: PictureTextExpressAd?) {
        Logger.d(
            TAG,
            "addVideoView width $width videoWidth $videoWidth adData $adData"
        )
        // Example: if the size listener reports 1080 by 608 twice, only the first report re-adds
        // the view.
        if (width == videoWidth && height == videoHeight) {
            return
        }
        val adVideoSize = AdVideoSize(width, height)
        val adPlayerView: View? = adData?.adVideo?.getPureVideoView(adVideoSize)
        Logger.i(
            TAG,
            "addVideoView adId ${adData?.adId} requestId ${adData?.requestId} adPlayerView ${adPlayerView}"
        )
        // The container is cleared even when the SDK returns no view, so a null ad or video leaves
        // it empty.
        binding.videoContainer.removeAllViews()
        val parent = adPlayerView?.parent
        adPlayerView?.let {
            // A view can have only one parent, so it is removed from any earlier container before
            // being added at index 0, beneath the other children.
            if (parent is ViewGroup) {
                parent.removeView(it)
            }
            binding.videoContainer.addView(it, 0)
        }
        // The size is recorded even when no player view was added, so a later call with the same
        // size still returns early.
        setVideoSize(width, height)
        showAdControls()
        updateBottomBackground()
    }

    private fun registerVideoListener(infoStream: InfoStream, holder: AdShortVideoViewHolder) {
        infoStream.adData?.data?.adVideo?.setVideoListener(holder.videoListener)
        Logger.i(
            TAG,
            "---setVideoListener:${infoStream.adData?.data?.adVideo}"
        )
    }

    private fun bindExposure(
        listPosition: Int,
        parentTabs: Pair2<String, String>?,
        item: InfoStream,
        parentTab: TopTab?,
        mFrom: FromResource?
    ) {
        binding.exposureLayout.setExposureBindData(
            ExposureItemTrackData(
                parentTabs,
                item, null,
                parentTab, mFrom, item.adData?.categoryId ?: "", "", null, listPosition.toString()
            )
        )
    }

    /**
     * Returns true for every message, including unknown ones, which are left without effect.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_HIDE_TITLE) {
            binding.tvTitleLayout.visibility = View.GONE
        }
        return true
    }

    private fun observeSizeChanges(adData: PictureTextExpressAd?) {
        binding.videoContainer.setSizeListener(object :
            RangeChangeListener {
            override fun onRangeChanged(width: Int, height: Int) {
                Logger.d("AdShortVideoListViewHolder", "onSizeChanged width $width height $height")
                // Defers the re-add out of the size callback onto a later main-thread pass.
                binding.videoContainer.post {
                    addVideoViewFromSize(
                        this@AdShortVideoViewHolder,
                        width,
                        height,
                        adData
                    )
                }
            }
        })
    }

    /**
     * Handles the dislike menu for one ad. Picking a reason tears the ad down and notifies the
     * list, while show and cancel set and clear the dislike view held by the popup manager.
     */
    private class DislikeClickListener(
        private val adData: PictureTextExpressAd?,
        private val adShortVideoViewHolder: AdShortVideoViewHolder
    ) : DislikeItemClickListener {

        override fun onFeedItemClick(position: Int, info: DislikeInfo?, view: View?) {
            Logger.i(
                TAG,
                "setDislikeItemClickListener adId ${adData?.adId} requestId ${adData?.requestId}"
            )
            // The video views are cleared first, then the player is released, then the ad, then
            // the container is emptied. Only after that does the listener get this position
            // through onPositionSelected.
            AdUtil.clearVideoViews(adData?.adVideo)
            adData?.adVideo?.releasePlayer()
            adData?.release()
            adShortVideoViewHolder.binding.videoContainer.removeAllViews()
            adShortVideoViewHolder.listener?.onPositionSelected(adShortVideoViewHolder.layoutPosition)
        }

        override fun onShow() {
            Logger.d(TAG, "onShow")
            // Hands the open close view to the popup manager; onCancel sets it back to null.
            FeedBackHwPopupWindowManager.instance.setDislikeView(adShortVideoViewHolder.binding.adCloseView)
            adShortVideoViewHolder.listener?.onRetry()
        }

        override fun onCancel() {
            Logger.d(TAG, "onCancel")
            FeedBackHwPopupWindowManager.instance.setDislikeView(null)
        }
    }

    companion object {
        private const val TAG = "AdShortVideoListViewHolder"

        // Handler message that hides the title bar after playback starts
        private const val MSG_HIDE_TITLE = 100012

        /**
         * Status codes passed to adStatusCallback: play (also sent on resume), end, pause and
         * error.
         */
        private const val AD_VIDEO_PLAY = 20001
        private const val AD_VIDEO_END = 20002
        private const val AD_VIDEO_PAUSE = 20003
        private const val AD_VIDEO_ERROR = 20004

        /**
         * Only a payload equal to the CONFIRM key, sent on the status-bar event key, dismisses the
         * dislike panel. Any other payload is only logged.
         */
        private const val EVENT_KEY_STATUS_BAR_CLICK = "STATUS_BAR_CLICK_EVENT"
        private const val EVENT_KEY_CONFIRM_CLICK = "STATUS_BAR_CLICK_EVENT_CONFIRM"

        fun onReplayClick(
            replayCallBack: (Int) -> Unit,
            adShortVideoViewHolder: AdShortVideoViewHolder,
            view: View
        ) {
            if (DoubleClickUtils.isDoubleClick(view)) {
                return
            }
            Logger.d(TAG, "click onVideoStart")
            replayCallBack.invoke(adShortVideoViewHolder.layoutPosition)
        }

        fun onIntroClick(
            adData: PictureTextExpressAd,
            adShortVideoViewHolder: AdShortVideoViewHolder,
            view: View
        ) {
            // Falls back to homePage when introUrl is null.
            if (adData.introUrl != null) {
                adShortVideoViewHolder.startFeedWebViewActivity(view, adData.introUrl)
            } else {
                adShortVideoViewHolder.startFeedWebViewActivity(view, adData.homePage)
            }
        }

        fun onPermissionsClick(
            adShortVideoViewHolder: AdShortVideoViewHolder,
            adData: PictureTextExpressAd,
            view: View
        ) {
            adShortVideoViewHolder.startFeedWebViewActivity(view, adData.permissionsUrl)
        }

        fun onPrivacyClick(
            adShortVideoViewHolder: AdShortVideoViewHolder,
            adData: PictureTextExpressAd,
            view: View
        ) {
            adShortVideoViewHolder.startFeedWebViewActivity(view, adData.privacyAgreementUrl)
        }

        /**
         * Thin forwarders to the holder's private members, called from lambdas, videoListener and
         * the AdViewController.
         */
        fun hideReplayFor(adShortVideoViewHolder: AdShortVideoViewHolder) {
            adShortVideoViewHolder.hideReplayContainer()
        }

        fun scheduleHideTitleFor(adShortVideoViewHolder: AdShortVideoViewHolder) {
            adShortVideoViewHolder.scheduleHideTitle()
        }

        fun showAdControlsFor(adShortVideoViewHolder: AdShortVideoViewHolder) {
            adShortVideoViewHolder.showAdControls()
        }

        fun adStatusCallbackOf(adShortVideoViewHolder: AdShortVideoViewHolder): ((Int) -> Unit)? {
            return adShortVideoViewHolder.adStatusCallback
        }

        fun bindAdVideo(
            adShortVideoViewHolder: AdShortVideoViewHolder,
            adData: PictureTextExpressAd?
        ) {
            // Zeroing the recorded size makes addVideoView re-add the player even when a recycled
            // container has the same size as before.
            adShortVideoViewHolder.resetVideoSize()
            Logger.d(
                "AdShortVideoListViewHolder",
                "bindViewHolder AdVideoViewHolder width ${adShortVideoViewHolder.binding.videoContainer.width} height ${adShortVideoViewHolder.binding.videoContainer.height}"
            )
            adShortVideoViewHolder.addVideoView(
                adShortVideoViewHolder.binding.videoContainer.width,
                adShortVideoViewHolder.binding.videoContainer.height,
                adData
            )
        }

        fun onStatusBarClick(adShortVideoViewHolder: AdShortVideoViewHolder, event: String?) {
            Logger.d("AdShortVideoListViewHolder", "mStatusBarClickObserver RECEIVER")
            // A null event is ignored.
            event?.let {
                if (it == EVENT_KEY_CONFIRM_CLICK) {
                    adShortVideoViewHolder.binding.adCloseView.dismissDislike()
                }
            }
        }

        fun addVideoViewFromSize(
            adShortVideoViewHolder: AdShortVideoViewHolder,
            width: Int,
            height: Int,
            adData: PictureTextExpressAd?
        ) {
            adShortVideoViewHolder.addVideoView(width, height, adData)
        }

    }
}
