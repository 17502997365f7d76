/*
 * Builds a feed card for a video ad. bindData fills an inflated binding from an InfoStream item,
 * wires the click, dislike and info-link handlers, and on the first bind attaches the binding root
 * as this view's child. The player view is added only after the video container has been laid out,
 * and it is added again whenever the container reports a new size. videoWidth and videoHeight hold
 * the last size a player view was added for, so an unchanged size does not rebuild the player.
 * Navigation and dialog actions go through adViewListener, which must be set with setAdListener
 * before clicks have any effect.
 */
package com.hihonor.feed.widget.ad

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.base.bean.DislikeInfo
import com.hihonor.adsdk.base.callback.DislikeItemClickListener
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.adsdk.common.video.AdVideoSize
import com.hihonor.adsdk.common.video.OnVideoPlayListener
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView
import com.hihonor.feed.R
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.feed.webview.base.FeedWebViewActivity
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px
import unnamed.ActivityNavigator
import unnamed.AdUtil
import unnamed.DarkModeUtils
import unnamed.InfoStream
import unnamed.PictureTextAdBindingBase
import unnamed.RangeChangeListener
import unnamed.bindDownloadButton
import unnamed.bindFlagCloseView
import unnamed.bindRootView

/**
 * 视频广告视图
 *
 */
class AdVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseAdView(context, attrs, defStyleAttr) {

    /**
     * Handles clicks, dislike actions and web-page navigation; while it is null, those actions do
     * nothing.
     */
    var adViewListener: ActivityNavigator? = null

    /**
     * Assigned by initBinding in init, so it is ready before any other method runs.
     */
    lateinit var binding: PictureTextAdBindingBase

    /**
     * Size of the container the current player view was added for. 0 x 0 means nothing has been
     * applied yet.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    init {
        initBinding()
    }

    fun setAdListener(listener: ActivityNavigator) {
        adViewListener = listener
    }

    private fun setVideoSize(width: Int, height: Int) {
        videoHeight = height
        videoWidth = width
    }

    private fun initBinding() {
        val inflater = LayoutInflater.from(context)
        binding = PictureTextAdBindingBase.inflate(inflater, null, false)

        // Sets the divider's top margin to ui_16_dip and its other three margins to 0. The
        // divider's params come from its parent inside the inflated layout, even though the root
        // was inflated without a parent.
        setChildMargins(
            binding.divider,
            0,
            context.resources.getDimension(R.dimen.ui_16_dip).toInt(),
            0,
            0
        )
    }

    /**
     * Setting the remembered size to 0 x 0 makes the next addVideoView treat any measured non-zero
     * size as new.
     */
    private fun resetVideoSize() {
        setVideoSize(0, 0)
    }

