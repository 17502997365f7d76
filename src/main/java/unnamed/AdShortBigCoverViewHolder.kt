/*
 * Binds an ad feed item that has a large cover image. bindViewHolder loads the cover, fills the
 * brand, version, privacy, permission and intro views from the ad data, and wires the dislike,
 * click and exposure tracking. It also puts controllers on the list item so that code holding only
 * the item can dismiss the dislike popup or toggle the title. onDataReset subscribes to the
 * status-bar click event and onViewDetached unsubscribes, so each reset is expected to be paired
 * with a detach. onViewAttached reloads the cover from the feedItem and expandedFlag saved during
 * binding.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Observer
import com.hihonor.adsdk.base.bean.DislikeInfo
import com.hihonor.adsdk.base.callback.DislikeItemClickListener
import com.hihonor.feed.R
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

class AdShortBigCoverViewHolder(
    dataBinding: AdShortBigCoverBinding,
    listener: DebouncedClickListener?
) : NormalViewHolder<AdShortBigCoverBinding>(dataBinding, listener) {

    /**
     * A single instance is kept so the observer added in onDataReset is the same one removed in
     * onViewDetached. Only the confirm value closes the dislike popup; any other string is
     * ignored.
     */
    private val mStatusBarClickObserver: Observer<String> =
        Observer<String> { value ->
            Logger.d(TAG, "mStatusBarClickObserver RECEIVER")
            when (value) {
                "STATUS_BAR_CLICK_EVENT_CONFIRM" -> {
                    binding.adClose.dismissDislike()
                }
            }
        }

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(
        position: Int,
        item: FeedVideoDetailListData,
        id: Pair2<String, String>?,
        topTab: TopTab?,
        from: FromResource?,
        isExpanded: Boolean
    ) {
        Logger.d(TAG, "---bindViewHolder")

        // These are stored because onViewAttached later reuses feedItem and expandedFlag to reload
        // the cover.
        isImageLoadFailed = false
        feedItem = item.infostream
        expandedFlag = isExpanded
        item.infostream?.run {
            // Index 0 selects the first ad image, and the expanded flag doubles as the channel
            // mode.
            loadImageUrl(
                binding.rivCover,
                getAdImageUrl(0),
                channelMode = isExpanded
            )
            // INVISIBLE, unlike GONE, keeps the spacer's height in the layout.
            binding.topSpace.visibility = if (isFromHiBoard) View.INVISIBLE else View.VISIBLE
            with(binding.adLayout) {
                setAdCloseView(binding.adClose)
                // The listener keeps this item and holder so that a dislike can release the ad
                // data and report the holder's current layout position.
                setDislikeItemClickListener(DislikeListener(this@run, this@AdShortBigCoverViewHolder))
            }

            adData?.data?.run {
                // With adFlag 1 the brand line reads the brand, a space and the localized
                // advertisement label, then a space and the developer name. With adFlag 0 it reads
                // just the brand, a space and the developer name.
                val adString: String = if (adFlag != 0) {
                    " ${serviceCoreGlobalContext.getString(R.string.feed_advertisement)}"
                } else {
                    ""
                }
                binding.adAppInfo.brandText.text = "$brand$adString $developerName"
                // A null version shows as empty text.
                binding.adAppInfo.versionText.text = appVersion ?: ""

                binding.adAppInfo.privacyView.setOnClickListener { view ->
                    startFeedWebViewActivity(view, privacyAgreementUrl)
                }
                binding.adAppInfo.permissionsView.setOnClickListener { view ->
                    startFeedWebViewActivity(view, permissionsUrl)
                }
                // Falls back to homePage when no intro URL is present.
                binding.adAppInfo.introView.setOnClickListener {
                    if (introUrl != null) {
                        startFeedWebViewActivity(it, introUrl)
                    } else {
                        startFeedWebViewActivity(it, homePage)
                    }
                }
            }

            item.adViewController =
                object : AdViewController {
                    override fun dismissDislike() {
                        binding.adClose.dismissDislike()
                    }
                }

            // The ad is marked shown at this position before the exposure layout receives the ad
            // data.
            AdUtil.markAdShown(position, adData)
            binding.exposureLayout.setMediaAdData(adData)

            bindAdClickListeners(adData?.data, binding.adLayout, binding.adDownload)
            bindExposureData(position, id, this, topTab, from)
            binding.setAdData(adData)
        }

        // This is set even when infostream is null, so the title can still be toggled through the
        // item.
        item.adBigCoverViewController =
            object : AdBigCoverViewController {
                override fun hideTitle() {
                    binding.tvTitleLayout.visibility = View.GONE
                }

                override fun showTitle() {
                    binding.tvTitleLayout.visibility = View.VISIBLE
                }
            }

        binding.setExpanded(isExpanded)
        // Applies the pending binding changes immediately, in this bind pass, instead of on the
        // next frame.
        binding.executePendingBindings()
    }

    override fun onDataReset() {
        super.onDataReset()

        val statusBarClickLiveEvent =
            LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
        // observeForever ignores lifecycle, so delivery stops only through the matching removal in
        // onViewDetached.
        statusBarClickLiveEvent.observeForever(mStatusBarClickObserver)
    }

    override fun onViewDetached() {
        super.onViewDetached()

        val statusBarClickLiveEvent =
            LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
        statusBarClickLiveEvent.removeObserver(mStatusBarClickObserver)
    }

    override fun onViewAttached() {
        // Does nothing if no item has been bound yet. Comparing with true makes a null flag count
        // as not expanded.
        feedItem?.run {
            loadImageUrl(
                binding.rivCover,
                getAdImageUrl(0),
                channelMode = expandedFlag == true
            )
        }
    }

    fun bindExposureData(
        parentPosition: Int,
        exposureId: Pair2<String, String>?,
        infoStream: InfoStream,
        topTab: TopTab?,
        from: FromResource?
    ) {
        // The third track field is passed as null, and the position is sent as its decimal string.
        binding.exposureLayout.setExposureBindData(
            ExposureItemTrackData(
                exposureId,
                infoStream,
                null,
                topTab,
                from,
                parentPosition = parentPosition.toString()
            )
        )
    }

    override fun getLoadOptions(): ImageLoadOptions.ImageSize? {
        return DarkModeUtils.getImageSize()
    }

    class DislikeListener(
        private val feedItem: InfoStream,
        private val holder: AdShortBigCoverViewHolder
    ) : DislikeItemClickListener {

        override fun onFeedItemClick(position: Int, dislikeInfo: DislikeInfo?, child: View?) {
            Logger.d(TAG, "setDislikeItemClickListener ")
            // Releases the item's ad data first, then reports the holder's current position to the
            // listener.
            feedItem.adData?.data?.release()
            holder.listener?.onPositionSelected(holder.layoutPosition)
        }

        override fun onShow() {
            Logger.d(TAG, "onShow")
            // The close view is the popup anchor while the dislike menu is shown, and onCancel
            // clears it.
            FeedBackHwPopupWindowManager.getInstance().setAnchorView(holder.binding.adClose)
            holder.listener?.onRetry()
        }

        override fun onCancel() {
            Logger.d(TAG, "onCancel")
            FeedBackHwPopupWindowManager.getInstance().setAnchorView(null)
        }
    }

    companion object {
        private const val TAG: String = "AdShortBigCoverViewHolder"
    }
}
