/*
 * Video feed view holder that lets the base class bind first and then restyles the item. It hides
 * the action view, and shows the bottom view only when the item is not from HiBoard. It sets
 * ui_12_dip side margins on the cover, bottom view and sub view, clears the exposure padding and
 * sets the title margins. Finally it tags the exposure layout with tracking data under the
 * "hiboardFeedInfoList" item type.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.hiboard.feature_info_card.R

class HiBoardFeedInfoCard(
    dataBinding: VideoItemBinding,
    listener: DebouncedClickListener?,
    needSeriesTag: Boolean
) : VideoItemViewHolder(dataBinding, clickListener = listener) {

    override fun bindStreamItem(
        position: Int,
        data: InfoStream,
        adsBean: Pair2<String, String>?,
        topTab: TopTab?,
        source: FromResource?,
        needRefreshExposureId: Boolean
    ) {
        // Base binding runs first, so the visibility and margin changes below override whatever it
        // set.
        super.bindStreamItem(
            position,
            data,
            adsBean,
            topTab,
            source,
            needRefreshExposureId
        )
        binding.actionView.visibility = View.GONE
        binding.bottomView.visibility = if (isFromHiBoard) View.GONE else View.VISIBLE
        val mediaContainer = binding.rivCover
        val divider = binding.bottomView
        val titleArea = binding.subView

        mediaContainer.applyHorizontalMargins()
        divider.applyHorizontalMargins()
        titleArea.applyHorizontalMargins()
        binding.exposureLayout.setPadding(0, 0, 0, 0)

        // Channel pages give the title the ui_16_dip top margin; any other page uses ui_12_dip.
        val topMargin = if (isChannelPage) {
            AppContext.getContext().resources.getDimensionPixelSize(R.dimen.ui_16_dip)
        } else {
            AppContext.getContext().resources.getDimensionPixelSize(R.dimen.ui_12_dip)
        }

        // The cast requires the parent to supply MarginLayoutParams; any other type throws
        // ClassCastException.
        val params = binding.tvTitle.layoutParams as ViewGroup.MarginLayoutParams

        params.setMargins(
            binding.tvTitle.context.resources.getDimensionPixelSize(R.dimen.ui_12_dip),
            topMargin,
            binding.tvTitle.context.resources.getDimensionPixelSize(R.dimen.ui_12_dip),
            0
        )

        // Reassigning layoutParams makes the view lay out again, so the new margins take effect.
        binding.tvTitle.layoutParams = params

        bindFeedItem(position, data)
    }

    fun bindFeedItem(position: Int, item: InfoStream) {
        binding.exposureLayout.itemType = "hiboardFeedInfoList"
        // The reported position is one less than the adapter position, so position 3 is tracked as
        // "2".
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
     * Like the title cast, this needs MarginLayoutParams, and it reads resources from the
     * application context rather than the view's context.
     */
    fun View.applyHorizontalMargins() {
        val params = layoutParams as ViewGroup.MarginLayoutParams

        val context = AppContext.getContext()
        val leftMargin = context.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
        val rightMargin = context.resources.getDimensionPixelSize(R.dimen.ui_12_dip)

        // Keep other parameters unchanged, only replace start and end margins
        params.marginStart = leftMargin
        params.marginEnd = rightMargin

        // Assigning the edited params back is what triggers the relayout.
        layoutParams = params
    }
}
