/*
 * Binds an ad feed item into a small-cover card: cover image, title, platform flag, close/dislike
 * button and, for download-type ads, an app info row with brand, version and links. bindStreamItem
 * saves the item and the expanded flag in fields, so onViewAttached can reload the same cover
 * later without a rebind. It sizes the cover and rewires the title and info constraints by device
 * type, then passes the ad data to the click, exposure and data-binding helpers. A status-bar
 * observer is registered in onDataReset and removed in onViewDetached, and while registered it
 * closes the dislike popup.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.base.bean.DislikeInfo
import com.hihonor.adsdk.base.callback.DislikeItemClickListener
import com.hihonor.feed.R
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger

class AdLittleCoverViewHolder(
    dataBinding: AdLittleCoverBinding,
    listener: DebouncedClickListener?,
    private val adId: String? = null
) :
    NormalViewHolder<AdLittleCoverBinding>(dataBinding, listener) {

    /**
     * Held in a field so the same instance reaches both observeForever and removeObserver, since a
     * fresh lambda could not be removed. Only the confirm key closes the popup; any other value is
     * just logged.
     */
    private val mStatusBarClickObserver =
        Observer<String> { key ->
            Logger.d(TAG, "mStatusBarClickObserver RECEIVER")
            if (key == "STATUS_BAR_CLICK_EVENT_CONFIRM") {
                binding.adClose.dismissDislike()
            }
        }

    @SuppressLint("SetTextI18n")
    override fun bindStreamItem(
        position: Int,
        item: InfoStream,
        pagePath: Pair2<String, String>?,
        l1NavigationTabItem: TopTab?,
        ccParams: FromResource?,
        isExposed: Boolean
    ) {
        // Holders are reused, so per-bind state is reset here before the new cover loads.
        isImageLoadFailed = false
        expandedFlag = isExposed
        feedItem = item
        loadImageUrl(binding.rivCover, item.getAdImageUrl(0), channelMode = isExposed)
        // INVISIBLE rather than GONE keeps the flag's space, so the title does not shift when
        // isFromHiBoard hides it.
        binding.adFlag.visibility = if (isFromHiBoard) View.INVISIBLE else View.VISIBLE//热点AdFlag
        binding.adLayout.setAdCloseView(binding.adClose)
        setModelStyleFromSceneCode(
            binding.tvTitle, binding.tvApplyName, binding.adClose,
            platformTagView = binding.adFlag,
            foreground = binding.adContainer, sceneCode = adId
        )
        // onShow anchors the shared feedback popup manager to the close button, and onCancel
        // clears that anchor again.
        binding.adLayout.setDislikeItemClickListener(object : DislikeItemClickListener {
            override fun onShow() {
                Logger.d(TAG, "onShow")
                binding.adClose.let {
                    FeedBackHwPopupWindowManager.instance.setAnchorView(
                        it
                    )
                }
                listener?.onRetry()
            }

            override fun onCancel() {
                Logger.d(TAG, "onCancel")
                FeedBackHwPopupWindowManager.instance.setAnchorView(null)
            }

            // Uses layoutPosition at click time rather than the bind-time position, because the
            // list may have shifted since binding.
            override fun onFeedItemClick(position: Int, info: DislikeInfo?, view: View?) {
                item.adData?.data?.let {
                    it.release()
                }
                listener?.onPositionSelected(layoutPosition)
            }
        })
        // promotionPurpose 0 shows the app info row and any other value hides it; if adData or its
        // data is null, the block is skipped and the row keeps its previous visibility.
        item.adData?.data?.run {
            if (promotionPurpose == 0) {
                binding.layoutAppInfo.adInfoLayout.setVisibility(View.VISIBLE)
                binding.layoutAppInfo.brandText.setVisibility(View.VISIBLE)
                // Brand and developer are joined by one space, e.g. brand "Acme" and developer
                // "Acme Ltd" give "Acme Acme Ltd".
                binding.layoutAppInfo.brandText.text = "$brand $developerName"
                // A null appVersion clears the version text.
                binding.layoutAppInfo.versionText.text = appVersion ?: ""
                // Each lambda captures this ad, so a click opens the URLs of the ad bound at this
                // moment.
                binding.layoutAppInfo.privacyView.setOnClickListener { v -> openPrivacyAgreement(this@run, v) }
                binding.layoutAppInfo.permissionsView.setOnClickListener { v -> openPermissions(this@run, v) }
                binding.layoutAppInfo.introView.setOnClickListener { v -> openIntroOrHome(this@run, v) }
            } else {
                //hideItem
                binding.layoutAppInfo.adInfoLayout.visibility = View.GONE
                binding.layoutAppInfo.brandText.visibility = View.GONE
                Logger.d("Non download advertising")
            }
        }
        // Both branches set the cover size and the constraints, so a recycled holder never keeps
        // the other branch's layout.
        if (DeviceUtils.isOpenTahitiOrPad()) {
            // larger cover size on Tahiti or pad devices
            val iconParams: ViewGroup.MarginLayoutParams =
                binding.coverContainer.layoutParams as ConstraintLayout.LayoutParams
            iconParams.width = binding.rivCover.context.resources
                .getDimensionPixelSize(R.dimen.ui_144_dip)
            iconParams.height = binding.rivCover.context.resources
                .getDimensionPixelSize(R.dimen.ui_96_dip)
            binding.coverContainer.layoutParams = iconParams
            // clone starts from the container's current constraints, so applyTo changes only the
            // anchors edited below.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.adContainer)
            // The title's bottom link is cleared so it can be pinned to the parent top, and the
            // info row then fills from under the title to the parent bottom.
            constraintSet.clear(R.id.tv_title, ConstraintSet.BOTTOM)
            constraintSet.connect(
                R.id.tv_title, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP
            )
            constraintSet.clear(R.id.layout_info, ConstraintSet.TOP)
            constraintSet.connect(
                R.id.layout_info, ConstraintSet.TOP,
                R.id.tv_title, ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                R.id.layout_info, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(binding.adContainer)
        } else {
            // default cover size
            val iconParams: ViewGroup.MarginLayoutParams =
                binding.coverContainer.layoutParams as ConstraintLayout.LayoutParams
            iconParams.width = binding.rivCover.context.resources
                .getDimensionPixelSize(R.dimen.ui_108_dip)
            iconParams.height = binding.rivCover.context.resources
                .getDimensionPixelSize(R.dimen.ui_72_dip)
            binding.coverContainer.layoutParams = iconParams
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.adContainer)
            // In the default layout the title sits above the app name, with the info row linked
            // under the title.
            constraintSet.connect(
                R.id.tv_title, ConstraintSet.BOTTOM,
                R.id.tv_apply_name, ConstraintSet.TOP
            )
            constraintSet.connect(
                R.id.layout_info, ConstraintSet.TOP,
                R.id.tv_title, ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(binding.adContainer)
        }
        // Marks the ad as shown and hands the data to the container, click handlers, exposure
        // tracking and data binding. executePendingBindings applies the binding now instead of on
        // the next frame.
        AdUtil.markAdShown(position, item.adData)
        binding.adContainer.setMediaAdData(item.adData)
        bindAdClickListeners(
            item.adData?.data,
            binding.adLayout,
            binding.adDownload
        )
        bindExposure(position, pagePath, item, l1NavigationTabItem, ccParams)
        binding.setAdData(item.adData)
        binding.setExpanded(isExposed)
        binding.executePendingBindings()
    }

    private fun bindExposure(
        position: Int,
        og: Pair2<String, String>?,
        mv: InfoStream?,
        kea: TopTab?,
        tj: FromResource?
    ) {
        // callPosition is the adapter position as text, e.g. position 3 becomes "3".
        val exposureItemTrackData =
            ExposureItemTrackData(
                og,
                mv!!,
                null,
                kea,
                tj,
                callPosition = position.toString()
            )
        binding.adContainer.setExposureBindData(exposureItemTrackData)
    }

    override fun onDataReset() {
        super.onDataReset()
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
            .observeForever(mStatusBarClickObserver)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
            .removeObserver(mStatusBarClickObserver)
    }

    /**
     * Reuses the fields from the last bind; expandedFlag == true treats a null flag as false.
     */
    override fun onViewAttached() {
        loadImageUrl(
            binding.rivCover,
            feedItem?.getAdImageUrl(0),
            channelMode = expandedFlag == true
        )
    }

    private fun openPrivacyAgreement(it: PictureTextExpressAd, v: View) {
        startFeedWebViewActivity(v, it.privacyAgreementUrl)
    }

    private fun openPermissions(it: PictureTextExpressAd, v: View) {
        startFeedWebViewActivity(v, it.permissionsUrl)
    }

    /**
     * Opens introUrl when present and falls back to homePage only when introUrl is null.
     */
    private fun openIntroOrHome(it: PictureTextExpressAd, v: View) {
        it.let { _ ->
            if (it.introUrl != null) {
                startFeedWebViewActivity(v, it.introUrl)
            } else {
                it.run {
                    startFeedWebViewActivity(v, it.homePage)
                }
            }
        }
    }

    companion object {
        private const val TAG = "AdLittleCoverViewHolder"
    }
}
