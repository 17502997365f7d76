/*
 * Binds a feed info item into the three-cover layout it inherits, then adapts that layout for this
 * feed. bindStreamItem runs the parent binding first, so every margin, padding and visibility
 * change here overrides what the parent set. The action view is hidden and the divider is shown
 * only outside HiBoard. The divider, info view, outer covers and title get 12dip side insets.
 * Exposure tracking data is attached last, so the exposure layout can report the item at its bind
 * position.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.hiboard.feature_info_card.R

class FeedInfoCardHolder(dataBinding: ThreeCoverBinding, clickListener: DebouncedClickListener?, flag: Boolean) :
    ThreeCoverViewHolder(dataBinding, clickListener) {
    /**
     * Exposure data is built with a fixed item type, a fixed call position "101" and the current
     * default selection tag as category, so every item from this holder shares those three values
     * and differs only by item and position.
     */
    private fun bindExposure(position: Int, item: InfoStream) {
        binding.exposureLayout.itemType = "hiboardFeedInfoList"

        // Reported position is one less than the bind index; for example, position = 3 is reported
        // as "2".
        val exposureData = ExposureItemTrackData(
            pair = null,
            infoStream = item,
            resourcePosition = (position - 1).toString(),
            topTab = null,
            fromResource = null,
            categoryId = HiFeedServiceManager.defaultSelectionTag,
            callPosition = "101",
        )
        binding.exposureLayout.setExposureBindData(exposureData)
    }

    private fun setSideMargins(view: View) {
        // The cast throws ClassCastException if the view's parent does not supply
        // MarginLayoutParams, so this helper fits only views inside margin-aware layouts.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = AppContext.globalContext.resources.getDimensionPixelSize(
            R.dimen.ui_12_dip,
        )
        layoutParams.marginEnd = AppContext.globalContext.resources.getDimensionPixelSize(
            R.dimen.ui_12_dip,
        )
        // Assigning the params back is what makes the view request a new layout; mutating the
        // object alone would not re-measure it.
        view.layoutParams = layoutParams
    }

    override fun bindStreamItem(
        position: Int,
        item: InfoStream,
        extras: Pair2<String, String>?,
        cardStyle: TopTab?,
        callback: FromResource?,
        flag: Boolean,
    ) {
        super.bindStreamItem(position, item, extras, cardStyle, callback, flag)

        binding.actionView.visibility = View.GONE
        // isFromHiBoard comes from the parent holder, so its value must already be set when this
        // runs.
        binding.divider.visibility = if (isFromHiBoard) View.GONE else View.VISIBLE
        setSideMargins(binding.divider)
        setSideMargins(binding.infoView)
        // Clears any padding on the exposure wrapper, so the 12dip insets below are the only
        // horizontal spacing.
        binding.exposureLayout.setPadding(0, 0, 0, 0)
        (binding.ivCover1.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Only the first cover gets a start margin and only the third gets an end margin,
            // which insets the row's outer edges by 12dip while the spacing between covers stays
            // as the parent set it.
            marginStart = AppContext.globalContext.resources.getDimensionPixelSize(
                R.dimen.ui_12_dip,
            )
            binding.ivCover1.layoutParams = this
        }
        (binding.ivCover3.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginEnd = AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
            binding.ivCover3.layoutParams = this
        }
        (binding.tvTitle.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // setMargins takes left, top, right, bottom. The top is 16dip on a channel page and
            // 12dip elsewhere, and the bottom is forced to 0.
            setMargins(
                binding.tvTitle.context.resources.getDimensionPixelSize(R.dimen.ui_12_dip),
                if (isChannelPage) AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_16_dip) else AppContext.globalContext.resources.getDimensionPixelSize(
                    R.dimen.ui_12_dip,
                ),
                binding.tvTitle.context.resources.getDimensionPixelSize(R.dimen.ui_12_dip),
                0,
            )
            binding.tvTitle.layoutParams = this
        }
        // Exposure is bound after layout so the tracked view already has its final margins.
        bindExposure(position, item)
    }
}
