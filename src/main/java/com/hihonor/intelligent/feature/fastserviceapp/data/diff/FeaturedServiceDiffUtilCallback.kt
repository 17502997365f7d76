/*
 * DiffUtil callback for FeaturedService lists that identifies items by serviceId and checks their
 * content with equals.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.diff

import androidx.recyclerview.widget.DiffUtil
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService

class FeaturedServiceDiffUtilCallback(
    private val lastData: List<FeaturedService>,
    private val newData: List<FeaturedService>
) : DiffUtil.Callback() {
    /**
     * An item whose serviceId is unchanged is treated as moved or updated rather than replaced,
     * and areContentsTheSame then decides whether it is redrawn.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return lastData[oldItemPosition].serviceId == newData[newItemPosition].serviceId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return lastData[oldItemPosition] == newData[newItemPosition]
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    override fun getOldListSize(): Int {
        return lastData.size
    }
}
