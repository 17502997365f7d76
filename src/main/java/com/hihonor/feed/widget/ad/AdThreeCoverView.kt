/*
 * Renders a three-cover feed advertisement in a data-bound layout and passes its clicks, info
 * links and dislike events to an ActivityNavigator. The binding is inflated during construction.
 * bindItem then fills the close view, download button, covers and app-info row from the item's ad
 * data, and attaches the binding root on the first bind. Each cover load sets a per-cover flag
 * from its callbacks; getHasLoadFailed combines these flags, and reloadFailedCovers reloads the
 * flagged covers from the item that bindItem stored. Clicks and web links go out only through the
 * navigator set by attachAdViewListener; when none is set, they are dropped.
 */
package com.hihonor.feed.widget.ad

import unnamed.bindDownloadButton
import unnamed.bindFlagCloseView
import unnamed.bindRootView
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.base.bean.DislikeInfo
import com.hihonor.adsdk.base.callback.DislikeItemClickListener
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.feed.webview.base.FeedWebViewActivity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.ActivityNavigator
import unnamed.AdUtil
import unnamed.CallbackHolder
import unnamed.DarkModeUtils
import unnamed.FeedItem
import unnamed.ImageTransformation
import unnamed.SystemUiHelper
import unnamed.ThreeCoverAdBinding
import unnamed.load

class AdThreeCoverView : BaseAdView {
    /**
     * Set by initBinding, which the init block calls, so the binding exists before any method can
     * run.
     */
    lateinit var binding: ThreeCoverAdBinding

    /**
     * Receives card click events, activity launches, dislike links and dialog dismissals; when it
     * is null, all of these are skipped.
     */
    var adViewListener: ActivityNavigator? = null

    /**
     * Per-cover flag: a cover's string callback sets it to true and its drawable callback sets it
     * back to false.
     */
    private var cover1Loaded = false

    private var cover2Loaded = false

    private var cover3Loaded = false

    /**
     * Set only from outside through setHasLoadFailed; getHasLoadFailed ORs it with the three cover
     * flags.
     */
    private var hasLoadFailedFlag = false

    /**
     * Returns true if the external flag or any cover flag is true. For example, with only
     * cover2Loaded true it returns true, and with all four false it returns false.
     */
    fun getHasLoadFailed(): Boolean = hasLoadFailedFlag || cover1Loaded || cover2Loaded || cover3Loaded

    fun setHasLoadFailed(value: Boolean) {
        hasLoadFailedFlag = value
    }

    /**
     * Stored by bindItem so that reloadFailedCovers can get the image URLs at indices 0, 1 and 2
     * later.
     */
    private var currentItem: FeedItem? = null

    /**
     * Chains to the two-argument constructor, which passes defStyleAttr 0 to the three-argument
     * one.
     */
    constructor(context: Context) : this(context, null)

    /**
     * Reload only failed cover images to avoid reloading successful ones.
     */
    fun reloadFailedCovers() {
        // Only covers whose flag is true are loaded again, and each reload resets the same
        // callbacks, so the flag is updated once more. Before bindItem has run, currentItem is
        // null and the model passed is null.
        if (cover1Loaded) {
            binding.ivCover1.loadCoverImage(
                currentItem?.getAdImageUrl(0),
            ) {
                setOnStringAction { cover1Loaded = true }
                setOnDrawableAction { cover1Loaded = false }
            }
        }
        if (cover2Loaded) {
            binding.ivCover2.loadCoverImage(
                currentItem?.getAdImageUrl(1),
            ) {
                setOnStringAction { cover2Loaded = true }
                setOnDrawableAction { cover2Loaded = false }
            }
        }
        if (cover3Loaded) {
            binding.ivCover3.loadCoverImage(
                currentItem?.getAdImageUrl(2),
            ) {
                setOnStringAction { cover3Loaded = true }
                setOnDrawableAction { cover3Loaded = false }
            }
        }
    }

