/*
 * Orders card groups by selectedIndex from highest to lowest, so a group at 5 sorts before one at
 * 3. A null group, an index of -1 or equal indexes make compare return 1, and it never returns 0.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class WeightComparator : Comparator<CardGroup2?> {
    override fun compare(first: CardGroup2?, second: CardGroup2?): Int {
        Logger.d(TAG, "%s weight1=%s weight2=%s", "HIBOARD_SCENE_DATA", first?.selectedIndex, second?.selectedIndex)
        if (first == null) {
            return 1
        }
        if (second == null) {
            return 1
        }
        val weight1: Long = first.selectedIndex.toLong()
        val weight2: Long = second.selectedIndex.toLong()
        if (weight1 == -1L || weight2 == -1L) {
            return 1
        }
        return if (weight1 > weight2) {
            -1
        } else 1
    }

    companion object {
        private const val TAG = "WeightComparator"
    }
}
