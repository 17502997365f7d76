/*
 * Maps the shared SpanConfig column count and span size to a layout column count, and reports
 * whether the two-by-two layout is active.
 */
package unnamed

object DeviceLayoutHelper {

    fun getColumnCount(): Int {
        val config = SpanConfig.instance
        // For example, columnCount 3 with spanSize 4 gives 4, while an unlisted pair such as 2 and
        // 3 falls back to 3.
        return when {
            config.columnCount == 2 && config.spanSize == 2 -> 2
            config.columnCount == 3 && config.spanSize == 3 -> 3
            config.columnCount == 3 && config.spanSize == 4 -> 4
            config.columnCount == 4 && config.spanSize == 3 -> 4
            else -> 3
        }
    }

    fun isTwoByTwoLayout(): Boolean {
        val config = SpanConfig.instance
        return config.columnCount == 2 && config.spanSize == 2
    }

}
