/*
 * Holds the first and last visible item positions as one value.
 */
package unnamed

internal data class VisibleRange(
        /**
         * 第一个可见的条目位置
         */
        val firstVisibleItemPosition: Int,
        /**
         * 最后一个可见条目位置
         */
        val lastVisibleItemPosition: Int
)
