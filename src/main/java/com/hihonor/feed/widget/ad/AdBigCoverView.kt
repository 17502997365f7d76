/*
 * Shows a picture-text ad as a card with a large cover image, an info row and links to the privacy
 * policy, permissions and detail page. Building the view inflates the data-binding layout.
 * bindItem registers the ad with the SDK views, fills in the card, loads the cover and attaches
 * the root once. Ad-block and download clicks, dislike choices and web pages go through the
 * ActivityNavigator given to setListener, and do nothing before it is set. bindItem stores
 * currentItem, which loadCurrentCover reloads later; both image loads update the shared
 * hasLoadFailed flag.
 */
package com.hihonor.feed.widget.ad

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hihonor.adsdk.base.bean.DislikeInfo
import com.hihonor.adsdk.base.callback.DislikeItemClickListener
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView
import com.hihonor.feed.R
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.feed.webview.base.FeedWebViewActivity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.ActivityNavigator
import unnamed.AdUtil
import unnamed.CallbackHolder
import unnamed.ImageTransformation
import unnamed.DarkModeUtils
import unnamed.InfoStream
import unnamed.ItemAdBigCoverBinding
import unnamed.SystemUiHelper
import unnamed.load
import unnamed.bindDownloadButton
import unnamed.bindRootView

/**
 * description：大图样式的广告view
 */
class AdBigCoverView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : BaseAdView(context, attributeSet, defStyle) {
    /**
     * In Kotlin this runs before the property initializers below. That works only because initView
     * touches just binding and context; anything it set on listener or currentItem would be reset
     * to null.
     */
    init {
        initView()
    }

    lateinit var binding: ItemAdBigCoverBinding
    private var listener: ActivityNavigator? = null
    var hasLoadFailed: Boolean = false
    private var currentItem: InfoStream? = null

    fun initView() {
        // With a null parent the attach flag has no effect. The root is added to this view on the
        // first bindItem.
        binding =
            ItemAdBigCoverBinding.inflate(LayoutInflater.from(context), null, true)
        // Gives the divider a top margin of 16 dip and leaves the other sides at zero.
        setChildMargins(binding.divider, 0, context.resources.getDimension(R.dimen.ui_16_dip).toInt(), 0, 0)
    }

    /**
     * 点击广告块或下载按钮时分发点击事件
     */
    fun bindClickListeners(
        data: InfoStream, pictureTextAd: PictureTextAdRootView, hnDownloadButton: HnDownloadButton
    ) {
        // Without an SDK ad nothing is wired, and listeners from an earlier binding stay on the
        // views.
        if (data.adData?.data == null) {
            return
        }
        val listener = OnClickListener { v: View ->
            Logger.d("AdBigCoverView", "\$ ▷▷▷▷▷▷ onAdClicked  $v")
            // The flag is true only for download-button clicks, so the navigator can tell them
            // apart from clicks on the ad block.
            this.listener?.dispatchCardEvent(data, v is HnDownloadButton)
        }

        //绑定点击事件
        (pictureTextAd as View).setOnClickListener(listener)
        hnDownloadButton.setOnClickListener(listener)
    }

    fun startFeedWebViewActivity(v: View?, url: String?) {
        // A missing URL, such as an ad with no privacy link, makes that link a no-op.
        if (url == null || v == null) {
            return
        }
        Logger.d("AdBigCoverView", "startFeedWebViewActivity")
        val bundle = Intent().apply {
            putExtra("url", url)
        }
        // Does nothing until setListener has been called.
        listener?.startActivity(bundle, FeedWebViewActivity::class.java)
    }