    /**
     * Can be called again on the same view with a different item. The binding root is added only
     * while this view has no children; on later calls the pending bindings are flushed instead.
     */
    fun bindData(item: InfoStream, showDivide: Boolean) {
        // The root, close flag and download button are bound only when ad data exists; the rest of
        // the method still runs with null data.
        item.adData?.data?.let { data ->
            binding.adLayout.bindRootView(data)
            binding.adClose.bindFlagCloseView(data)
            bindDownloadButton(binding.adDownload, data)
        }
        // 设置广告点击背景色
        binding.adLayout.background = ResourceUtils.getDrawableSafely(
            getServiceCoreGlobalContext(),
            R.drawable.web_news_selector_item_click
        )
        // Only the horizontal padding is changed, to DIM_18 on both sides; top and bottom keep
        // their current values.
        binding.exposureLayout.setPadding(
            DarkModeUtils.DIM_18, binding.exposureLayout.paddingTop, DarkModeUtils.DIM_18,
            binding.exposureLayout.paddingBottom
        )
        setChildVisible(binding.divider, showDivide)

        // Captured by the posted block, the size listener, the dislike listener and the replay
        // handler below, and may be null.
        val adData = item.adData?.data

        // 动态适配广告播放view
        binding.videoContainer.post {
            // Runs after the container's layout pass, so its width and height are measured.
            // Clearing the remembered size first makes a rebound item get a fresh player view even
            // at the same dimensions. If the container is still 0 x 0, then 0 equals the cleared
            // size and nothing is added until the size listener fires.
            resetVideoSize()
            Logger.d("bindViewHolder AdVideoViewHolder width ${binding.videoContainer.width} height ${binding.videoContainer.height}")
            addVideoView(binding.videoContainer.width, binding.videoContainer.height, adData)
        }
        // Later size changes call addVideoView again, which returns early when the size equals the
        // one last applied.
        observeSizeChanged(adData)

        //广告关闭按钮
        binding.adLayout.setAdCloseView(binding.adClose)
        // The listener holds this view and the item, so dislike actions can reach adViewListener
        // and tear down the player.
        binding.adLayout.setDislikeItemClickListener(
            DislikeClickListener(adData, this, item)
        )
        adData?.let {
            // A non-zero promotionPurpose shows the non-download layout. Zero shows the app-info
            // row with brand, developer, version and the privacy, permission and intro links.
            if (it.promotionPurpose != 0) {
                binding.nonDownloadLayout.visibility = View.VISIBLE
                binding.appInfo.rootLayout.visibility = View.GONE
                Logger.d("Non download advertising")
            } else {
                binding.nonDownloadLayout.visibility = View.GONE
                binding.appInfo.rootLayout.visibility = View.VISIBLE
                val adFlag = if (it.adFlag != 0) {
                    " " + getServiceCoreGlobalContext()
                        .getString(R.string.feed_advertisement)
                } else {
                    ""
                }
                // For example, brand "Acme", adFlag 0 and developer "Dev" give "Acme Dev". A
                // non-zero adFlag inserts a space and the feed_advertisement string after the
                // brand.
                binding.appInfo.firstText.text = it.brand + adFlag + " " + it.developerName

                // When appVersion is null, thirdText keeps whatever text it already had.
                it.appVersion?.let { version ->
                    binding.appInfo.thirdText.text = version
                }

                binding.appInfo.fifthText.setOnClickListener { view ->
                    onPrivacyClick(
                        it,
                        view
                    )
                }
                binding.appInfo.seventhText.setOnClickListener { view ->
                    onPermissionsClick(
                        it,
                        view
                    )
                }
                binding.appInfo.ninthText.setOnClickListener { view -> onIntroClick(it, view) }
            }
        }
        // A negative borderRadius leaves the current corner radius unchanged. Zero or more is
        // treated as dp and converted to pixels.
        adData?.style?.takeIf { it.borderRadius >= 0 }?.let {
            binding.cornerLayout.cornerRadius =
                    getServiceCoreGlobalContext().dp2px(it.borderRadius).toFloat()
        }

        //视频控制按钮事件
        binding.replayButton.setOnClickListener { view -> onReplayClick(adData, view) }

        //注册点击事件
        bindClickListeners(item, binding.adLayout, binding.adDownload)

        //上报曝光事件
        AdUtil.markAdShown(0, item.adData)
        binding.exposureLayout.setMediaAdData(item.adData)
        binding.setViewModel(item.adData)
        // On the first bind the root is added. Any parent it already has is emptied first, because
        // addView rejects a child that already has a parent.
        if (childCount == 0) {
            //先将根布局从原父布局移除再添加
            binding.root.parent?.let {
                if (it is ViewGroup) {
                    it.removeAllViews()
                }
            }
            addView(binding.root)
        } else {
            //立即刷新绑定数据
            binding.executePendingBindings()
        }
    }

    /**
     * Each call replaces the container's size listener, so only the latest ad data is used. The
     * update is posted so it runs after the size-change callback returns.
     */
    private fun observeSizeChanged(data: PictureTextExpressAd?) {
        binding.videoContainer.setSizeListener(object : RangeChangeListener {
            override fun onRangeChanged(width: Int, height: Int) {
                Logger.d("onSizeChanged width $width height $height")
                binding.videoContainer.post { updateVideoView(width, height, data) }
            }
        })
    }

    /**
     * Called by BaseAdView when the status-bar confirm event arrives.
     */
    override fun dismissDislikeView() {
        binding.adClose.dismissDislike()
    }

    private class DislikeClickListener constructor(
        private val adData: PictureTextExpressAd?,
        private val adVideoView: AdVideoView,
        private val item: InfoStream
    ) : DislikeItemClickListener {
        override fun onShow() {
            Logger.d("${AdVideoView::class.java.simpleName}", "onShow")
            // The feedback popup manager is anchored to the close button while the dislike popup
            // is showing; onCancel clears the anchor.
            FeedBackHwPopupWindowManager.getInstance().setAnchorView(adVideoView.binding.adClose)
            adVideoView.adViewListener?.dismissDialog(item.adData)
        }

        override fun onCancel() {
            Logger.d("${AdVideoView::class.java.simpleName}", "onCancel")
            FeedBackHwPopupWindowManager.getInstance().setAnchorView(null)
        }

        override fun onFeedItemClick(position: Int, info: DislikeInfo?, view: View?) {
            Logger.i("setDislikeItemClickListener adId ${adData?.adId} requestId ${adData?.requestId}")
            // Video views are cleared, then the player is released, then the ad data, and only
            // then is the container emptied.
            AdUtil.clearVideoViews(adData?.adVideo)
            adData?.adVideo?.releasePlayer()
            adData?.release()
            adVideoView.binding.videoContainer.removeAllViews()
            // Passes the chosen dislike entry's text, or null when info is null, to openLink.
            adVideoView.adViewListener?.openLink(item.adData, info?.text)
        }
    }

