package unnamed

/**
 * The height that the gallery's photo widget is told to draw at (HiAppWidgetManager writes it into
 * the widget's tag), from its card size and the width it was given. Small cards (XS, S) take a
 * column each and are square; M spans the row at half its width, less the gap between the two
 * halves; L is square, except on a large screen, where the row is wide enough that it is drawn as
 * tall as M.
 */
object PhotoWidgetSizeCalculator {

    fun calculateHeight(size: String?, width: Int, padding: Int, isLargeScreen: Boolean): Int {
        if (width <= 0) return 0
        val halfRow = (width - padding) / 2
        return when (size) {
            "XS", "S" -> width
            "L" -> if (isLargeScreen) halfRow else width
            else -> halfRow
        }
    }
}
