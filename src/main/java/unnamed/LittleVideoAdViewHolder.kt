/*
 * Binds one ad item of a small-video list to its views, choosing between a still picture and an
 * SDK-provided video player by the ad's subType, then laying out download details, margins and
 * click handlers. bind is the entry point: it stores the ad in currentAd, sets up the picture or
 * the video, fills in text, wires clicks and finally hands the binding to the onAdBound callback.
 * Video views are attached later through addVideoView, called from a posted runnable and from a
 * size listener. The posted runnable compares against currentAd, so a video is not attached to a
 * holder that has since been rebound to another ad. Clicks on the root view or the download button
 * go to trackAdClick, while text links open a web page through startWebViewActivity and the
 * activity launcher.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.common.video.AdVideoSize
import com.hihonor.adsdk.common.video.OnVideoPlayListener
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView
import com.hihonor.feed.R
import com.hihonor.feed.webview.base.FeedWebViewActivity
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.bumptech.glide.request.RequestListener

/**
 * activityLauncher is used only by startWebViewActivity, so when it is null the text links do
 * nothing; onAdBound runs once at the end of every bind, through callOnBind.
 */
class LittleVideoAdViewHolder(
    val binding: ItemAdLittleVideoDetailBinding,
    private var activityLauncher: DebouncedClickListener?,
    val adActionListener: AdActionListener? = null,
    private val topTabInfo: TopTab? = null,
    private val onAdBound: (ItemAdLittleVideoDetailBinding, LittleVideoData, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The size last passed to addVideoView; it is reset to 0 before each video bind and is read
     * only in addVideoView's log message.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    /**
     * Reset to false at the start of each bind, then set by the Glide listeners once the picture
     * request finishes; true means the last request failed.
     */
    var imageLoadFailed = false
    /**
     * The ad from the latest bind; the runnable posted in bind compares against it by identity so
     * it can drop a stale video.
     */
    var currentAd: PictureTextExpressAd? = null
        private set

    /**
     * Both long-press handlers return true, which consumes the event, so no click follows a long
     * press.
     */
    init {
        binding.clItem.setOnLongClickListener {
            adActionListener?.onAction()
            true
        }
        binding.adRootView.setOnLongClickListener {
            adActionListener?.onAction()
            true
        }
    }

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    /**
     * Reloads the first image of currentAd into the big picture view; it does nothing when there
     * is no ad or the image list is empty, because getOrNull returns null.
     */
    fun loadBigPicture() {
        val imageUrl = currentAd?.images?.getOrNull(0)
        if (imageUrl != null) {
            Logger.d(
                TAG,
                "bigPicture url %s",
                imageUrl
            )
            Glide.with(getServiceCoreGlobalContext())
                .load(imageUrl).listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        imageLoadFailed = true
                        // Returning false leaves Glide's own handling in place, so the target
                        // still receives the failure or the drawable.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        imageLoadFailed = false
                        return false
                    }
                })
                .into(binding.adBigPicture)
        }
    }

    fun resetVideoSize() {
        videoWidth = 0
        videoHeight = 0
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    fun bind(lvVideoBean: LittleVideoData, position: Int, ksId: String? = null) {
        // Cleared here so a failure left over from the previously bound ad does not carry over.
        imageLoadFailed = false
        val adData = lvVideoBean.adData
        val adDetailData: PictureTextExpressAd? = adData?.data
        currentAd = adDetailData
        // Passing null still installs a size listener, and that listener calls addVideoView with
        // no ad, which only empties the player container, so a resize never brings back an old
        // video.
        if (adDetailData != null && adDetailData.subType == 4) {
            setVideoSizeListener(null)
            binding.adPlayerContainer.setGoneOrInvisible()
            binding.adBigPicture.setVisible()
            // Picks the ratio from the image size: 1920x1080 gives 16:9, while 1080x1920 or a
            // square 500x500 gives 9:16. For a null ad or any other subType neither branch runs,
            // so the containers and the ratio stay as the previous bind left them.
            if (adDetailData.imgWidth > adDetailData.imgHeight) {
                (binding.adRootView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "16:9"
            } else {
                (binding.adRootView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "9:16"
            }
            val imageUrl: String? = adDetailData.images.getOrNull(0)
            if (imageUrl != null) {
                Logger.d(
                    TAG,
                    "bigPicture url %s",
                    imageUrl
                )
                Glide.with(getServiceCoreGlobalContext())
                    .load(imageUrl).listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            imageLoadFailed = true
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            imageLoadFailed = false
                            return false
                        }

                    })
                    .into(binding.adBigPicture)
            }
        } else if (adDetailData != null && adDetailData.subType == 11
            || adDetailData != null && adDetailData.subType == 12
        ) {
            binding.adPlayerContainer.setVisible()
            binding.adBigPicture.setGoneOrInvisible()
            if (adDetailData.subType == 11) {
                (binding.adRootView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "16:9"
            } else if (adDetailData.subType == 12) {
                (binding.adRootView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "9:16"
            }


            // Clears the old size before the new player view is attached.
            resetVideoSize()
            // Posting defers the work until after layout, so the container's width and height are
            // measured rather than 0.
            binding.adPlayerContainer.post {
                Logger.d(
                    TAG,
                    "bindViewHolder AdVideoViewHolder width ${binding.adPlayerContainer.width} height ${binding.adPlayerContainer.height}"
                )
                // Identity check: if the holder was rebound to another ad before this runnable
                // ran, the old ad's video is not attached.
                if (currentAd === adDetailData) addVideoView(
                    binding.adPlayerContainer.width,
                    binding.adPlayerContainer.height,
                    adDetailData
                )
            }
            // Re-attaches the video at the new size whenever the container's size changes.
            setVideoSizeListener(adDetailData)
        }
        val adData2 = lvVideoBean.adData
        if (adData2 != null) {
            val adDetailData2: PictureTextExpressAd? = adData2.data
            if (adDetailData2 != null) {
                // 是否是下载广告
                if (adDetailData2.promotionPurpose != 0) {
                    binding.contentLayout.visibility = View.VISIBLE
                    binding.bottomLayout.visibility = View.GONE
                    Logger.d(TAG, "Non download advertising")
                } else {
                    binding.contentLayout.visibility = View.GONE
                    binding.bottomLayout.visibility = View.VISIBLE
                    val isShowAdTag =
                        adDetailData2.adFlag != 0
                    // With brand "B" and developer "D", adFlag 0 gives "B D", while a non-zero
                    // adFlag gives "B", a space, the advertisement label, a space and "D".
                    val adType =
                        if (isShowAdTag) " " + getServiceCoreGlobalContext().getString(
                            R.string.feed_advertisement
                        )
                        else ""

                    binding.subtitleText.text =
                        adDetailData2.brand + adType + " " + adDetailData2.developerName
                    val buttonDesc = adDetailData2.appVersion
                    // When appVersion is null, buttonText keeps whatever text it already had.
                    if (buttonDesc != null) {
                        binding.buttonText.text = buttonDesc
                    }
                    // Each link passes this holder to a companion helper, which opens the page
                    // through startWebViewActivity.
                    binding.descriptionText.setOnClickListener {     // 广告隐私协议
                        onPrivacyClicked(adDetailData2, this, it)
                    }
                    binding.adTagText.setOnClickListener {           // 进入广告权限声明页面
                        onPermissionsClicked(adDetailData2, this, it)
                    }
                    binding.introText.setOnClickListener {           // 进入广告介绍页
                        onIntroClicked(adDetailData2, this,it)
                    }
                }
            }
        }
        // Called on every bind, with the position and the ad data, including when the ad data is
        // null.
        AdUtil.markAdShown(position, lvVideoBean.adData)
        val downloadButton: HnDownloadButton = binding.adDownload
        val homePage: PictureTextAdRootView = binding.adRootView
        bindDownloadClick(lvVideoBean, position, ksId, homePage, downloadButton)
        binding.clItem.setMediaAdData(lvVideoBean.adData)
        // The callback runs before setItem, so the data-binding variable has not yet been applied
        // when it sees the binding.
        callOnBind(binding, lvVideoBean, position)
        binding.setItem(lvVideoBean.adData)
        // Forces the binding to apply now rather than on the next frame, so the views already show
        // this ad when the holder is drawn.
        binding.executePendingBindings()
        // 处理pad和折叠适配
        val isPad = DeviceUtils.isOpenTahitiOrPad()
        // count间距处理
        val countText = binding.countText
        // Assigning the layout params back is what requests a new layout; changing the margin
        // fields alone would not.
        countText.layoutParams = (countText.layoutParams as ConstraintLayout.LayoutParams).also {
            it.marginStart =
                (if (isPad) getServiceCoreGlobalContext().resources.getDimension(R.dimen.ui_0_dip) else getServiceCoreGlobalContext().resources.getDimension(
                    R.dimen.ui_20_dip
                )).toInt()
            it.marginEnd =
                (if (isPad) getServiceCoreGlobalContext().resources.getDimension(R.dimen.ui_0_dip) else getServiceCoreGlobalContext().resources.getDimension(
                    R.dimen.ui_20_dip
                )).toInt()
        }
        // 价格间距处理
        val priceText = binding.priceText
        // Only a start margin is set here, so the generic margin params are enough; the other
        // casts to ConstraintLayout.LayoutParams need a ConstraintLayout parent.
        priceText.layoutParams = (priceText.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.marginStart =
                (if (isPad) getServiceCoreGlobalContext().resources.getDimension(R.dimen.ui_0_dip) else getServiceCoreGlobalContext().resources.getDimension(
                    R.dimen.ui_20_dip
                )).toInt()
        }
        // 描述间距处理
        val subtitleText = binding.subtitleText
        subtitleText.layoutParams =
            (subtitleText.layoutParams as ConstraintLayout.LayoutParams).also {
                it.marginStart =
                    (if (isPad) getServiceCoreGlobalContext().resources.getDimension(R.dimen.ui_0_dip) else getServiceCoreGlobalContext().resources.getDimension(
                        R.dimen.ui_20_dip
                    )).toInt()
            }
        // topContainer间距处理
        val topContainer = binding.topContainer
        topContainer.layoutParams =
            (topContainer.layoutParams as ConstraintLayout.LayoutParams).also {
                it.marginStart =
                    (if (isPad) getServiceCoreGlobalContext().resources.getDimension(R.dimen.ui_0_dip) else getServiceCoreGlobalContext().resources.getDimension(
                        R.dimen.ui_20_dip
                    )).toInt()
            }
        // actionContainer间距处理
        val actionContainer = binding.actionContainer
        actionContainer.layoutParams =
            (actionContainer.layoutParams as ConstraintLayout.LayoutParams).also {
                it.marginEnd =
                    (if (isPad) getServiceCoreGlobalContext().resources.getDimension(R.dimen.ui_0_dip) else getServiceCoreGlobalContext().resources.getDimension(
                        R.dimen.ui_20_dip
                    )).toInt()
            }
    }

    fun setVideoSizeListener(adData: PictureTextExpressAd?) {
        // The lambda captures adData when it is installed, so later size changes keep attaching
        // that same ad. Unlike the posted runnable in bind, this call does not compare against
        // currentAd.
        binding.adPlayerContainer.setSizeListener { width, height ->
            Logger.d(TAG, "onSizeChanged width $width height $height")
            // Posting moves addVideoView out of the size callback and into the next message-loop
            // turn.
            with(binding.adPlayerContainer) { post { addVideoView(width, height, adData) } }
        }
    }

    fun addVideoView(width: Int, height: Int, adData: PictureTextExpressAd?) {
        Logger.d(
            TAG,
            "addVideoView width $width videoWidth $videoWidth adData $adData"
        )
        val adVideo = adData?.adVideo
        // The SDK builds or returns a player view sized for the container; it is null when the ad
        // has no video.
        val adPlayerView = adVideo?.getVideoView(AdVideoSize(width, height))
        Logger.i(
            TAG,
            "addVideoView adId ${adData?.adId} requestId ${adData?.requestId} adPlayerView $adPlayerView"
        )
        Logger.d(
            TAG,
            "addVideoView adId ${adData?.adId} adVideoUrl ${adData?.coverUrl} "
        )

        // Empties the container first, so at most one player view is shown; with a null view the
        // container is simply left empty.
        binding.adPlayerContainer.removeAllViews()
        (adPlayerView?.parent as? ViewGroup)?.removeView(adPlayerView)
        adPlayerView?.also {
            // Index 0 puts the player below any other children of the container.
            binding.adPlayerContainer.addView(adPlayerView, 0)
            adVideo?.let { b ->
                b.setVideoListener(object : OnVideoPlayListener() {
                    override fun onVideoEnd() {
                        // When no listener exists, or it returns false, the video replays, so it
                        // loops until a listener reports that it handled the end.
                        val isPlaying = adActionListener?.onVideo(b) ?: false
                        if (!isPlaying) {
                            b.replay()
                        }
                    }
                })
            }
        }
        setVideoSize(width, height)
    }

    /**
     * The topTabInfo parameter shadows the property of the same name; bindDownloadClick passes the
     * property. The ksId picks the page fields: "2011" and any other value set both tp_id and
     * tp_name, while "2017" sets only tp_id. A null ksId falls into the last branch, F40 with
     * small_video_detail.
     */
    fun trackAdClick(
        lvVideoBean: LittleVideoData,
        position: Int,
        ksId: String?,
        type: String,
        topTabInfo: TopTab?
    ) {
        val paramsMap = mutableMapOf<String, Any>()
        if (ksId == "2011") {
            paramsMap["tp_id"] = "F00"
            paramsMap["tp_name"] = "main_page"
        } else if (ksId == "2017") {
            paramsMap["tp_id"] = "P05"
        } else {
            paramsMap["tp_id"] = "F40"
            paramsMap["tp_name"] = "small_video_detail"
        }
        // The top-tab fields are added only when they are present, so they may be missing from the
        // event.
        topTabInfo?.topTabPos?.also { paramsMap["top_tab_pos"] = it.toString() }
        topTabInfo?.topTabName?.also { paramsMap["top_tab_name"] = it }
        topTabInfo?.topTabId?.also { paramsMap["top_tab_id"] = it }

        paramsMap["click_area"] = type
        paramsMap["event_type"] = "1"
        paramsMap["request_id"] = lvVideoBean.adData?.requestId ?: ""
        paramsMap["resource_pos"] = position.toString()
        paramsMap["resource_id"] = lvVideoBean.adData?.itemName ?: ""
        paramsMap["resource_title"] = lvVideoBean.adData?.data?.title ?: ""
        paramsMap["resource_type"] = lvVideoBean.infoClass ?: ""
        paramsMap["repo_info"] = lvVideoBean.infoJson?.body?.repoInfo ?: ""
        // Every value is turned into a string, and LinkedHashMap keeps the insertion order of the
        // keys.
        TrackEventManager.instance.sendTrackEvent(
            0,
            "884701010004",
            LinkedHashMap(paramsMap.mapValues { it.value.toString() })
        )
    }

    fun callOnBind(
        binding: ItemAdLittleVideoDetailBinding,
        lvVideoBean: LittleVideoData,
        position: Int
    ) {
        onAdBound.invoke(binding, lvVideoBean, position)
    }

    fun bindDownloadClick(
        lvVideoBean: LittleVideoData,
        position: Int,
        ksId: String?,
        homePage: PictureTextAdRootView,
        download: HnDownloadButton
    ) {
        // Without an ad or its data no listener is set, so any listeners from an earlier bind stay
        // on these views.
        if (lvVideoBean.adData != null && lvVideoBean.adData?.data != null) {
            val onClickListener: View.OnClickListener = View.OnClickListener {
                try {
                    trackAdClick(
                        lvVideoBean, position, ksId, if (it == download) "1" else "0", topTabInfo
                    )
                    Logger.d(TAG, "$ ▷▷▷▷▷▷ onAdClicked  $it")
                } catch (e: Exception) {
                    Logger.d(TAG, "$ ▷▷▷▷▷▷ onAdClicked exception", e.message)
                }
            }

            homePage?.setOnClickListener(onClickListener)
            download?.setOnClickListener(onClickListener)
        }
    }

    fun startWebViewActivity(view: View?, url: String?) {
        // view is checked only for null and is not otherwise used; a null url or view opens
        // nothing.
        if (url == null || view == null) {
            return
        }
        Logger.d(
            TAG,
            "startFeedWebViewActivity")
        val intent = Intent()
        intent.putExtra("url", url)
        // The page URL travels in the "url" extra; with no launcher this call is skipped.
        activityLauncher?.launchIntent(intent, FeedWebViewActivity::class.java)
    }

    companion object {
        private const val TAG = "LittleVideoDetailAdViewHolder"

        private fun onPrivacyClicked(adDetailData2: PictureTextExpressAd, holder: LittleVideoAdViewHolder, view: View) {
            holder.startWebViewActivity(view, adDetailData2.privacyAgreementUrl)
        }

        private fun onPermissionsClicked(adDetailData2: PictureTextExpressAd, holder: LittleVideoAdViewHolder, view: View) {
            holder.startWebViewActivity(view, adDetailData2.permissionsUrl)
        }

        private fun onIntroClicked(adDetailData2: PictureTextExpressAd, holder: LittleVideoAdViewHolder, view: View) {
            // Falls back to homePage when introUrl is null; if both are null, startWebViewActivity
            // returns without opening anything.
            val url = if (adDetailData2.introUrl == null) {
                adDetailData2.homePage
            } else {
                adDetailData2.introUrl
            }
            holder.startWebViewActivity(view, url)
        }
    }
}
