/*
 * Immutable pair of a visible percentage and a direction value.
 */
package unnamed

data class VisiblePercentDirectionData(
    val percent: Int,
    val direction: Int
)
