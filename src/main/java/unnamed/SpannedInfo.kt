/*
 * Holds a list of start and end index pairs, one per range.
 */
package unnamed

data class SpannedInfo(
    val indexes: List<IndexInfo>,
) {
    data class IndexInfo(
        val start: Int,
        val end: Int,
    )
}
