/*
 * Supplies the DiffUtil pieces for a stacked card list: CardDiffCallback compares two
 * HiBoardItemView lists and NotifyAdapterCallback forwards the resulting updates to a RecyclerView
 * adapter. DiffUtil asks areItemsTheSame first, then areContentsTheSame for matched pairs, then
 * getChangePayload only where contents differ. The comparisons also clear flags on the new items,
 * so diffing the same lists twice can give a different result.
 */
package unnamed

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter

class SceneDiffHelper {

    var listUpdateCallback: ListUpdateCallback? = null

    class NotifyAdapterCallback(private val adapter: RecyclerView.Adapter<HiBoardStackViewAdapter.ViewHolder>) : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            HiBoardSceneLogger.debugAdapter("onInserted position: $position, count: $count")
            // Insertions and removals set the shared isTopCardDragging flag before notifying;
            // moves and changes leave it as is, and nothing here resets it.
            StatusParams2.isTopCardDragging = true
            adapter.notifyItemRangeInserted(position, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            HiBoardSceneLogger.debugAdapter("onRemoved position: $position, count: $count")
            StatusParams2.isTopCardDragging = true
            adapter.notifyItemRangeRemoved(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            HiBoardSceneLogger.debugAdapter("onMoved fromPosition: $fromPosition, toPosition: $toPosition")
            adapter.notifyItemMoved(fromPosition, toPosition)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            HiBoardSceneLogger.debugAdapter("onChanged position: $position, count: $count")
            // payload is whatever getChangePayload returned, either a margin Bundle for a partial
            // rebind or null for a full one.
            adapter.notifyItemRangeChanged(position, count, payload)
        }

    }

    class CardDiffCallback(private val oldData: List<HiBoardItemView>, private val newData: List<HiBoardItemView>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            HiBoardSceneLogger.debugAdapter("areItemsTheSame oldPosition=$oldItemPosition, newPosition=$newItemPosition")
            val oldItem = oldData[oldItemPosition]
            val newItem = newData[newItemPosition]
            // Two items without an entity always match; an entity-less item never matches a card
            // item, which falls through to false below.
            val isEntityNull = oldItem.isEntityNull() && newItem.isEntityNull()
            if (isEntityNull) {
                return true
            }

            if (oldItem.hasCardEntity() && newItem.hasCardEntity()) {
                val oldCardType = oldItem.getCardEntity()?.cardInfo?.cardScene
                val newCardType = newItem.getCardEntity()?.cardInfo?.cardScene
                HiBoardSceneLogger.debugAdapter("oldCardType=$oldCardType, newCardType=$newCardType")
                // Identity is the card scene alone, so two different cards of the same scene count
                // as the same item; both missing cardInfo gives null == null, which is true.
                return oldCardType == newCardType
            }
            return false
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            HiBoardSceneLogger.debugAdapter("areContentsTheSame oldPosition=$oldItemPosition, newPosition=$newItemPosition")
            val oldItem = oldData[oldItemPosition]
            val newItem = newData[newItemPosition]
            if (oldItem.isEntityNull() && newItem.isEntityNull()) {
                val oldGroupTitle = oldItem.getCardData()?.title
                val oldMarginTop = oldItem.getLevel()
                val newGroupTitle = newItem.getCardData()?.title
                val newMarginTop = newItem.getLevel()
                val topMarginChanged = newItem.isLevelChanged()
                HiBoardSceneLogger.infoAdapter("oldGroupTitle=$oldGroupTitle newGroupTitle=$newGroupTitle oldTopMargin=$oldMarginTop newTopMargin=$newMarginTop topMarginChanged=$topMarginChanged")
                // The level flag is cleared as a side effect, so it forces a change only once:
                // titles "A"/"A", levels 2/2 and the flag set give false now, but true on a later
                // comparison.
                newItem.setLevelChanged(false)
                return oldGroupTitle == newGroupTitle && oldMarginTop == newMarginTop && !topMarginChanged
            } else if (oldItem.hasCardEntity() && newItem.hasCardEntity()) {
                val oldUpdateTime = oldItem.getCardEntity()?.cardInfo?.updateTime
                val newUpdateTime = newItem.getCardEntity()?.cardInfo?.updateTime
                val oldMarginTop = oldItem.getLevel()
                val newMarginTop = newItem.getLevel()
                val topMarginChanged = newItem.isLevelChanged()
                // isItemEnabled on the new item is read as a style change and, like the level
                // flag, forces a content change even when time and level match.
                val displayStyleChanged = newItem.isItemEnabled()
                HiBoardSceneLogger.infoAdapter("oldUpdateTime=$oldUpdateTime, newUpdateTime=$newUpdateTime, oldMarginTop=$oldMarginTop, newMarginTop=$newMarginTop, topMarginChanged=$topMarginChanged, displayStyleChanged=$displayStyleChanged")
                // This branch leaves both flags set; getChangePayload clears them afterwards.
                return oldUpdateTime == newUpdateTime && oldMarginTop == newMarginTop && !newItem.isLevelChanged() && !newItem.isItemEnabled()
            } else {
                return false
            }
        }

        /**
         * A payload is built only when both items have card entities; entity-less pairs get null
         * and are fully rebound.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val oldItem = oldData[oldItemPosition]
            val newItem = newData[newItemPosition]
            var bundle: Bundle? = null
            if (oldItem.hasCardEntity() && newItem.hasCardEntity()) {
                val oldUpdateTime = oldItem.getCardEntity()?.cardInfo?.updateTime
                val newUpdateTime = newItem.getCardEntity()?.cardInfo?.updateTime
                // Same update time and no style change means only the margin differs, e.g. level 1
                // becoming 3 yields a bundle with card_margin_top = 3.
                if (oldUpdateTime == newUpdateTime && !newItem.isItemEnabled()) {
                    bundle = Bundle()
                    HiBoardSceneLogger.infoAdapter("newMarginTop=${newItem.getLevel()}")
                    bundle.putInt("card_margin_top", newItem.getLevel())
                    newItem.setLevelChanged(false)
                } else {
                    HiBoardSceneLogger.infoAdapter("update time changed or display style changed")
                    // On a real content or style change the style flag is cleared and null is
                    // returned, so the holder is fully rebound.
                    newItem.setItemEnabled(false)
                }
            }
            return bundle
        }
    }

    companion object;
}
