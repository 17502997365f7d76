package unnamed

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger

/**
 * A class that compares two lists of permanent objects for the DiffUtil library.
 * This is useful for updating the adapter efficiently when the lists change.
 *
 * @param oldList The old list of permanent objects.
 * @param newList The updated list of permanent objects.
 */
class PermanentDiffCallback(
    private val oldList: List<IPermanent>?,
    private val newList: List<IPermanent>?
) :
    DiffUtil.Callback() {
    /**
     * Check whether the old and new data are the same.
     */
    @SuppressLint("ListDetector")
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // DiffUtil calls this only after areItemsTheSame returned true for the pair; equality here
        // is plain equals.
        return oldList?.get(oldItemPosition) == newList?.get(newItemPosition)
    }

    /**
     * Check if items are the same in the new and old lists.
     *
     * @param oldItemPosition The position of the item in the old list.
     * @param newItemPosition The position of the item in the new list.
     * @return True if the two items are considered to be the same, false otherwise.
     */
    @SuppressLint("ListDetector")
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldPermanent = oldList?.get(oldItemPosition)
        val newPermanent = newList?.get(newItemPosition)
        // A null old entry never matches, so DiffUtil treats it as removed and the new entry as
        // inserted.
        return if (oldPermanent != null) {
            // The new entry may be null; it is passed to areItemTheSame as is.
            oldPermanent.areItemTheSame(newPermanent)
        } else {
            Logger.i("PermanentCallback", "areItemsTheSame: oldPermanent is null")
            false
        }
    }

    /**
     * Returns the size of the new list. If the new list is null, returns 0.
     *
     * @return The size of the new list.
     */
    override fun getNewListSize(): Int {
        // A null new list counts as empty, so every old item diffs as removed.
        return newList?.size ?: 0
    }

    /**
     * Returns the size of the old list. If the old list is null, returns 0.
     *
     * @return The size of the old list.
     */
    override fun getOldListSize(): Int {
        // A null old list counts as empty, so every new item diffs as inserted.
        return oldList?.size ?: 0
    }
}
