/*
 * Binds a feed item that plays a video ad. It puts the ad's player view into a container sized to
 * that container, switches between a non-download layout and an app-info row with link buttons,
 * shows a replay overlay when playback ends, and wires dislike, click and exposure tracking. The
 * fields videoWidth and videoHeight hold the last size handled, so a player view is not rebuilt
 * for an unchanged size. A status-bar observer is registered in onDataReset and removed in
 * onViewDetached.
 */
package unnamed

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
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px

class AdVideoViewHolder(
    dataBinding: PictureTextAdBindingBase, listener: DebouncedClickListener?, private val exposureTag: String?
) : NormalViewHolder<PictureTextAdBindingBase>(dataBinding, listener) {

    /**
     * Last size handled by addVideoView; 0 by 0 after resetVideoSize, so any non-zero measured
     * size counts as new.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    override fun bindStreamItem(
        position: Int,
        item: InfoStream,
        normalListItem: Pair2<String, String>?,
        topTab: TopTab?,
        fromResource: FromResource?,
        isNeedCharge: Boolean
    ) {
        // INVISIBLE hides the divider but keeps its space; VISIBLE otherwise.
        binding.divider.visibility = if (isFromHiBoard) View.INVISIBLE else View.VISIBLE
        val adData = item.adData
        val pictureTextExpressAd = adData?.data

        // Posting waits until the container has been laid out and has a real size. Resetting first
        // means a recycled holder whose container keeps the same size still gets the new ad's
        // player view instead of returning early.
        binding.videoContainer.post {
            resetVideoSize()
            Logger.d("bindViewHolder AdVideoViewHolder width ${binding.videoContainer.width} height ${binding.videoContainer.height}")
            addVideoView(binding.videoContainer.width, binding.videoContainer.height, pictureTextExpressAd)
        }

        // Later size changes re-run addVideoView, which skips if the new size equals the recorded
        // one.
        setupSizeListener(pictureTextExpressAd)
        binding.adLayout.setAdCloseView(binding.adClose)
        setModelStyleFromSceneCode(
            binding.tvTitle,
            binding.tvSubtitle,
            binding.adClose,
            null,
            binding.divider,
            binding.exposureLayout,
            binding.appInfo,
            null,
            exposureTag
        )
        // A new listener is made on each bind so it captures this item's ad.
        binding.adLayout.setDislikeItemClickListener(DislikeClickListener(pictureTextExpressAd, this))

        pictureTextExpressAd?.let { ad ->
            if (ad.promotionPurpose != 0) {
                binding.nonDownloadLayout.visibility = View.VISIBLE
                binding.appInfo.rootLayout.visibility = View.GONE
                Logger.d("Non download advertising")
            } else {
                binding.nonDownloadLayout.visibility = View.GONE
                binding.appInfo.rootLayout.visibility = View.VISIBLE

                // With brand "A", developer "D" and adFlag 0 the line reads "A D"; a non-zero
                // adFlag inserts the ad label with its leading space, giving "A <label> D".
                var adFlagString = ""
                if (ad.adFlag != 0) {
                    adFlagString = " ${getServiceCoreGlobalContext().getString(R.string.feed_advertisement)}"
                }

                binding.appInfo.firstText.text = "${ad.brand}$adFlagString ${ad.developerName}"

                // Only written when appVersion is non-null; otherwise thirdText keeps its current
                // text.
                ad.appVersion?.let {
                    binding.appInfo.thirdText.text = it
                }

                binding.appInfo.fifthText.setOnClickListener { v ->
                    startFeedWebViewActivity(v, ad.privacyAgreementUrl)
                }

                binding.appInfo.seventhText.setOnClickListener { v ->
                    startFeedWebViewActivity(v, ad.permissionsUrl)
                }

                // introUrl is preferred; homePage is used only when introUrl is null.
                binding.appInfo.ninthText.setOnClickListener { v ->
                    if (ad.introUrl != null) {
                        startFeedWebViewActivity(v, ad.introUrl)
                    } else {
                        startFeedWebViewActivity(v, ad.homePage)
                    }
                }
            }

            pictureTextExpressAd.style?.let { style ->
                if (style.borderRadius >= 0) {
                    binding.cornerLayout.setCornerRadius(
                        getServiceCoreGlobalContext().dp2px(style.borderRadius).toFloat()
                    )
                }
            }
        }

        binding.replayButton.setOnClickListener { v ->
            if (!DoubleClickUtils.isDoubleClick(v)) {
                Logger.d("AdVideoViewHolder", "click onVideoStart")
                binding.replayLayout.visibility = View.GONE
                pictureTextExpressAd?.adVideo?.replay()
            }
        }

        val pictureTextAdRootView = binding.adLayout
        val hnDownloadButton = binding.adDownload
        bindAdClickListeners(pictureTextExpressAd, pictureTextAdRootView, hnDownloadButton)

        AdUtil.markAdShown(position, item.adData)
        binding.exposureLayout.setMediaAdData(item.adData)

        bindExposureData(position, normalListItem, item, topTab, fromResource)
        // executePendingBindings applies the new view model now, not on the next frame, so the row
        // is correct before it is drawn.
        binding.setViewModel(item.adData)
        binding.executePendingBindings()
    }

    /**
     * Kept as one field so removeObserver gets the same instance that observeForever registered.
     */
    private val statusBarObserver = Observer<String> { s ->
        onStatusBarClick(s)
    }

    override fun onDataReset() {
        super.onDataReset()
        // observeForever has no lifecycle owner, so the observer stays registered until
        // onViewDetached removes it.
        LiveEventBus.get(
            "STATUS_BAR_CLICK_EVENT",
            String::class.java
        ).observeForever(statusBarObserver)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        LiveEventBus.get(
            "STATUS_BAR_CLICK_EVENT",
            String::class.java
        ).removeObserver(statusBarObserver)
    }

    private fun onStatusBarClick(s: String?) {
        Logger.d("AdVideoViewHolder", "mStatusBarClickObserver RECEIVER")
        // Only the confirm payload dismisses the dislike popup; other values are logged and
        // ignored.
        if (s != "STATUS_BAR_CLICK_EVENT_CONFIRM") {
            return
        }
        binding.adClose.dismissDislike()
    }

    private fun setupSizeListener(pictureTextExpressAd: PictureTextExpressAd?) {
        binding.videoContainer.setSizeListener(object : RangeChangeListener {
            override fun onRangeChanged(width: Int, height: Int) {
                Logger.d("onSizeChanged width $width height $height")
                binding.videoContainer.post {
                    addVideoView(width, height, pictureTextExpressAd)
                }
            }
        })
    }

    /**
     * Asks the ad for a player view sized width by height and puts it in the container. For
     * example, two calls with 1080 by 608 add the view once; the second returns early.
     */
    private fun addVideoView(width: Int, height: Int, infoAdData: PictureTextExpressAd?) {
        Logger.d("addVideoView width $width videoWidth $videoWidth adData ${infoAdData}")
        if (width == videoWidth && height == videoHeight) {
            return
        }
        val adVideoSize = AdVideoSize(width, height)
        val adPlayerView: View? = infoAdData?.adVideo?.getVideoView(adVideoSize)

        Logger.i("addVideoView adId ${infoAdData?.adId} requestId ${infoAdData?.requestId} adPlayerView $adPlayerView")

        // The view is removed from any old parent before it is added, because a View may have only
        // one parent and addView fails otherwise.
        binding.videoContainer.removeAllViews()

        if (adPlayerView?.parent != null) {
            (adPlayerView.parent as ViewGroup).removeView(adPlayerView)
        }

        if (adPlayerView != null) {
            binding.videoContainer.addView(adPlayerView, 0)

            // The listener hides the replay overlay on start or resume and shows it when the video
            // ends.
            infoAdData?.adVideo?.setVideoListener(object : OnVideoPlayListener() {
                override fun onVideoStart() {
                    super.onVideoStart()
                    Logger.d("AdVideoViewHolder", "onVideoStart")
                    if (binding.replayLayout.visibility == View.VISIBLE) {
                        binding.replayLayout.visibility = View.GONE
                    }
                }

                override fun onVideoResume() {
                    super.onVideoResume()
                    Logger.d("AdVideoViewHolder", "onVideoResume")
                    if (binding.replayLayout.visibility == View.VISIBLE) {
                        binding.replayLayout.visibility = View.GONE
                    }
                }

                override fun onVideoEnd() {
                    super.onVideoEnd()
                    Logger.d("AdVideoViewHolder", "onVideoEnd")
                    binding.replayLayout.visibility = View.VISIBLE
                }
            })
        }

        // The size is recorded even when no player view came back, so a later call with the same
        // size is skipped.
        setVideoSize(width, height)
    }

    /**
     * Passes position to the exposure layout as a string along with the item, tab and source.
     */
    private fun bindExposureData(
        position: Int,
        normalListItem: Pair2<String, String>?,
        infoStream: InfoStream,
        topTab: TopTab?,
        fromResource: FromResource?
    ) {
        binding.exposureLayout.setExposureBindData(
            ExposureItemTrackData(
                normalListItem,
                infoStream,
                null,
                topTab,
                fromResource,
                callPosition = position.toString()
            )
        )
    }

    private fun setVideoSize(width: Int, height: Int) {
        this.videoHeight = height
        this.videoWidth = width
    }

    private fun resetVideoSize() {
        this.videoHeight = 0
        this.videoWidth = 0
    }

    /**
     * Handles the dislike popup for one ad. onShow registers adClose with the popup manager and
     * onCancel clears it. onFeedItemClick clears the ad's video views, releases the player and the
     * ad, empties the container, then reports the holder's layout position to the list listener.
     */
    class DislikeClickListener(
        ad: PictureTextExpressAd?,
        viewHolder: AdVideoViewHolder
    ) : DislikeItemClickListener {

        private val viewHolder = viewHolder
        private val ad = ad

        override fun onShow() {
            Logger.d("AdVideoViewHolder", "onShow")
            FeedBackHwPopupWindowManager.getInstance().setDislikeView(
                viewHolder.binding.adClose
            )
            viewHolder.listener?.onRetry()
        }

        override fun onCancel() {
            Logger.d("AdVideoViewHolder", "onCancel")
            FeedBackHwPopupWindowManager.getInstance().setDislikeView(null)
        }

        override fun onFeedItemClick(position: Int, feedBackInfo: DislikeInfo?, textView: View?) {
            Logger.i("setDislikeItemClickListener adId ${ad?.adId} requestId ${ad?.requestId}")

            AdUtil.clearVideoViews(ad?.adVideo)
            ad?.adVideo?.releasePlayer()
            ad?.release()
            viewHolder.binding.videoContainer.removeAllViews()
            viewHolder.listener?.onPositionSelected(viewHolder.layoutPosition)
        }
    }
}
