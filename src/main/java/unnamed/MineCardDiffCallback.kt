/*
 * Lets DiffUtil compare two mine-page card lists, either of which may be null, which counts as
 * empty. Items match when their moduleCode values are equal. Contents match only when both
 * moduleCode and cardView are equal, and only MineContentCardInfo entries are compared this way.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.hihonor.intelligent.contract.minepage.IMineCard
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo

/**
 * 用于比较两个item是否相同
 */
internal class MineCardDiffCallback(
    private val oldList: List<IMineCard>?,
    private val newList: List<IMineCard>?
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    /**
     * 判断两个item是否相同
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // getOrNull turns an index out of range into null instead of throwing.
        val oldItem = oldList?.getOrNull(oldItemPosition)
        val newItem = newList?.getOrNull(newItemPosition)
        return oldItem?.moduleCode() == newItem?.moduleCode()
    }

    /**
     * 若第一步判断这两个item相同，则继续判断这两个item的内容是否相同，不同的话则刷新（只刷这一个item）
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A card that is not MineContentCardInfo casts to null, so two such cards count as having
        // the same contents and DiffUtil reports no change for them.
        val oldItem = (oldList?.getOrNull(oldItemPosition) as? MineContentCardInfo)
        val newItem = (newList?.getOrNull(newItemPosition) as? MineContentCardInfo)
        return oldItem?.moduleCode() == newItem?.moduleCode() && oldItem?.cardView == newItem?.cardView
    }
}
