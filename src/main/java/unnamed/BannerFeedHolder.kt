/*
 * Hosts one BannerView, supplied from outside, inside a feed list holder. On binding, it moves the
 * banner into the holder's feedImage container and attaches exposure-tracking data for the bound
 * position. Nothing is bound unless multi-line display is enabled.
 */
package unnamed

import android.view.ViewGroup
import android.view.ViewParent
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.feed.widget.BannerView

class BannerFeedHolder(dataBinding: InfoCardBannerViewLayoutBinding, banner: BannerView?) :
    NormalViewHolder<InfoCardBannerViewLayoutBinding>(dataBinding, null) {

    /**
     * May be null or replaced later; while it is null, bindStreamItem leaves the container
     * untouched.
     */
    var bannerView: BannerView? = banner

    fun bindExposure(position: Int, item: InfoStream) {
        binding.feedImage.itemType = "hiboardFeedBannerItem"
        binding.feedImage.setExposureBindData(
            ExposureItemTrackData(null, item, position.toString(), null, null, HiFeedServiceManager.instance.getExposureSource(), "101")
        )
    }

    override fun bindStreamItem(
        position: Int,
        item: InfoStream,
        indexPair: Pair<String, String>?,
        topTab: TopTab?,
        fromResource: FromResource?,
        bindNextTopData: Boolean
    ) {
        if (!DeviceConfig.isShowMultiLine()) {
            return
        }

        val banner = bannerView
        if (banner != null) {
            if (binding.feedImage.childCount != 0) {
                binding.feedImage.removeAllViews()
            }
            // A View can have only one parent, so the banner is detached from its previous
            // container before addView. That container loses all of its children, not just the
            // banner.
            if (banner.getParent() != null) {
                val parent: ViewParent = banner.getParent()
                val viewGroup: ViewGroup? = parent as? ViewGroup
                viewGroup?.removeAllViews()
            }
            binding.feedImage.addView(banner)
            binding.feedImage.setPadding(0, 0, 0, 0)
            bindExposure(position, item)
        }
    }
}