    fun bindClickListeners(
        data: FeedItem,
        pictureTextAdRootView: PictureTextAdRootView,
        hnDownloadButton: HnDownloadButton,
    ) {
        val onAdClick = View.OnClickListener { clickedView ->
            handleAdClick(this, data, clickedView)
        }
        // Listeners are attached only when the item carries ad data. The root view and the
        // download button share one listener, and handleAdClick tells them apart by view type.
        data.adData?.data?.let { adData ->
            pictureTextAdRootView.setOnClickListener(onAdClick)
            hnDownloadButton.setOnClickListener(onAdClick)
        }
    }

    /**
     * Load cover image with common configuration.
     */
    fun HwImageView.loadCoverImage(
        model: Any?,
        transformation: ImageTransformation? = null,
        configure: CallbackHolder.() -> Unit,
    ) {
        // Turns on outline clipping, so the corner radii set in bindCoverImages clip the drawn
        // image.
        clipToOutline = true
        load(model) {
            imageView = this@loadCoverImage
            transformation?.let { transformations = arrayOf(it) }
            // The placeholder and error images are the same drawable, so a failed load still shows
            // the plain default background.
            placeholderRes = com.hihonor.feed.R.drawable.shape_avatar_icon_bg_default
            errorRes = com.hihonor.feed.R.drawable.shape_avatar_icon_bg_default
            // Fade-in is turned off when SystemUiHelper reports an old API.
            fadeIn = !SystemUiHelper.instance.isOldApi
            // RGB_565 stores 2 bytes per pixel with no alpha channel, which is half the memory of
            // ARGB_8888.
            bitmapConfig = Bitmap.Config.RGB_565
            // Applies the caller's callbacks; bindCoverImages and reloadFailedCovers use them to
            // keep the cover flags up to date.
            configureListener(configure)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs once per bound item. The order matters: root, close and download views are bound first,
     * then the covers, the info row, the dislike wiring and click listeners, and finally the
     * data-binding variables and view attachment.
     */
    fun bindItem(
        item: FeedItem,
        isDarkScene: Boolean,
    ) {
        val adData = item.adData
        adData?.data?.let { ad ->
            binding.adLayout.run { bindRootView(this, ad) }
            binding.adCloseView.run { bindFlagCloseView(this, ad) }
            binding.adDownload.run { bindDownloadButton(this, ad) }
        }
        // Stored before the covers load so that a later reloadFailedCovers call uses this item's
        // URLs.
        currentItem = item
        binding.adLayout.background =
            ResourceUtils.getDrawableSafely(serviceCoreGlobalContext, com.hihonor.feed.R.drawable.web_news_selector_item_click)
        binding.clItem.setPadding(DarkModeUtils.dim18, binding.clItem.paddingTop, DarkModeUtils.dim18, binding.clItem.paddingBottom)
        bindCoverImages(item)
        adData?.data?.let { ad ->
            if (ad.promotionPurpose != 0) {
                binding.nonDownloadView.visibility = View.VISIBLE
                binding.adInfo.adInfoLayout.visibility = View.GONE
                Logger.d(TAG, "Non download advertising")
            } else {
                binding.nonDownloadView.visibility = View.GONE
                binding.adInfo.adInfoLayout.visibility = View.VISIBLE
                // An adFlag of 0 adds no label. For brand "B" and developer "D", the text is "B D"
                // when adFlag is 0, and "B <label> D" otherwise.
                val flag =
                    if (ad.adFlag == 0) {
                        ""
                    } else {
                        " " + serviceCoreGlobalContext.getString(com.hihonor.feed.R.string.feed_advertisement)
                    }
                binding.adInfo.brandText.text = ad.brand + flag + " " + ad.developerName
                // A null appVersion is shown as empty text.
                binding.adInfo.versionText.text = ad.appVersion ?: ""
                binding.adInfo.privacyView.setOnClickListener {
                    openPrivacyAgreement(it, ad)
                }
                binding.adInfo.permissionsView.setOnClickListener {
                    openPermissions(it, ad)
                }
                binding.adInfo.introView.setOnClickListener {
                    openIntroUrl(it, ad)
                }
            }
        }

        setChildVisible(binding.divider, isDarkScene)

        // The close view is registered before the dislike listener, and DislikeListener.onShow
        // anchors the feedback popup to this same close view.
        binding.adLayout.setAdCloseView(binding.adCloseView)
        binding.adLayout.setDislikeItemClickListener(DislikeListener(item, this))
        AdUtil.markAdShown(0, item.adData)
        bindClickListeners(item, binding.adLayout, binding.adDownload)
        binding.clItem.setMediaAdData(item.adData)
        binding.adData = item.adData
        binding.setIsHighlighted(false)
        // On the first bind the root is added to this view. Because a view may have only one
        // parent, every child of any existing parent is removed first. Later binds only flush
        // pending binding changes right away.
        if (childCount == 0) {
            var parent: ViewGroup? = null
            with(binding.root.parent) {
                parent = this as? ViewGroup
            }
            parent.let { parent?.removeAllViews() }
            addView(binding.root)
        } else {
            binding.executePendingBindings()
        }
    }

    /**
     * Only the outer covers get stroke, background and corner radii, and these are mirrored in RTL
     * layouts; cover 2 keeps its defaults.
     */
    fun bindCoverImages(item: FeedItem) {
        val cornersRadius = context.resources.getDimension(com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_small)
        Logger.d(TAG, "TAG,cover_log->:%s", isRTL())
        if (isRTL()) {
            binding.ivStroke1.setBackgroundResource(com.hihonor.feed.R.drawable.icon_stroke_bg_right)
            binding.ivCover1.background = ResourceUtils.getDrawableSafely(serviceCoreGlobalContext, com.hihonor.feed.R.drawable.shape_three_right_cover_bg)
            binding.ivCover1.setCornerRadii(0f, cornersRadius, 0f, cornersRadius)
            binding.ivStroke3.setBackgroundResource(com.hihonor.feed.R.drawable.icon_stroke_bg_left)
            binding.ivCover3.background = ResourceUtils.getDrawableSafely(serviceCoreGlobalContext, com.hihonor.feed.R.drawable.shape_three_left_cover_bg)
            binding.ivCover3.setCornerRadii(cornersRadius, 0f, cornersRadius, 0f)
        } else {
            binding.ivStroke1.setBackgroundResource(com.hihonor.feed.R.drawable.icon_stroke_bg_left)
            binding.ivCover1.background = ResourceUtils.getDrawableSafely(serviceCoreGlobalContext, com.hihonor.feed.R.drawable.shape_three_left_cover_bg)
            binding.ivCover1.setCornerRadii(cornersRadius, 0f, cornersRadius, 0f)
            binding.ivStroke3.setBackgroundResource(com.hihonor.feed.R.drawable.icon_stroke_bg_right)
            binding.ivCover3.background = ResourceUtils.getDrawableSafely(serviceCoreGlobalContext, com.hihonor.feed.R.drawable.shape_three_right_cover_bg)
            binding.ivCover3.setCornerRadii(0f, cornersRadius, 0f, cornersRadius)
        }

        // Image indices 0, 1 and 2 map to covers 1, 2 and 3 in both layout directions.
        binding.ivCover1.loadCoverImage(item.getAdImageUrl(0)) {
            setOnStringAction { cover1Loaded = true }
            setOnDrawableAction { cover1Loaded = false }
        }
        binding.ivCover2.loadCoverImage(item.getAdImageUrl(1)) {
            setOnStringAction { cover2Loaded = true }
            setOnDrawableAction { cover2Loaded = false }
        }
        binding.ivCover3.loadCoverImage(item.getAdImageUrl(2)) {
            setOnStringAction { cover3Loaded = true }
            setOnDrawableAction { cover3Loaded = false }
        }
    }

    fun openWebPage(
        v: View?,
        url: String?,
    ) {
        // Returns without doing anything when there is no URL or no view; the view is used only in
        // this check.
        if (url == null || v == null) {
            return
        }
        Logger.d(TAG, "startFeedWebViewActivity")
        // The URL is passed under the "url" extra, and the navigator starts FeedWebViewActivity
        // with it.
        val intent = Intent()
        intent.putExtra("url", url)
        adViewListener?.startActivity(intent, FeedWebViewActivity::class.java)
    }

    override fun dismissDislikeView() {
        binding.adCloseView.dismissDislike()
    }

    fun attachAdViewListener(listener: ActivityNavigator) {
        adViewListener = listener
    }

    /**
     * Inflates with a null parent and then sets the divider margins, using ui_16_dip truncated to
     * whole pixels as the second margin value.
     */
    fun initBinding() {
        binding = ThreeCoverAdBinding.inflate(LayoutInflater.from(context), null, true)
        binding.divider.run {
            setChildMargins(
                this,
                0,
                this@AdThreeCoverView.context.resources.getDimension(com.hihonor.feed.R.dimen.ui_16_dip).toInt(),
                0,
                0,
            )
        }
    }

    init {
        initBinding()
    }

    companion object {
        private const val TAG = "AdThreeCoverView"

        /**
         * Handle ad click from any view in the ad.
         * @param adView The AdThreeCoverView instance.
         * @param data The FeedItem data for the ad.
         * @param clickedView The view that was clicked.
         */
        private fun handleAdClick(
            adView: AdThreeCoverView,
            data: FeedItem,
            clickedView: View,
        ) {
            Logger.d(TAG, "$ \u25B7\u25B7\u25B7\u25B7\u25B7\u25B7 onAdClicked " + " " + clickedView)
            // A click from the download button is reported as a button click; a click anywhere
            // else on the root view is not.
            val isButton = clickedView is HnDownloadButton
            adView.adViewListener?.dispatchCardEvent(data, isButton)
        }
    }

    /**
     * Takes the view explicitly as adView and uses it for the navigator and the close view.
     */
    inner class DislikeListener(
        private val item: FeedItem,
        private val adView: AdThreeCoverView,
    ) : DislikeItemClickListener {
        override fun onFeedItemClick(
            position: Int,
            info: DislikeInfo?,
            view: View?,
        ) {
            Logger.d(TAG, "setDislikeItemClickListener")
            val mv = item
            // The ad data is released before openLink is called. The dislike reason text is passed
            // to openLink, or null when no DislikeInfo is given.
            adView.let { v ->
                mv.adData?.data?.release()
                v.adViewListener?.openLink(mv.adData, info?.text)
            }
        }

        /**
         * Anchors the shared feedback popup to this ad's close view and asks the navigator to
         * dismiss its dialog for the item.
         */
        override fun onShow() {
            Logger.d(TAG, "onShow")
            FeedBackHwPopupWindowManager.getInstance().setPopupAnchorView(adView.binding.adCloseView)
            adView.adViewListener?.dismissDialog(item.adData)
        }

        /**
         * Clears the popup anchor that onShow set.
         */
        override fun onCancel() {
            Logger.d(TAG, "onCancel")
            FeedBackHwPopupWindowManager.getInstance().setPopupAnchorView(null)
        }
    }

    private fun openIntroUrl(view: View, ad: PictureTextExpressAd) {
        // Falls back to the home page when introUrl is null; if both are null, openWebPage returns
        // without opening anything.
        if (ad.introUrl != null) {
            openWebPage(view, ad.introUrl)
        } else {
            openWebPage(view, ad.homePage)
        }
    }

    private fun openPrivacyAgreement(view: View, ad: PictureTextExpressAd) {
        openWebPage(view, ad.privacyAgreementUrl)
    }

    private fun openPermissions(view: View, ad: PictureTextExpressAd) {
        openWebPage(view, ad.permissionsUrl)
    }
}
