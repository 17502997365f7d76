package unnamed

/**
 * The grid cells that a card of this size takes ("L", "M", "S", "XS"): a large screen gives L and M
 * more (L 8 to 12, M 4 to 6); an unknown size takes none.
 */
fun cardCountFor(size: String?, isLargeScreen: Boolean): Int = when (size) {
    "L" -> if (isLargeScreen) 12 else 8
    "M" -> if (isLargeScreen) 6 else 4
    "S" -> 2
    "XS" -> 1
    else -> 0
}