    fun bindItem(row: InfoStream, isLast: Boolean) {
        row.adData?.data?.let { ad ->
            //注册广告
            bindRootView(binding.adLayout, ad)
            binding.adFlagCloseLeft.setNativeAd(ad)
            bindDownloadButton(binding.adDownload, ad)
        }
        currentItem = row
        // The click selector is set again on each bind, so a reused view always shows the pressed
        // state.
        binding.adLayout.background =
            ResourceUtils.getDrawableSafely(getServiceCoreGlobalContext(), R.drawable.web_news_selector_item_click)
        binding.exposureContainer.setPadding(
            DarkModeUtils.DIM_18,
            binding.exposureContainer.paddingTop,
            DarkModeUtils.DIM_18,
            binding.exposureContainer.paddingBottom
        )
        //加载封面
        binding.rivCover.loadImageUrl(row.getAdImageUrl(0)) {
            // hasLoadFailed ends up true after the string callback and false after the drawable
            // callback.
            setOnStringAction {
                hasLoadFailed = true
            }
            setOnDrawableAction {
                hasLoadFailed = false
            }
        }

        //展示分割线
        setChildVisible(binding.divider, isLast)
        binding.adLayout.setAdCloseView(binding.adFlagCloseLeft)
        binding.adLayout.setDislikeItemClickListener(object : DislikeItemClickListener {
            override fun onCancel() {
                Logger.d("AdBigCoverView", "onCancel")
                // Clears the icon view that onShow registered once the dislike popup closes.
                FeedBackHwPopupWindowManager.getInstance().setAdIconView(null);
            }

            override fun onFeedItemClick(
                position: Int, dislikeInfo: DislikeInfo?, view: View?
            ) {
                Logger.d("setDislikeItemClickListener ")
                // Releases the SDK ad before the chosen reason text is passed on with the ad data.
                row.adData?.data?.release()
                listener?.openLink(row.adData,dislikeInfo?.text)
            }

            override fun onShow() {
                Logger.d("AdBigCoverView", "onShow")
                FeedBackHwPopupWindowManager.getInstance().setAdIconView(binding.adFlagCloseLeft);
                listener?.dismissDialog(row.adData)
            }
        })
        row.adData?.data?.let { ad ->
            var adFlag = ""
            // With brand "B", a non-zero adFlag and developer "D", the row reads "B <label> D";
            // with adFlag 0 it reads "B D".
            if (ad.adFlag != 0) {
                adFlag = " " + getServiceCoreGlobalContext().getString(R.string.feed_advertisement)
            }
            binding.cardLayout.firstText.text = ad.brand + adFlag + " " + ad.developerName
            ad.appVersion?.let {  binding.cardLayout.thirdText.text = it}
            // 隐私协议
            binding.cardLayout.fifthText.setOnClickListener { v ->
                startFeedWebViewActivity(v, ad.privacyAgreementUrl)
            }
            // 权限
            binding.cardLayout.seventhText.setOnClickListener { v ->
                startFeedWebViewActivity(v, ad.permissionsUrl)
            }
            // 如跳转包含详情页，则跳转详情页，否则跳转到首页
            binding.cardLayout.ninthText.setOnClickListener { v ->
                if (ad.introUrl != null) {
                    startFeedWebViewActivity(v, ad.introUrl)
                } else {
                    startFeedWebViewActivity(v, ad.homePage)
                }
            }
        }
        // The ad is marked as shown at position 0 on every bind.
        AdUtil.markAdShown(0, row.adData)
        binding.exposureContainer.setMediaAdData(row.adData)
        bindClickListeners(row, binding.adLayout, binding.adDownload)
        binding.data = row.adData
        binding.showAdFlag = false

        //首次绑定时添加根布局，否则刷新绑定
        if (childCount == 0) {
            (binding.root.parent as? ViewGroup)?.removeAllViews()
            // On the first bind, the line above empties whatever parent held the root, then the
            // root is attached here.
            addView(binding.root)
        } else {
            // On later binds the root is already attached, so pending binding changes are applied
            // now rather than on the next frame.
            binding.executePendingBindings()
        }
    }

    /**
     * 加载封面
     */
    fun HwImageView.loadImageUrl(
        url: Any?,
        ensureTransformation: ImageTransformation? = null,
        configureListener: CallbackHolder.() -> Unit
    ) {
        // Clipping to the outline keeps the image inside the view's outline shape.
        this.setClipToOutline(true)
        this.load(url) {
            model = this@loadImageUrl
            ensureTransformation?.let {
                transformations = arrayOf(it)
            }
            // The placeholder and error image are the same drawable, so a failed load looks like
            // one still in progress.
            placeholderRes = R.drawable.shape_avatar_icon_bg_default
            errorRes = R.drawable.shape_avatar_icon_bg_default
            // Fade-in is turned off on old API levels.
            fadeIn = !SystemUiHelper.isOldApi
            // RGB_565 uses two bytes per pixel instead of four but drops alpha.
            bitmapConfig = Bitmap.Config.RGB_565
            configureListener(configureListener)
        }

    }

    /**
     * Reloads the cover of the item from the last bindItem. Before any bind the URL is null.
     */
    fun loadCurrentCover() {
        binding.rivCover.loadImageUrl(currentItem?.getAdImageUrl(0)) {
            setOnStringAction {
                hasLoadFailed = true
            }
            setOnDrawableAction {
                hasLoadFailed = false
            }
        }
    }

    fun setListener(listener: ActivityNavigator) {
        this.listener = listener
    }

    override fun dismissDislikeView() {
        // Closes the dislike popup opened from the close flag.
        binding.adFlagCloseLeft.dismissDislike()
    }

    companion object
}
