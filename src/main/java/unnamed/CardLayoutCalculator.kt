package unnamed

/**
 * The lines a permanent card of the given size takes in the two-column card floor, from the
 * space the sizes take (PermanentCommonUtils: L 8, M 4, S 2, XS 1 units): an S card fills one
 * column for two lines, M and L span both columns for two and four lines, XS is half an S.
 */
class CardLayoutLines(private val lineCount: Int) {
    fun getLineCount(): Int = lineCount
}

fun calculateCardLayout(size: String?): CardLayoutLines = CardLayoutLines(
    when (size) {
        "L" -> 4
        "M", "S" -> 2
        "XS" -> 1
        else -> 0
    }
)
