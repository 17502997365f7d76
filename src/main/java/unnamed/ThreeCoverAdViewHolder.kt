/*
 * Binds a three-image ad card in a feed list: each bind stores the item and screen mode, loads the
 * three covers with direction-aware corners, fills either the app-info block or the non-download
 * view depending on the ad's promotion purpose, and wires dislike, click and exposure tracking.
 * Per-cover flags record the last image-load callback, and onViewAttached uses them with the
 * stored item and screen mode to reload covers, so bindStreamItem must run first. A status-bar
 * event observer is registered in onDataReset and removed in onViewDetached; it closes the dislike
 * popup on a confirm message.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Observer
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.base.bean.DislikeInfo
import com.hihonor.adsdk.base.callback.DislikeItemClickListener
import com.hihonor.feed.R
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.isRTL

/**
 * 带描述和version的三图广告卡片
 */
class ThreeCoverAdViewHolder(
    dataBinding: ThreeCoverAdBinding,
    adListener: DebouncedClickListener?,
    private val posId: String? = null,
) : BaseCardViewHolder2<ThreeCoverAdBinding>(dataBinding, adListener) {

    /**
     * Each flag is set by its cover's string-action callback and cleared by its drawable-action
     * callback; onViewAttached reloads only covers whose flag is set, and isImageLoadFailed is
     * true while any of them is set.
     */
    private var cover1Loaded = false
    private var cover2Loaded = false
    private var cover3Loaded = false

    /** The screen state of the last bind, which onViewAttached reloads the covers with. */
    private var isScreen: Boolean? = null

    /**
     * Kept apart from the binding so onViewAttached can reload covers in the same channel mode as
     * the last bind.
     */
    private fun updateScreenState(screen: Boolean) {
        isScreen = screen
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun bindStreamItem(
        position: Int,
        item: InfoStream,
        itemListener: Pair<String, String>?,
        topTab: TopTab?,
        fromResource: FromResource?,
        isScreen: Boolean,
    ) {
        // Stored first so that onViewAttached, which returns early without an item, can later
        // reload covers for this item.
        feedItem = item
        updateScreenState(isScreen)
        // Covers load before the ad-info branch, so images are requested even when the item has no
        // ad data.
        bindCovers(item, isScreen)
        val mediaAdData: MediaAdData? = item.adData
        mediaAdData?.let { mediaAd ->
            val nativeData: PictureTextExpressAd? = mediaAd.data
            nativeData?.let { data ->
                if (data.getPromotionPurpose() != 0) {
                    binding.nonDownloadView.visibility = View.VISIBLE
                    binding.adInfo.adInfoLayout.visibility = View.GONE
                    Logger.d("AdThreeCoverViewHolder", "Non download advertising")
                } else {
                    binding.nonDownloadView.visibility = View.GONE
                    binding.adInfo.adInfoLayout.visibility = View.VISIBLE
                    // Worked example: brand "B", developer "D" and ad flag 0 give "B D"; any
                    // non-zero flag inserts the advertisement label, giving "B <label> D".
                    val suffix = if (data.getAdFlag() != 0) {
                        " " + serviceCoreGlobalContext.getString(R.string.feed_advertisement)
                    } else {
                        ""
                    }
                    binding.adInfo.brandText.setText(
                        data.getBrand() + suffix + " " + data.getDeveloperName()
                    )

                    // A null version clears the version text.
                    binding.adInfo.versionText.setText(data.getAppVersion() ?: "")
                    // These click handlers capture this bind's ad object, so a later bind replaces
                    // them with handlers for the new ad.
                    binding.adInfo.privacyView.setOnClickListener {
                        startFeedWebViewActivity(it, data.getPrivacyAgreementUrl())
                    }

                    binding.adInfo.permissionsView.setOnClickListener {
                        startFeedWebViewActivity(it, data.getPermissionsUrl())
                    }

                    // The intro URL is preferred; the home page is opened only when the intro URL
                    // is null, so an empty intro URL is still used.
                    binding.adInfo.introView.setOnClickListener {
                        if (data.getIntroUrl() != null) {
                            startFeedWebViewActivity(it, data.getIntroUrl())
                        } else {
                            startFeedWebViewActivity(it, data.getHomePage())
                        }
                    }
                }
            }
        }
        // INVISIBLE rather than GONE keeps the feedback icon's space, so the card layout is the
        // same in both cases.
        binding.feedbackView.visibility = if (isFromHiBoard) View.INVISIBLE else View.VISIBLE
        binding.adLayout.setAdCloseView(binding.adCloseView)
        setModelStyleFromSceneCode(
            tvTitle = binding.tvTitle,
            secondaryText = binding.subtitleView,
            flagCloseView = binding.adCloseView,
            closeIcon = binding.feedbackView,
            foreground = binding.clItem,
            sceneCode = posId
        )
        // onShow registers the close view with the popup manager as the current dislike view and
        // onCancel clears it, so the manager holds this card's close view only while its popup is
        // showing.
        binding.adLayout.setDislikeItemClickListener(object : DislikeItemClickListener {
            override fun onCancel() {
                Logger.d("AdThreeCoverViewHolder", "onCancel")
                FeedBackHwPopupWindowManager.instance.setCurrentDislikeView(null)
            }

            // Releases the ad object and reports layoutPosition, the holder's position at click
            // time, which can differ from the position passed to this bind if items moved since.
            override fun onFeedItemClick(n: Int, dislikeInfo: DislikeInfo?, view: View?) {
                Logger.d("AdThreeCoverViewHolder", "setDislikeItemClickListener")
                item.adData?.data?.release()
                listener?.onPositionSelected(layoutPosition)
            }

            override fun onShow() {
                Logger.d("AdThreeCoverViewHolder", "onShow")
                FeedBackHwPopupWindowManager.instance.setCurrentDislikeView(binding.adCloseView)
                listener?.onRetry()
            }
        })

        AdUtil.markAdShown(position, item.adData)

        // callPosition is the bind position as text; for example, position 3 becomes "3".
        binding.clItem.setExposureBindData(
            ExposureItemTrackData(
                itemListener,
                item,
                null,
                topTab,
                fromResource,
                callPosition = position.toString()
            )
        )
        // The ad object passed here is null when the item has no ad data.
        bindAdClickListeners(mediaAdData?.data, binding.adLayout, binding.adDownload)
        binding.clItem.setMediaAdData(item.adData)
        binding.adData = item.adData
        binding.isScreen = isScreen
        // Applies the data-binding variables immediately instead of on the next frame, so the
        // recycled row does not briefly show the previous item's values.
        binding.executePendingBindings()
    }

    private fun bindCovers(item: InfoStream, isScreen: Boolean) {
        Logger.d("AdThreeCoverViewHolder", "TAG,cover_log->:%s", isRTL())
        // The small corner radius, in pixels, rounds only the outer side of the first and third
        // covers.
        val largeRaiuds =
            itemView.resources.getDimension(com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_small)
        // In right-to-left layouts the first and third covers swap their stroke, background and
        // corner patterns, so the rounded outer corners follow the reading direction.
        if (isRTL()) {
            binding.ivStroke1.setBackgroundResource(R.drawable.icon_stroke_bg_right)
            binding.ivCover1.background = ResourceUtils.getDrawableSafely(
                serviceCoreGlobalContext,
                R.drawable.shape_three_right_cover_bg
            )
            binding.ivCover1.setCornerRadii(0f, largeRaiuds, 0f, largeRaiuds)

            binding.ivStroke3.setBackgroundResource(R.drawable.icon_stroke_bg_left)
            binding.ivCover3.background = ResourceUtils.getDrawableSafely(
                serviceCoreGlobalContext,
                R.drawable.shape_three_left_cover_bg
            )
            binding.ivCover3.setCornerRadii(largeRaiuds, 0f, largeRaiuds, 0f)
        } else {
            binding.ivStroke1.setBackgroundResource(R.drawable.icon_stroke_bg_left)
            binding.ivCover1.background = ResourceUtils.getDrawableSafely(
                serviceCoreGlobalContext,
                R.drawable.shape_three_left_cover_bg
            )
            binding.ivCover1.setCornerRadii(largeRaiuds, 0f, largeRaiuds, 0f)
            binding.ivStroke3.setBackgroundResource(R.drawable.icon_stroke_bg_right)
            binding.ivCover3.background = ResourceUtils.getDrawableSafely(
                serviceCoreGlobalContext,
                R.drawable.shape_three_right_cover_bg
            )
            binding.ivCover3.setCornerRadii(0f, largeRaiuds, 0f, largeRaiuds)
        }
        // The three loads run independently, and each callback updates only its own cover's flag.
        loadImageUrl(
            imageView = binding.ivCover1,
            imageModel = item.getAdImageUrl(0),
            channelMode = isScreen
        ) {
            setOnStringAction {
                cover1Loaded = true
            }
            setOnDrawableAction {
                cover1Loaded = false
            }
        }

        loadImageUrl(
            imageView = binding.ivCover2,
            imageModel = item.getAdImageUrl(1),
            channelMode = isScreen
        ) {
            setOnStringAction {
                cover2Loaded = true
            }
            setOnDrawableAction {
                cover2Loaded = false
            }
        }

        loadImageUrl(imageView = binding.ivCover3, imageModel = item.getAdImageUrl(2), channelMode = isScreen) {
            setOnStringAction {
                cover3Loaded = true
            }
            setOnDrawableAction {
                cover3Loaded = false
            }
        }
    }

    // 订阅业务状态栏消息的观察者
    private val mStatusBarClickObserver: Observer<String?> =
        Observer<String?> { t ->
            Logger.d("AdThreeCoverViewHolder", "mStatusBarClickObserver RECEIVER")
            // Only the confirm message closes the dislike popup; any other value, including null,
            // is ignored.
            if (t == "STATUS_BAR_CLICK_EVENT_CONFIRM") {
                binding.adCloseView.dismissDislike()
            }
        }

    override fun onDataReset() {
        super.onDataReset()
        // observeForever is not tied to a lifecycle, so delivery continues until the removal in
        // onViewDetached, which passes the same observer instance.
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
            .observeForever(mStatusBarClickObserver)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
            .removeObserver(mStatusBarClickObserver)
    }

    override fun onViewAttached() {
        // Nothing is reloaded before the first bind, since feedItem is still null.
        val item: InfoStream = feedItem ?: return
        // Only covers whose flag is set are requested again, and a null screen state counts as
        // false.
        if (cover1Loaded) {
            loadImageUrl(
                imageView = binding.ivCover1,
                imageModel = item.getAdImageUrl(0),
                channelMode = isScreen == true
            ) {
                setOnStringAction {
                    cover1Loaded = true
                }
                setOnDrawableAction {
                    cover1Loaded = false
                }
            }
        }
        if (cover2Loaded) {
            loadImageUrl(
                imageView = binding.ivCover2,
                imageModel = item.getAdImageUrl(1),
                channelMode = isScreen == true
            ) {
                setOnStringAction {
                    cover2Loaded = true
                }
                setOnDrawableAction {
                    cover2Loaded = false
                }
            }
        }
        if (cover3Loaded) {
            loadImageUrl(
                imageView = binding.ivCover3,
                imageModel = item.getAdImageUrl(2),
                channelMode = isScreen == true
            ) {
                setOnStringAction {
                    cover3Loaded = true
                }
                setOnDrawableAction {
                    cover3Loaded = false
                }
            }
        }
    }

    /**
     * The getter ignores the stored field and derives the value from the three cover flags on
     * every read.
     */
    override var isImageLoadFailed: Boolean = false
        get() = cover1Loaded || cover2Loaded || cover3Loaded

    companion object
}
