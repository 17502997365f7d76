/*
 * List row holder that mirrors item.isEnabled as the selected state and attaches exposure tracking
 * data to the root layout; bindStreamItem runs bindExposure before handing the item to the data
 * binding.
 */
package unnamed

import com.hihonor.feed.exposure.view.ExposureRelativeLayout

class ExposureItemViewHolder(
    binding: ItemVitalNewsBinding,
    listener: DebouncedClickListener?,
    sceneCode: String?
) : NormalViewHolder<ItemVitalNewsBinding>(binding, listener, sceneCode) {

    fun bindExposure(position: Int, config: Pair2<String, String>?, item: InfoStream, topTab: TopTab?,
                     fromResource: FromResource?, layoutId: String?
    ) {
        val exposureLayout: ExposureRelativeLayout = binding.ervRoot
        exposureLayout.setExposureBindData(
            ExposureItemTrackData(
                config,
                item,
                position.toString(),
                topTab,
                fromResource,
                topTab?.getTopTabId() ?: "",
                layoutId.orEmpty()
            )
        )
    }

    override fun bindStreamItem(position: Int, item: InfoStream, config: Pair2<String, String>?,
                                topTab: TopTab?, fromResource: FromResource?, updateData: Boolean
    ) {
        binding.tvFeedsItem.setSelected(item.isEnabled)
        // The listener is told the current layout position; isEnabled is then cleared so the row
        // deselects and stays deselected on later binds.
        binding.root.setOnClickListener { view ->
            listener?.clickAtPosition(view, layoutPosition)
            //刷新
            item.isEnabled = false
            binding.tvFeedsItem.isSelected = item.isEnabled
        }
        //需要加载的数据，绑定曝光数据
        bindExposure(position, config, item, topTab, fromResource, sceneCode)
        binding.duDisplay = item
        // Applies the new item to the views at once instead of on the next frame.
        binding.executePendingBindings()
    }
}
