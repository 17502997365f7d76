/*
 * Tells DiffUtil how two lists differ. Null lists count as empty. IPermanent items decide their
 * own identity, and content is compared with equals. The whole new item is returned as the change
 * payload.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * PermanentDiffCallback2 for DiffUtil.
 */
class PermanentDiffCallback2(private val oldList: List<Any>?, private val newList: List<Any>?) :
        DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldItem = oldList?.get(oldPosition)
        val newItem = newList?.get(newPosition)
        if (oldItem is IPermanent && newItem is IPermanent) {
            return oldItem.areItemTheSame(newItem)
        }
        // Any two FastAppState entries count as the same item, so a changed one is updated in
        // place rather than removed and inserted.
        return if (oldItem is FastAppState && newItem is FastAppState) {
            true
        } else oldItem == newItem
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldItem = oldList?.get(oldPosition)
        val newItem = newList?.get(newPosition)
        return oldItem == newItem
    }

    /**
     * Returns the new item itself, so the adapter receives the full replacement rather than a
     * field-level diff.
     */
    override fun getChangePayload(oldPosition: Int, newPosition: Int): Any? {
        return newList?.get(newPosition)
    }
}
