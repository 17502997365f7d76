/*
 * Binds a big-cover ad item into a recycled feed row. bindStreamItem stores the item, loads the
 * cover image and styles the views for the scene. When the ad payload is present, it also fills
 * the app info card and wires the privacy, permission and intro links. It then sets up dislike,
 * click and exposure tracking and flushes the data binding. onViewAttached reloads the cover from
 * the item and flag saved at bind time. A status-bar event observer is added in onDataReset and
 * removed in onViewDetached; while it is registered, a confirm event closes the dislike popup on
 * the left close flag.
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
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext

/**
 * 广告大图样式ViewHolder
 */
class AdBigCoverViewHolder(
    dataBinding: ItemAdBigCoverBinding,
    listener: DebouncedClickListener?,
    private val scene: String?
) : NormalViewHolder<ItemAdBigCoverBinding>(dataBinding, listener) {

    companion object {
        private fun onPrivacyClick(holder: AdBigCoverViewHolder, ad: PictureTextExpressAd, view: View) {
            holder.startFeedWebViewActivity(view, ad.privacyAgreementUrl)
        }

        private fun onPermissionsClick(holder: AdBigCoverViewHolder, ad: PictureTextExpressAd, view: View) {
            holder.startFeedWebViewActivity(view, ad.permissionsUrl)
        }

        /**
         * Prefers introUrl; when it is null, the ad's home page opens instead.
         */
        private fun onIntroClick(ad: PictureTextExpressAd, holder: AdBigCoverViewHolder, view: View) {
            if (ad.introUrl != null) {
                holder.startFeedWebViewActivity(view, ad.introUrl)
            } else {
                holder.startFeedWebViewActivity(view, ad.homePage)
            }
        }

        private fun onStatusBarClick(holder: AdBigCoverViewHolder, s: String?) {
            Logger.d("AdBigCoverViewHolder", "mStatusBarClickObserver RECEIVER")
            // Any other event value is only logged; only this exact value closes the dislike
            // popup.
            if (s == "STATUS_BAR_CLICK_EVENT_CONFIRM") {
                holder.binding.adFlagCloseLeft.dismissDislike()
            }
        }
    }

    /**
     * Kept in a field so the exact instance registered in onDataReset can later be removed in
     * onViewDetached; a fresh lambda would not match and would stay registered.
     */
    val statusBarObserver: Observer<String> = Observer { str -> onStatusBarClick(this, str) }

    private fun bindExposure(position: Int, reqCounterItem: Pair2<String, String>?,
                             infoStream: InfoStream, topTabBean: TopTab?, fromResource: FromResource?
    ) {
        // The third argument is passed as null, and the adapter position is sent as its decimal
        // string, so position 3 becomes "3".
        val trackData = ExposureItemTrackData(
            reqCounterItem,
            infoStream,
            null,
            topTabBean,
            fromResource,
            callPosition = position.toString()
        )
        binding.exposureContainer.setExposureBindData(trackData)
    }

    @SuppressLint("SetTextI18n")
    override fun bindStreamItem(position: Int, infoStream: InfoStream, reqCounterItem: Pair2<String, String>?, topTabBean: TopTab?,
                                fromResource: FromResource?, jumpDetail: Boolean) {
        // Recycled holders keep earlier state, so the failure flag is cleared and the item and
        // jumpDetail are saved for onViewAttached to reload the same cover.
        isImageLoadFailed = false
        feedItem = infoStream
        expandedFlag = jumpDetail
        Logger.d("bindViewHolder AdBigCoverViewHolder")
        loadImageUrl(binding.rivCover, infoStream.getAdImageUrl(0), channelMode = jumpDetail)
        // INVISIBLE hides the divider but keeps its layout space, unlike GONE.
        binding.divider.visibility = if (isFromHiBoard) View.INVISIBLE else View.VISIBLE

        binding.adLayout.setAdCloseView(binding.adFlagCloseLeft)
        setModelStyleFromSceneCode(
            binding.tvTitle, binding.descriptionText, binding.adFlagCloseLeft, null,
            binding.divider, binding.exposureContainer, binding.cardLayout, binding.adFlagCloseRight, scene
        )

        binding.adLayout.setDislikeItemClickListener(DislikeClickListener(infoStream, this))

        val ad = infoStream.adData?.data
        if (ad != null) {
            // With brand "B", developer "D" and a nonzero adFlag, the line reads "B", a space, the
            // localized advertisement label, a space, then "D"; with adFlag 0 it reads "B D".
            val adFlagStr = if (ad.adFlag == 0) {
                ""
            } else {
                " " + getServiceCoreGlobalContext().getString(R.string.feed_advertisement)
            }
            binding.cardLayout.firstText.text = ad.brand + adFlagStr + " " + ad.developerName
            // A null appVersion clears the version text.
            binding.cardLayout.thirdText.text = ad.appVersion ?: ""
            binding.cardLayout.fifthText.setOnClickListener { view -> onPrivacyClick(this, ad, view) }
            binding.cardLayout.seventhText.setOnClickListener { view -> onPermissionsClick(this, ad, view) }
            binding.cardLayout.ninthText.setOnClickListener { view -> onIntroClick(ad, this, view) }

            // The download button is bound here only for the calendarStarSign scene.
            if (scene == "calendarStarSign") {
                bindDownloadButton(binding.adDownload, ad, true)
            }
        }

        AdUtil.markAdShown(position, infoStream.adData)
        binding.exposureContainer.setMediaAdData(infoStream.adData)

        bindAdClickListeners(infoStream.adData?.data, binding.adLayout, binding.adDownload)
        bindExposure(position, reqCounterItem, infoStream, topTabBean, fromResource)

        binding.setData(infoStream.adData)
        binding.setShowAdFlag(jumpDetail)
        // Applies the pending data and ad-flag values right away instead of waiting for the next
        // frame.
        binding.executePendingBindings()
    }

    override fun onDataReset() {
        super.onDataReset()
        // observeForever has no lifecycle owner, so this registration lasts until the matching
        // removeObserver in onViewDetached.
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java).observeForever(statusBarObserver)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java).removeObserver(statusBarObserver)
    }

    override fun getLoadOptions(): ImageLoadOptions.ImageSize? {
        return DarkModeUtils.getImageSize()
    }

    override fun onViewAttached() {
        // Reloads from the item and flag saved by the last bindStreamItem; a holder that was never
        // bound passes a null URL and false.
        loadImageUrl(binding.rivCover, feedItem?.getAdImageUrl(0), channelMode = expandedFlag == true)
    }

    internal class DislikeClickListener(private val item: InfoStream, private val holder: AdBigCoverViewHolder) :
        DislikeItemClickListener {

        /**
         * Dismisses the feedback popup, passing null instead of an anchor view.
         */
        override fun onCancel() {
            Logger.d("AdBigCoverViewHolder", "onCancel")
            FeedBackHwPopupWindowManager.getInstance().dismissPopupWindow(null)
        }

        /**
         * Releases the ad payload, then reports the holder's current layout position to the list
         * listener; each step is skipped when its target is null.
         */
        override fun onFeedItemClick(pos: Int, info: DislikeInfo?, view: View?) {
            Logger.d("setDislikeItemClickListener ")
            item.adData?.data?.release()
            holder.listener?.onPositionSelected(holder.layoutPosition)
        }

        /**
         * Dismisses the feedback popup for the left close flag, then calls the listener's onRetry.
         */
        override fun onShow() {
            Logger.d("AdBigCoverViewHolder", "onShow")
            FeedBackHwPopupWindowManager.getInstance().dismissPopupWindow(holder.binding.adFlagCloseLeft)
            holder.listener?.onRetry()
        }
    }
}
