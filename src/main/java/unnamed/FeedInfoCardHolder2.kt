/*
 * Adapts the shared video card holder to a news item with a cover on the right. bindStreamItem
 * lets the parent bind first, then overrides visibility, margins and cover size, rewires the title
 * and source constraints, and finally attaches exposure tracking data. These values are written
 * again on every bind, so anything an earlier item left on a recycled holder is overwritten.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintSet

import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.hiboard.feature_info_card.R

class FeedInfoCardHolder2(dataBinding: ItemRightCoverBinding, feedItemId: DebouncedClickListener?, isDisplayDislikeInfoLeft: Boolean)
    : VideoCardViewHolder(dataBinding, feedItemId) {

    /**
     * The tracking index is position minus one, so position 3 reports "2" and position 0 reports
     * "-1"; the other fields are fixed values or null.
     */
    fun bindExposure(position: Int, item: InfoStream) {
        binding.exposureLayout.itemType = "hiboardFeedInfoList"
        binding.exposureLayout.setExposureBindData(ExposureItemTrackData(
            null,
            item,
            (position - 1).toString(),
            null,
            null,
            HiFeedServiceManager.defaultSelectionTag,
            "101"
        ))
    }
    /**
     * startMarginDp only acts as a flag: 0 picks the 8 dip start margin and any other value picks
     * 12 dip, while the end margin is always 12 dip. Reassigning layoutParams makes the view
     * request a new layout.
     */
    fun setMarginsForItem(view: View, startMarginDp: Int) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        if (startMarginDp == 0) {
            layoutParams.marginStart = AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_8_dip)
        } else {
            layoutParams.marginStart = AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
        }
        layoutParams.marginEnd = AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
        view.layoutParams = layoutParams
    }

    override fun bindStreamItem(
        position: Int,
        item: InfoStream,
        headTagInfo: Pair2<String, String>?,
        cateData: TopTab?,
        fromResource: FromResource?,
        isShowNetworkDataTips: Boolean
    ) {
        // Runs first so the overrides below are the values left on the views.
        super.bindStreamItem(position, item, headTagInfo, cateData, fromResource, isShowNetworkDataTips)
        binding.ivCancel.visibility = View.GONE
        // The divider is shown only when isFromHiBoard is false.
        binding.divider.visibility = if (!isFromHiBoard) View.VISIBLE else View.GONE
        // 1 selects the 12 dip start margin; the 0 on the next line selects 8 dip.
        setMarginsForItem(binding.divider, 1)
        setMarginsForItem(binding.sourceView, 0)
        binding.exposureLayout.setPadding(0, 0, 0, 0)
        binding.tvTitle.let {
            val params = binding.tvTitle.layoutParams as ViewGroup.MarginLayoutParams
            // Channel pages get a 16 dip top margin and other pages 12 dip; the cover below
            // repeats the same rule.
            val tempMarginTop: Int = if (isChannelPage) {
                AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_16_dip)
            } else {
                AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
            }
            params.marginStart = AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
            params.topMargin = tempMarginTop
            params.marginEnd = AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
            binding.tvTitle.layoutParams = params
        }
        binding.clRightCover.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            // The cover is fixed at 108 by 72 dip, whatever size the parent binding gave it.
            params.width = binding.exposureLayout.getContext().getResources().getDimensionPixelSize(R.dimen.ui_108_dip)
            params.height = binding.exposureLayout.getContext().getResources().getDimensionPixelSize(R.dimen.ui_72_dip)
            val tempMarginTop: Int = if (isChannelPage) {
                AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_16_dip)
            } else {
                AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
            }
            params.marginStart = 0
            params.topMargin = tempMarginTop
            params.marginEnd = AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
            params.bottomMargin = AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
            it.layoutParams = params
        }
        binding.exposureLayout.let {
            // Cloning the current constraints keeps all others; only the title's bottom and the
            // source's top change, linking the two views to each other with an 8 dip gap above the
            // source.
            val cs = ConstraintSet()
            cs.clone(it)
            cs.connect(R.id.tv_title, ConstraintSet.BOTTOM, R.id.source_view, ConstraintSet.TOP)
            cs.setMargin(R.id.source_view, ConstraintSet.TOP, AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_8_dip))
            cs.connect(R.id.source_view, ConstraintSet.TOP, R.id.tv_title, ConstraintSet.BOTTOM)
            cs.applyTo(it)
        }
        // Called on each bind so the tracked item and index follow the current item.
        bindExposure(position, item)
    }
}
