/*
 * Base RecyclerView holder for feed rows that keeps the data binding, an optional click listener
 * and the bound InfoStream, and offers open no-op hooks that subclasses override for binding,
 * attach and detach, reset and video control. Shared helpers restyle a row for the
 * "calendarStarSign" scene, open a URL in FeedWebViewActivity through the listener, load images
 * via ImageLoadHelper while tracking failure in isImageLoadFailed, and route ad clicks to the
 * listener with the row's layout position. Its flags are plain mutable fields that callers set.
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.base.widget.base.AdFlagCloseView
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView
import com.hihonor.feed.webview.base.FeedWebViewActivity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.hwresources.R
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.feed.R as FeedR

/**
 * The binding's root becomes itemView. When listener is null, ad clicks and web launches do
 * nothing.
 */
open class NormalViewHolder<V : ViewDataBinding>(
    dataBinding: V,
    val listener: DebouncedClickListener?,
    val sceneCode: String? = null
) : RecyclerView.ViewHolder(dataBinding.root) {
    var isChannelPage: Boolean = false
    var isFromHiBoard: Boolean = false
    /**
     * Same object as the constructor's dataBinding, kept typed as V so that subclasses can reach
     * its generated views.
     */
    val binding: V = dataBinding

    /**  图片加载失败标志  */
    open var isImageLoadFailed: Boolean = false

    /** 图片加载尺寸选项，默认为空 */
    open fun getLoadOptions(): ImageLoadOptions.ImageSize? {
        return null
    }
    var expandedFlag: Boolean? = null

    /**
     * Backing storage for feedItem; both names read and write this same field.
     */
    var infoStream: InfoStream? = null

    /** The bound item under the name that the feed's card holders use. */
    var feedItem: InfoStream?
        get() = infoStream
        set(value) {
            infoStream = value
        }

    open fun bindViewHolder(
        position: Int, data: FeedVideoDetailListData, eventId: Pair2<String, String>? = null,
        tab: TopTab? = null, source: FromResource? = null, isChangeXw: Boolean = false
    ) {
    }

    /**
     * Same parameters as the overload above, plus two Int callbacks for ad state and replay. Both
     * overloads do nothing in this base class.
     */
    open fun bindViewHolder(
        position: Int, data: FeedVideoDetailListData, eventId: Pair2<String, String>? = null,
        tab: TopTab? = null, source: FromResource? = null, isChangeXw: Boolean = false,
        adStateCallBack: (Int) -> Unit, replayCallBack: (Int) -> Unit
    ) {
    }

    open fun bindStreamItem(
        position: Int, item: InfoStream, eventId: Pair2<String, String>? = null,
        tab: TopTab? = null, source: FromResource? = null, isChangeXw: Boolean = false
    ) {
    }

    /**
     * The base version only logs the concrete subclass name.
     */
    open fun onViewDetached() {
        Logger.d(
            "NormalViewHolder",
            "NormalViewHolder onViewDetachedFromWindow(): ${this.javaClass.simpleName}"
        )
    }

    open fun onViewAttached() {
    }

    open fun onDataReset() {
    }

    /** Whether the row's own video plays; rows without a video never do. */
    open fun isVideoPlaying(): Boolean = false

    /** Pauses the row's own video; rows without a video have nothing to pause. */
    open fun pauseVideo() {
    }

    /**
     * layoutPosition is read when the click happens, so the listener gets the row's position at
     * that moment rather than at bind time.
     */
    private fun onAdClicked(view: View) {
        Logger.d("NormalViewHolder", "$ ▷▷▷▷▷▷ onAdClicked  $view")
        listener?.clickAtPosition(view, layoutPosition)
    }

    /**
     * Styling applies only when sceneCode equals "calendarStarSign"; any other value, including
     * null, leaves every view unchanged. Each target except tvTitle is optional and skipped when
     * null.
     */
    fun setModelStyleFromSceneCode(
        tvTitle: TextView,
        secondaryText: TextView? = null,
        flagCloseView: AdFlagCloseView? = null,
        closeIcon: HwImageView? = null,
        divider: View? = null,
        foreground: View? = null,
        textCarouselBinding: ItemTextListBinding? = null,
        platformTagView: AdFlagCloseView? = null,
        sceneCode: String?
    ) {
        if (sceneCode == "calendarStarSign") {
            // Read once and reused for all nine carousel texts. secondaryText gets the tertiary
            // color instead.
            val secondaryTextColor =
                serviceCoreGlobalContext.getColor(R.color.magic_color_text_secondary_dark)
            tvTitle.setTextColor(
                serviceCoreGlobalContext.getColor(R.color.magic_text_primary_dark)
            )
            secondaryText?.setTextColor(
                serviceCoreGlobalContext.getColor(R.color.magic_color_text_tertiary_dark)
            )
            closeIcon?.setImageResource(
                com.hihonor.uikit.hniconpubliccommon.R.drawable.icsvg_public_cancel_regular
            )
            flagCloseView?.setCloseIconDrawable(
                serviceCoreGlobalContext.getDrawable(com.hihonor.uikit.hniconpubliccommon.R.drawable.icsvg_public_cancel_regular)
            )
            divider?.setBackgroundColor(
                serviceCoreGlobalContext.getColor(R.color.magic_color_divider_horizontal_dark)
            )
            foreground?.setBackground(
                serviceCoreGlobalContext.getDrawable(FeedR.drawable.selector_item_click_transparent)
            )
            if (textCarouselBinding != null) {
                textCarouselBinding.sixthText.setTextColor(secondaryTextColor)
                textCarouselBinding.eighthText.setTextColor(secondaryTextColor)
                textCarouselBinding.secondText.setTextColor(secondaryTextColor)
                textCarouselBinding.firstText.setTextColor(secondaryTextColor)
                textCarouselBinding.ninthText.setTextColor(secondaryTextColor)
                textCarouselBinding.seventhText.setTextColor(secondaryTextColor)
                textCarouselBinding.fifthText.setTextColor(secondaryTextColor)
                textCarouselBinding.thirdText.setTextColor(secondaryTextColor)
                textCarouselBinding.fourthText.setTextColor(secondaryTextColor)
            }
            // The platform tag gets its drawable through setFlagCloseDrawable, while flagCloseView
            // takes its icon through setCloseIconDrawable.
            platformTagView?.let {
                setFlagCloseDrawable(
                    platformTagView,
                    serviceCoreGlobalContext.getDrawable(FeedR.drawable.ad_table_control_normal_radius)
                )
            }
        }
    }


    /**
     * The news rows' form of [setModelStyleFromSceneCode]: title, secondary texts, the close icon,
     * divider and foreground of a row that has no ad views.
     */
    fun bindHead(
        tvTitle: TextView,
        secondaryText: TextView?,
        infoView: TextView? = null,
        actionView: ImageView? = null,
        divider: View? = null,
        exposureView: View? = null,
        scene: String?
    ) {
        // Runs the shared styling first, passing exposureView as the foreground. The same scene
        // check then styles infoView and actionView, which the shared method does not take.
        setModelStyleFromSceneCode(tvTitle, secondaryText, divider = divider, foreground = exposureView, sceneCode = scene)
        if (scene == "calendarStarSign") {
            infoView?.setTextColor(serviceCoreGlobalContext.getColor(R.color.magic_color_text_tertiary_dark))
            actionView?.setImageResource(com.hihonor.uikit.hniconpubliccommon.R.drawable.icsvg_public_cancel_regular)
        }
    }

    fun startFeedWebViewActivity(target: View?, url: String?) {
        // Nothing happens unless both url and target are non-null. The intent carries the URL
        // under the key "url", and the launch goes through listener, so a null listener means
        // nothing opens.
        if (url != null && target != null) {
            Logger.d("NormalViewHolder", "startFeedWebViewActivity $listener")
            val intent = Intent()
            intent.putExtra("url", url)
            listener?.launchIntent(intent, FeedWebViewActivity::class.java)
        }
    }

    fun loadImageUrl(
        imageView: HwImageView, imageModel: Any?, imageTransformation: ImageTransformation? = null,
        channelMode: Boolean = false, isFromSkillSheet: Boolean = false,
        loadCallback: (CallbackHolder.() -> Unit)? = null
    ) {
        Logger.d(
            "NormalViewHolder",
            "loadImageUrl isChannelPage:$channelMode --- isFromHiBoard:$isFromSkillSheet"
        )
        // Clips drawing to the view's outline, so the image follows a shaped background such as
        // rounded corners.
        imageView.clipToOutline = true
        ImageLoadHelper.loadImage(imageView, imageModel) {

            this.model = imageView
            imageTransformation?.let {
                this.transformations = arrayOf(imageTransformation)
            }
            this.placeholderRes = FeedR.drawable.shape_avatar_icon_bg_default
            this.errorRes = FeedR.drawable.shape_avatar_icon_bg_default

            this.size = getLoadOptions()

            // enabled is false whenever SystemUiHelper reports an old API or isFromSkillSheet is
            // true. For example, isOldApi false with isFromSkillSheet true gives false.
            enabled = !SystemUiHelper.instance.isOldApi && !isFromSkillSheet
            // RGB_565 stores 2 bytes per pixel with no alpha channel, half the memory of
            // ARGB_8888.
            bitmapConfig = Bitmap.Config.RGB_565
            this.mirror = true
            // With no caller callback, the default listener tracks isImageLoadFailed and logs
            // errors. A supplied callback replaces it entirely.
            if (loadCallback == null) {
                configureListener {
                    val listener = this
                    listener.setOnStringAction { error ->
                        isImageLoadFailed = true
                        Logger.d(
                            "NormalViewHolder",
                            "loadImageUrl fail:${listener.javaClass.simpleName},error:$error"
                        )
                    }
                    listener.setOnDrawableAction { resource ->
                        isImageLoadFailed = false
                    }
                }
            } else {
                configureListener(loadCallback)
            }
        }
    }

    fun bindAdClickListeners(
        expressAd: PictureTextExpressAd?,
        pictureTextAdRootView: PictureTextAdRootView,
        hnDownloadButton: HnDownloadButton
    ) {
        // Listeners are set only when expressAd is non-null; otherwise both views keep whatever
        // listeners they had. The root view and the download button share one listener, so a click
        // on either reaches onAdClicked.
        expressAd?.let {
            val onClickListener = View.OnClickListener { view -> onAdClicked(view) }
            pictureTextAdRootView.setOnClickListener(onClickListener)
            hnDownloadButton.setOnClickListener(onClickListener)
        }
    }

    companion object {

    }
}