    private fun bindClickListeners(
        data: InfoStream,
        pictureTextAdRootView: PictureTextAdRootView,
        hnDownloadButton: HnDownloadButton
    ) {
        // Without ad data no listeners are set, so the card and the download button keep any
        // listeners they already had.
        val hasClickDestination = data.adData?.data != null

        if (hasClickDestination) {
            // The card and the download button share one listener; onAdClick tells them apart by
            // checking whether the clicked view is an HnDownloadButton.
            val onClickListener = OnClickListener { view -> onAdClick(data, view) }
            pictureTextAdRootView.setOnClickListener(onClickListener)
            hnDownloadButton.setOnClickListener(onClickListener)
        }
    }

    private fun onAdClick(data: InfoStream, view: View) {
        Logger.d(
            AdLittleCoverView::class.java.simpleName,
            "$ ▷▷▷▷▷▷ onAdClicked  $view"
        )
        adViewListener?.dispatchCardEvent(data, view is HnDownloadButton)
    }

    private fun onIntroClick(adData: PictureTextExpressAd, view: View) {
        // Falls back to homePage when introUrl is null. openWebPage ignores a null URL, so nothing
        // opens if both are null.
        if (adData.introUrl != null) {
            openWebPage(view, adData.introUrl)
        } else {
            openWebPage(view, adData.homePage)
        }
    }

    private fun onPrivacyClick(adData: PictureTextExpressAd, view: View) {
        openWebPage(view, adData.privacyAgreementUrl)
    }

    private fun onPermissionsClick(adData: PictureTextExpressAd, view: View) {
        openWebPage(view, adData.permissionsUrl)
    }

    /**
     * Passes the URL as the "url" extra to FeedWebViewActivity through adViewListener. Nothing
     * happens when url or view is null, or when no listener is set.
     */
    private fun openWebPage(view: View?, url: String?) {
        if (url != null && view != null) {
            Logger.d(AdLittleCoverView::class.java.simpleName, "startFeedWebViewActivity")
            val intent = Intent()
            intent.putExtra("url", url)
            adViewListener?.startActivity(intent, FeedWebViewActivity::class.java)
        }
    }

    private fun onReplayClick(adData: PictureTextExpressAd?, view: View) {
        // A tap that DoubleClickUtils reports as a double click is ignored, so replay is not
        // started twice.
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        Logger.d(AdVideoView::class.java.simpleName, "click onVideoStart")
        binding.replayLayout.visibility = View.GONE
        adData?.adVideo?.replay()
    }

    private fun addVideoView(width: Int, height: Int, adData: PictureTextExpressAd?) {
        Logger.d("addVideoView width $width videoWidth $videoWidth adData $adData")
        // Rebuilds only when the size differs from the last one applied. For example, 1080x608
        // against a remembered 0x0 builds the view; a later 1080x608 returns at once; 1080x700
        // builds it again.
        if (width != videoWidth || height != videoHeight) {
            val videoSize = AdVideoSize(width, height)
            val adVideo = adData?.adVideo
            val adPlayerView = adVideo?.getVideoView(videoSize)

            Logger.i("addVideoView adId ${adData?.adId} requestId ${adData?.requestId} adPlayerView $adPlayerView")

            // The container is emptied, and a returned player view that is still attached
            // elsewhere is detached first, since a view can have only one parent.
            binding.videoContainer.removeAllViews()
            adPlayerView?.parent?.let {
                if (it is ViewGroup) {
                    it.removeView(adPlayerView)
                }
            }
            adPlayerView?.let {
                binding.videoContainer.addView(adPlayerView, 0)
                // The replay overlay is shown when the video ends and hidden when it starts or
                // resumes.
                adVideo?.setVideoListener(object : OnVideoPlayListener() {
                    override fun onVideoEnd() {
                        super.onVideoEnd()
                        Logger.d(AdVideoView::class.java.simpleName, "onVideoEnd")
                        binding.replayLayout.visibility = View.VISIBLE
                    }

                    override fun onVideoResume() {
                        super.onVideoResume()
                        Logger.d(AdVideoView::class.java.simpleName, "onVideoResume")

                        if (binding.replayLayout.visibility == View.VISIBLE) binding.replayLayout.visibility =
                            View.GONE
                    }

                    override fun onVideoStart() {
                        super.onVideoStart()
                        Logger.d(AdVideoView::class.java.simpleName, "onVideoStart")

                        if (binding.replayLayout.visibility == View.VISIBLE) binding.replayLayout.visibility =
                            View.GONE
                    }
                })
            }

            // The size is recorded even when no player view was returned, so the same size is not
            // retried until it changes or bindData clears it.
            setVideoSize(width, height)
        }
    }

    private fun updateVideoView(width: Int, height: Int, adData: PictureTextExpressAd?) {
        addVideoView(width, height, adData)
    }

}
