package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Each data entry carries a 1-based index within its group and the group total. Every edge check
 * takes data[position], so position must lie inside data.
 */
abstract class GridPagingAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    companion object

    var data: MutableList<FastAppWithIndex> = mutableListOf()
    var isLoading: Boolean = false

    /**
     * spanCount is read once at construction and must not be zero, since the edge checks use it as
     * a modulo divisor.
     */
    var spanCount = FastAppHelper.getFastAppCount()
    
    fun isLeftEdge(position: Int): Boolean {
        // No item is an edge while loading
        if (isLoading) return false

        // Only items of view type 0 can be edges
        if (getItemViewType(position) != 0) return false

        // Example, spanCount 3: total 7 gives colCount 1, so only index 7 is true; total 6 gives
        // colCount 0, so indexes 4, 5 and 6 are true.
        val colCount = data[position].total % spanCount
        // Last row is full
        if (colCount == 0) {
            if (data[position].index > data[position].total - spanCount) return true
        }

        // Item lies in the last row
        return data[position].index > data[position].total - colCount
    }

    /**
     * Returns `true` if the view item at position is right edge. Otherwise,
     * returns `false`.
     * @param position The position of the item in your data set.
     */
    fun isRightEdge(position: Int): Boolean {
        // No item is an edge while loading
        if (isLoading) return false

        // Only items of view type 0 can be edges
        if (getItemViewType(position) != 0) return false
        // Example, spanCount 3: total 7 matches index 7; total 6 matches index 4.
        val colCount = data[position].total % spanCount
        // Last row is full
        if (colCount == 0 && data[position].index == data[position].total - spanCount + 1) return true

        // First item of the last row
        return data[position].index == data[position].total - colCount + 1
    }

    /**
     * Returns `true` if the view item at position is top edge. Otherwise,
     * returns `false`.
     * @param position The position of the item in your data set.
     */
    fun isTopEdge(position: Int, isHorizontalHeader: Boolean): Boolean =
        if (isHorizontalHeader) isFirstRowItem(position) else isLastRowItem(position)

    /**
     * Returns `true` if the view item at position is the first item. Otherwise, returns `false`.
     * @param position The position of the item in your data set.
     */
    fun isFirstColumn(position: Int): Boolean {
        // Only items of view type 0 count
        if (getItemViewType(position) != 0) return false

        return data[position].index == 1
    }

    /**
     * Returns `true` if the view item at position is end edge. Otherwise, returns `false`.
     * @param position The position of the item in your data set.
     */
    fun isEndEdge(position: Int, isHorizontalHeader: Boolean): Boolean =
        if (isHorizontalHeader) isLastRowItem(position) else isFirstRowItem(position)

    /**
     * These two swap meaning with header orientation.
     */
    fun isFirstInRowForLayout(position: Int, isHorizontalHeader: Boolean): Boolean =
        if (isHorizontalHeader) isFirstColumn(position) else isBottomEdge(position)

    fun isLastInRowForLayout(position: Int, isHorizontalHeader: Boolean): Boolean =
        if (isHorizontalHeader) isBottomEdge(position) else isFirstColumn(position)

    fun isLastItem(position: Int): Boolean {
        // Only items of view type 0 count
        if (getItemViewType(position) != 0) return false

        return data[position].index == data[position].total
    }
    /**
     * Returns `true` if the view item at position is last item in the group. Otherwise,
     * returns `false`.
     * @param position The position of the item in your data set.
     */
    fun isLastItemInGroup(position: Int): Boolean {
        // Never while loading
        if (isLoading) return false

        // Only items of view type 0 count
        if (getItemViewType(position) != 0) return false 

         return data[position].index == data[position].total
    }

    /**
     * Example, spanCount 3: indexes 1, 4 and 7 match here; 3 and 6 match isLastRowItem.
     */
    fun isFirstRowItem(position: Int): Boolean {
        // Only items of view type 0 count
        if (getItemViewType(position) != 0) return false

        return data[position].index % spanCount == 1
    }

    fun isLastRowItem(position: Int): Boolean {
        // Only items of view type 0 count
        if (getItemViewType(position) != 0) return false

        return data[position].index % spanCount == 0
    }

    /**
     * Returns `true` if the view item at position is bottom edge.
     * Otherwise, returns `false`.
     * @param position The position of the item in your data set.
     */
    fun isBottomEdge(position: Int): Boolean {
        // Only items of view type 0 count
        if (getItemViewType(position) != 0) return false

        // True at index spanCount, or at the last item of a group smaller than spanCount. Example,
        // spanCount 4, total 2: index 2.
        return data[position].index == spanCount ||
            data[position].index < spanCount && isLastItem(position)
    }

    /**
     * The first spanCount items of a group. Unlike isLeftEdge, isRightEdge and isLastItemInGroup,
     * this ignores isLoading.
     */
    fun isHeaderPosition(position: Int): Boolean {
        return data[position].index <= spanCount && getItemViewType(position) == 0
    }
}
