package unnamed

/**
 * The daily news report page's measures (DailyNewsReportsActivity, ReportsNewsCardAdapter): the
 * insets by which its toolbar, title picture and cards are laid out from the page's inset.
 */
object LayoutDimens {

    /** The start inset added with gesture navigation: the page's side inset, a card's margin. */
    fun getExtraStartInset(): Int = getCardMargin()

    /** The start inset that the page content keeps by itself, taken off the page's inset. */
    fun getDefaultStartInset(): Int = getHorizontalMargin()

    /** A card's horizontal margin in the list, which the title picture's text keeps too. */
    fun getCardHorizontalMargin(): Int = getCardMargin()

    /** The toolbar's margin past the page's inset: none, its back button's padding keeps it off the edge. */
    fun getToolbarHorizontalMargin(): Int = 0
}
