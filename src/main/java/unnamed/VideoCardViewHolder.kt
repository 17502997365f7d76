/*
 * Binds an info stream item into a card row with a right-side cover. bindStreamItem adjusts
 * margins, picks a tablet or phone cover size and constraint layout, then shows or removes the
 * cover, the video overlays and the comment entry, and attaches exposure data. It stores the item
 * and the isPlaying flag in feedItem and expandedFlag so that onViewAttached can reload the cover
 * later. The companion's click handlers forward to the listener with the holder's layout position.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.DeviceUtils

open class VideoCardViewHolder(
    dataBinding: ItemRightCoverBinding,
    listener: DebouncedClickListener?,
    private val sourceTag: String? = null,
    private val autoPlay: Boolean = false
) : NormalViewHolder<ItemRightCoverBinding>(dataBinding, listener) {

    companion object {
        /**
         * Marks the item disabled after forwarding the click and mirrors that into the title's
         * selected state. Because bindStreamItem also sets isSelected from isEnabled, the change
         * survives a rebind.
         */
        fun onItemClick(holder: VideoCardViewHolder, item: InfoStream, view: View) {
            holder.listener?.clickAtPosition(view, holder.layoutPosition)
            item.isEnabled = false
            holder.binding.tvTitle.isSelected = item.isEnabled
        }

        fun onCommentClick(holder: VideoCardViewHolder, view: View) {
            holder.listener?.clickAtPosition(view, holder.layoutPosition)
        }
    }

    /**
     * Cards from the hiboard lose the divider. On channel pages the title gets a 12 dip top margin
     * and a 16 dip right margin, and the cover gets 12 dip above and below.
     */
    private fun adjustMargins() {
        binding.divider.visibility = if (!isFromHiBoard) View.VISIBLE else View.GONE
        if (isChannelPage) {
            val params = binding.tvTitle.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(
                0, 
                binding.tvTitle.context.resources.getDimensionPixelSize(R.dimen.ui_12_dip), 
                binding.tvTitle.context.resources.getDimensionPixelSize(R.dimen.ui_16_dip), 
                0
            )
            val coverParams = binding.clRightCover.layoutParams as ConstraintLayout.LayoutParams
            coverParams.setMargins(
                0,
                binding.rivCover.context.resources.getDimensionPixelSize(R.dimen.ui_12_dip),
                0,
                binding.rivCover.context.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
            )
        }
    }

    /**
     * On a tablet or pad the cover is 144 x 96 dip, the title is pinned to the parent top and the
     * author row to the parent bottom. Otherwise the cover is 108 x 72 dip with 12 dip vertical
     * margins, and the title and author row are linked to each other. Each branch clears the old
     * anchors before connecting, so a recycled holder drops constraints left by the other mode.
     */
    private fun applyCoverLayout(isTabletOrPad: Boolean) {
        if (isTabletOrPad) {
            val coverParams = binding.clRightCover.layoutParams as ConstraintLayout.LayoutParams
            coverParams.width = binding.rivCover.context.resources.getDimensionPixelSize(R.dimen.ui_144_dip)
            coverParams.height = binding.rivCover.context.resources.getDimensionPixelSize(R.dimen.ui_96_dip)
            binding.clRightCover.layoutParams = coverParams
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.exposureLayout)
            constraintSet.clear(R.id.tv_title, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.tv_title, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.clear(R.id.ll_author, ConstraintSet.TOP)
            constraintSet.connect(R.id.ll_author, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.applyTo(binding.exposureLayout)
        } else {
            val coverParams = binding.clRightCover.layoutParams as ConstraintLayout.LayoutParams
            coverParams.width = binding.rivCover.context.resources.getDimensionPixelSize(R.dimen.ui_108_dip)
            coverParams.height = binding.rivCover.context.resources.getDimensionPixelSize(R.dimen.ui_72_dip)
            coverParams.setMargins(
                0, 
                binding.rivCover.context.resources.getDimensionPixelSize(R.dimen.ui_12_dip),
                0,
                binding.rivCover.context.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
            )
            binding.clRightCover.layoutParams = coverParams
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.exposureLayout)
            constraintSet.clear(R.id.tv_title, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.tv_title, ConstraintSet.BOTTOM, R.id.ll_author, ConstraintSet.TOP)
            constraintSet.clear(R.id.ll_author, ConstraintSet.TOP)
            constraintSet.clear(R.id.ll_author, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.ll_author, ConstraintSet.TOP, R.id.tv_title, ConstraintSet.BOTTOM)
            constraintSet.applyTo(binding.exposureLayout)
        }
    }

    private fun bindExposure(
        position: Int,
        pair: Pair<String, String>?,
        item: InfoStream,
        topTab: TopTab?,
        from: FromResource?
    ) {
        // The tab id falls back to an empty string when topTab is null, and the position is passed
        // as text.
        binding.exposureLayout.setExposureBindData(ExposureItemTrackData(
            pair,
            item,
            null,
            topTab,
            from,
            topTab?.getTopTabId() ?: "",
            callPosition = position.toString()
        ))
    }

    override fun bindStreamItem(
        position: Int,
        item: InfoStream,
        pair: Pair<String, String>?,
        topTab: TopTab?,
        from: FromResource?,
        isPlaying: Boolean
    ) {
        adjustMargins()
        // Resets the image failure flag and stores the item and the play flag for onViewAttached.
        isImageLoadFailed = false
        feedItem = item
        expandedFlag = isPlaying
        // The item's own tablet flag, when not null, overrides the device check.
        applyCoverLayout(item.isOpenTahitiOrPad ?: DeviceUtils.isOpenTahitiOrPad())
        
        bindHead(
            binding.tvTitle,
            binding.sourceView,
            infoView = binding.timeView,
            divider = binding.divider,
            exposureView = binding.exposureLayout,
            scene = sourceTag
        )
        
        binding.tvTitle.isSelected = item.isEnabled
        
        // The cover is shown only for `coverWidth` 3 with a non-empty first image URL. Otherwise the
        // cover and spacer are removed, and the author row is attached below the title.
        if (item.coverWidth == 3 && !item.getImgUrl(0).isNullOrEmpty()) {
            // Visibility is set in both branches because a recycled holder may have hidden the
            // cover for an earlier item.
            binding.clRightCover.visibility = View.VISIBLE
            binding.spaceView.visibility = View.VISIBLE
            loadImageUrl(binding.rivCover, item.getImgUrl(0), channelMode = isPlaying, isFromSkillSheet = autoPlay)
        } else {
            binding.clRightCover.visibility = View.GONE
            binding.spaceView.visibility = View.GONE
            // Cloned after applyCoverLayout, so this builds on its constraints and adds the
            // author-to-title link.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.exposureLayout)
            constraintSet.connect(R.id.ll_author, ConstraintSet.TOP, R.id.tv_title, ConstraintSet.BOTTOM)
            constraintSet.applyTo(binding.exposureLayout)
        }
        
        // The watch count, mask and play icon appear only when infoClass is "102".
        binding.tvVideoWatchCount.visibility = if (item.infoClass == "102") View.VISIBLE else View.GONE
        binding.rivMask.visibility = if (item.infoClass == "102") View.VISIBLE else View.GONE
        binding.ivPlayIc.visibility = if (item.infoClass == "102") View.VISIBLE else View.GONE
        // A null or non-numeric attrText formats as 0, and a NumberFormatException during
        // formatting also falls back to 0.
        val countStr = try {
            ReadCountFormatter.formatReadCount(binding.tvVideoWatchCount.context.resources, item.attrText?.toIntOrNull() ?: 0)
        } catch (e: NumberFormatException) {
            ReadCountFormatter.formatReadCount(binding.tvVideoWatchCount.context.resources, 0)
        }
        binding.tvVideoWatchCount.text = countStr
        
        binding.root.setOnClickListener { onItemClick(this, item, it) }
        // The comment entry is shown and clickable only when bodyJson's honorInfoId is null or
        // empty. INVISIBLE keeps its space in the layout.
        if (item.bodyJson?.honorInfoId.isNullOrEmpty()) {
            binding.commentView.visibility = View.VISIBLE
            binding.commentView.setOnClickListener { onCommentClick(this, it) }
        } else {
            binding.commentView.visibility = View.INVISIBLE
        }
        bindExposure(position, pair, item, topTab, from)
        binding.setItem(item)
        // Applies the item to the bound views now rather than on the next frame.
        binding.executePendingBindings()
    }

    override fun onViewAttached() {
        // Reloads the cover from the stored item. Before any bind, feedItem is null and
        // expandedFlag counts as false.
        loadImageUrl(binding.rivCover, feedItem?.getImgUrl(0), channelMode = expandedFlag == true, isFromSkillSheet = autoPlay)
    }
}
