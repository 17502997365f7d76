/*
 * Shows one small-cover picture-and-text ad and sends its user actions to a navigator. The init
 * block inflates the data binding once. bindItem then ties the ad SDK root, close and download
 * views to the item's ad data, loads the cover image, wires dislike handling and the app-info
 * links, and picks a wide or compact layout for the device. Clicks, dislike choices and URL
 * requests go to the ActivityNavigator given to setListener; until that call they are dropped. The
 * last bound item is kept so that reloadCover can retry the cover, and hasLoadFailed holds the
 * outcome of the latest load.
 */
package com.hihonor.feed.widget.ad

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.hihonor.adsdk.base.bean.DislikeInfo
import com.hihonor.adsdk.base.callback.DislikeItemClickListener
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView
import com.hihonor.feed.R
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.feed.webview.base.FeedWebViewActivity
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.ActivityNavigator
import unnamed.AdLittleCoverBinding
import unnamed.AdUtil
import unnamed.CallbackHolder
import unnamed.DarkModeUtils
import unnamed.ImageTransformation
import unnamed.InfoStream
import unnamed.SystemUiHelper
import unnamed.bindDownloadButton
import unnamed.bindRootView
import unnamed.load

class AdLittleCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAdView(context, attrs, defStyleAttr) {

    /**
     * Assigned in init through inflateBinding, so it is set before any other method can read it.
     */
    lateinit var binding: AdLittleCoverBinding

    /**
     * Receives card clicks, dislike results, dialog dismissal and activity starts; while it is
     * null these calls do nothing.
     */
    private var mListener: ActivityNavigator? = null

    init {
        inflateBinding()
    }

    fun setListener(listener: ActivityNavigator) {
        mListener = listener
    }

    override fun dismissDislikeView() {
        binding.adClose.dismissDislike()
    }

    /**
     * Set by every cover load, both from bindItem and from reloadCover: true after the string
     * callback and false after the drawable callback.
     */
    var hasLoadFailed = false

    /**
     * The item from the latest bindItem call. Before the first bind it is null, so reloadCover
     * passes a null model to the loader.
     */
    private var currentItem: InfoStream? = null

    /**
     * Loads image 0 of the current item with the same callbacks bindItem uses, so a retry also
     * updates hasLoadFailed.
     */
    fun reloadCover() {
        loadImageUrl(binding.rivCover, currentItem?.getAdImageUrl(0)) {
            setOnStringAction { hasLoadFailed = true }
            setOnDrawableAction { hasLoadFailed = false }
        }
    }

    /**
     * Shared loader setup. The same drawable serves as placeholder and error image, and RGB_565
     * stores 2 bytes per pixel instead of the 4 of ARGB_8888. The loader's enabled flag is set
     * only when SystemUiHelper.isOldApi is false.
     */
    private fun loadImageUrl(
        imageView: HwImageView,
        model: Any?,
        transformation: ImageTransformation? = null,
        callbacks: CallbackHolder.() -> Unit
    ) {
        // Clips the drawn image to the view's outline.
        imageView.clipToOutline = true
        imageView.load(model) {
            this.imageView = imageView
            if (transformation != null) {
                transformations = arrayOf(transformation)
            }
            placeholderRes = R.drawable.shape_avatar_icon_bg_default
            errorRes = R.drawable.shape_avatar_icon_bg_default
            enabled = !SystemUiHelper.isOldApi
            bitmapConfig = Bitmap.Config.RGB_565
            configureListener(callbacks)
        }
    }

    fun inflateBinding() {
        // Inflated without a parent and not attached; bindItem adds the root to this view later.
        binding = AdLittleCoverBinding.inflate(LayoutInflater.from(context), null, false)
        // Gives the divider a ui_16_dip margin on one side and zero on the other three.
        setChildMargins(
            binding.divider,
            0,
            context.resources.getDimension(R.dimen.ui_16_dip).toInt(),
            0,
            0
        )
    }

