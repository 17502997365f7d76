package unnamed

/**
 * How much of a view shows on screen: [visiblePercent] of its area, and [visibilityFromDirection]
 * 0 when it shows from its top edge, 1 when its top is cut off.
 */
data class VisibleAreaPercent(val visiblePercent: Int, val visibilityFromDirection: Int)
