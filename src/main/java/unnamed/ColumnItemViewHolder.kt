/*
 * Binds one column entry into a big-cover list item. It chooses whether to show the cover and how
 * to load it, and hooks the root click to the shared listener through the companion `onItemClick`.
 * It also sets the video overlay and the abstract, and attaches exposure tracking data. Wide
 * images are loaded through `loadCoverImage` only after layout, so the blur-border transformation
 * gets the view's real size.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger

class ColumnItemViewHolder(
    listener: DebouncedClickListener?,
    private val mBinding: DailynewsItemBigCoverBinding
) : NormalViewHolder<DailynewsItemBigCoverBinding>(mBinding, listener) {

    fun bindData(
        itemContext: ItemContext?,
        columnParams: ColumnInfo?,
        parentPosition: String?,
        columnDetail: ColumnDetail
    ) {
        // A null `info` makes this comparison false, so the else branch runs, where a null URL
        // also hides the cover.
        if (columnDetail.info?.coverWidth == 0) {
            binding.flCover.visibility = View.GONE
        } else {
            if (!columnDetail.info?.getImgUrl(0).isNullOrEmpty()) {
                binding.flCover.visibility = View.VISIBLE

                //判断图片是长图还是横图
                if ((columnDetail.info?.getCoverImageWidth(0) ?: 0) > (columnDetail.info?.getCoverImageHeight(0) ?: 0)) {
                    // `post` waits until `rivCover` is laid out, so the width and height read in
                    // `loadCoverImage` are measured values rather than zero.
                    binding.rivCover.post { loadCoverImage(this@ColumnItemViewHolder,columnDetail) }
                } else {
                    binding.rivCover.loadImage(columnDetail.info?.getImgUrl(0))
                }
            } else {
                binding.flCover.visibility = View.GONE
            }
        }

        binding.root.setOnClickListener {
            onItemClick(this@ColumnItemViewHolder, columnDetail, columnParams, itemContext, it)
        }

        // infoClass "102" toggles both the mask and the play icon together.
        binding.rivMask.visibility =
            if (columnDetail.info?.infoClass == "102") View.VISIBLE else View.GONE
        binding.ivPlayIc.visibility =
            if (columnDetail.info?.infoClass == "102") View.VISIBLE else View.GONE
        binding.bindInfo(columnDetail.info)

        binding.tvAbstract.visibility =
            if (columnDetail.contentAbstract.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvAbstract.text = columnDetail.contentAbstract

        // Exposure data is only bound when `info` exists, and no top tab is passed.
        columnDetail.info?.let {
            bindExposure(parentPosition, itemContext?.pair, it, null, itemContext?.fromResource, columnParams)
        }
        binding.divider.visibility = if (isFromHiBoard) View.GONE else View.VISIBLE
        // Applies the pending data-binding changes immediately, so the recycled view shows this
        // entry's values on the next draw.
        binding.executePendingBindings()
    }

    fun bindExposure(
        parentPosition: String?,
        pair: Pair2<String, String>?,
        infoStream: InfoStream,
        topTab: TopTab?,
        fromResource: FromResource?,
        columnParams: ColumnInfo?
    ) {
        // categoryId falls back to "selection_default" when there are no params or no categoryId.
        binding.exposureLayout.setExposureBindData(
            ExposureItemTrackData(
                pair,
                infoStream,
                topTab = topTab,
                fromResource = fromResource,
                categoryId = columnParams?.categoryId ?: "selection_default",
                parentPosition = parentPosition
            )
        )
    }

    companion object {
        fun onItemClick(
            holder: ColumnItemViewHolder,
            columnDetail: ColumnDetail,
            columnParams: ColumnInfo?,
            itemContext: ItemContext?,
            view: View
        ) {
            // Uses the holder's current `layoutPosition`; if no listener was supplied, the click
            // does nothing.
            holder.listener?.clickWithData(
                view,
                holder.layoutPosition,
                columnDetail,
                columnParams,
                itemContext
            )
        }

    }


    @SuppressLint("ResourceType")
    private fun loadCoverImage(
        holder: ColumnItemViewHolder,columnDetail: ColumnDetail
    ) {
        Logger.d( "${binding.rivCover.width},${binding.rivCover.height}")
        Logger.d(columnDetail.info?.getImgUrl(0))
        // The border transformation uses the measured cover size and the `ui_16_dip` dimension.
        val transformation =
            BlurBorderTransformation(holder.binding.rivCover.context, binding.rivCover.width, binding.rivCover.height,holder.binding.rivCover.resources.getDimensionPixelSize(R.dimen.ui_16_dip))
        holder.binding.rivCover.loadImage(columnDetail.info?.getImgUrl(0)) { it.transformations = arrayOf(transformation) }
    }


}