    fun bindItem(item: InfoStream, showDivider: Boolean) {
        // The SDK views are bound only when the item carries ad data.
        item.adData?.data?.apply {
            binding.adLayout.bindRootView(this)
            binding.adClose.bindCloseView(this)
            bindDownloadButton(binding.adDownload, this)
        }
        currentItem = item

        binding.adLayout.background = ResourceUtils.getDrawableSafely(
            getServiceCoreGlobalContext(), R.drawable.web_news_selector_item_click
        )
        // Replaces the horizontal padding with DIM_18 on both sides and keeps the vertical padding
        // from the layout.
        binding.adContainer.setPadding(
            DarkModeUtils.DIM_18,
            binding.adContainer.paddingTop, DarkModeUtils.DIM_18,
            binding.adContainer.paddingBottom
        )
        loadImageUrl(binding.rivCover, item.getAdImageUrl(0)) {
            setOnStringAction { hasLoadFailed = true }
            setOnDrawableAction { hasLoadFailed = false }
        }
        setChildVisible(binding.divider, showDivider)
        binding.adLayout.setAdCloseView(binding.adClose)
        val flagCloseView = binding.adFlag
        // The dislike callbacks capture this item, so a recycled view replaces them on the next
        // bind.
        binding.adLayout.setDislikeItemClickListener(object : DislikeItemClickListener {
            override fun onFeedItemClick(position: Int, dislikeInfo: DislikeInfo?, view: View?) {
                // Releases the ad data first, then passes the chosen dislike text to openLink.
                item.adData?.data?.release()
                mListener?.openLink(item.adData, dislikeInfo?.text)
            }

            override fun onShow() {
                Logger.d(TAG, "onShow")
                // Anchors the shared feedback popup manager at this close button; onCancel clears
                // the anchor again.
                FeedBackHwPopupWindowManager.instance().anchorView = binding.adClose
                mListener?.dismissDialog(item.adData)
            }

            override fun onCancel() {
                Logger.d(TAG, "onCancel")
                FeedBackHwPopupWindowManager.instance().anchorView = null
            }
        })

        val pictureTextAd = item.adData?.data
        if (pictureTextAd != null) {
            // 0 表示下载类推广
            if (pictureTextAd.promotionPurpose != 0) {
                binding.layoutAppInfo.adInfoLayout.visibility = View.GONE
                binding.layoutAppInfo.brandText.visibility = View.GONE
                Logger.d("Non download advertising")
            } else {
                binding.layoutAppInfo.adInfoLayout.visibility = View.VISIBLE
                binding.layoutAppInfo.brandText.visibility = View.VISIBLE
                // For example, brand "A" and developerName "B" give "A B".
                binding.layoutAppInfo.brandText.text =
                    pictureTextAd.brand + " " + pictureTextAd.developerName
                // A null version clears the version text.
                binding.layoutAppInfo.versionText.text = pictureTextAd.appVersion ?: ""

                binding.layoutAppInfo.privacyView.setOnClickListener {
                    openUrl(it, pictureTextAd.privacyAgreementUrl)
                }
                binding.layoutAppInfo.permissionsView.setOnClickListener {
                    openUrl(it, pictureTextAd.permissionsUrl)
                }

                // Uses homePage when introUrl is null. If both are null, openUrl returns without
                // doing anything.
                binding.layoutAppInfo.introView.setOnClickListener {
                    if (pictureTextAd.introUrl != null) {
                        openUrl(it, pictureTextAd.introUrl)
                    } else {
                        openUrl(it, pictureTextAd.homePage)
                    }
                }
            }
        }
        //平板折叠屏大屏样式
        if (DeviceUtils.isOpenTahitiOrPad()) {
            // Wide style: the cover is 144x96 dip. The title is pinned to the parent top, and the
            // info row sits below the title and is pinned to the parent bottom.
            val params = binding.coverContainer.layoutParams as ConstraintLayout.LayoutParams
            params.width = binding.rivCover.context.resources.getDimensionPixelSize(R.dimen.ui_144_dip)
            params.height = binding.rivCover.context.resources.getDimensionPixelSize(R.dimen.ui_96_dip)
            binding.coverContainer.layoutParams = params
            val cst = ConstraintSet()
            cst.clone(binding.adContainer)
            cst.clear(R.id.tv_title, ConstraintSet.BOTTOM)
            cst.connect(R.id.tv_title, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            cst.clear(R.id.layout_info, ConstraintSet.TOP)
            cst.connect(R.id.layout_info, ConstraintSet.TOP, R.id.tv_title, ConstraintSet.BOTTOM)
            cst.connect(R.id.layout_info, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            cst.applyTo(binding.adContainer)
        } else {
            // Compact style: the cover is 108x72 dip, the same 3:2 ratio. The title's bottom links
            // to tv_apply_name, and the info row sits below the title.
            val params = binding.coverContainer.layoutParams as ConstraintLayout.LayoutParams
            params.width = binding.rivCover.context.resources.getDimensionPixelSize(R.dimen.ui_108_dip)
            params.height = binding.rivCover.context.resources.getDimensionPixelSize(R.dimen.ui_72_dip)
            binding.coverContainer.layoutParams = params
            val cst = ConstraintSet()
            cst.clone(binding.adContainer)
            cst.connect(R.id.tv_title, ConstraintSet.BOTTOM, R.id.tv_apply_name, ConstraintSet.TOP)
            cst.connect(R.id.layout_info, ConstraintSet.TOP, R.id.tv_title, ConstraintSet.BOTTOM)
            cst.applyTo(binding.adContainer)
        }

        // Records the ad as shown on every bind, including rebinds of the same item.
        AdUtil.markAdShown(0, item.adData)
        binding.adContainer.setMediaAdData(item.adData)

        bindClickListeners(
            item, binding.adLayout, binding.adDownload
        )
        binding.setAdData(item.adData)
        binding.isShowDivider = false
        // First bind: detach the binding root from any other parent and add it here. Later binds
        // only flush pending binding changes.
        if ((childCount == 0)) {
            val parent = binding.root.parent as? ViewGroup
            // This clears every child of that parent, not just the binding root.
            parent?.removeAllViews()
            addView(binding.root)
        } else {
            binding.executePendingBindings()
        }

    }

    /**
     * The root view and the download button share one listener. The boolean it passes tells the
     * navigator whether the download button was tapped. Without ad data the method returns early
     * and leaves any earlier listeners in place.
     */
    fun bindClickListeners(
        data: InfoStream,
        pictureTextAdRootView: PictureTextAdRootView,
        hnDownloadButton: HnDownloadButton
    ) {
        data.adData?.data ?: return
        val onClickListener = View.OnClickListener { v ->
            Logger.d(TAG, "$ ▷▷▷▷▷▷ onAdClicked  $v")
            mListener?.dispatchCardEvent(data, v is HnDownloadButton)
        }

        pictureTextAdRootView.setOnClickListener(onClickListener)
        hnDownloadButton.setOnClickListener(onClickListener)
    }

    /**
     * Starts FeedWebViewActivity through the navigator with the URL in the "url" extra. Nothing
     * happens when either argument is null; the view is only null-checked.
     */
    fun openUrl(view: View?, url: String?) {
        if (url == null || view == null) {
            return
        }
        Logger.d(TAG, "startFeedWebViewActivity")
        val intent = Intent()
        intent.putExtra("url", url)
        mListener?.startActivity(intent, FeedWebViewActivity::class.java)
    }

    companion object {
        private const val TAG = "AdLittleCoverView"
    }
}
