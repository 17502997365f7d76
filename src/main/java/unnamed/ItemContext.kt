package unnamed

/**
 * Where a daily-news column item sits, for its click and exposure reports: the page type (the
 * news' info class), the page's track pair and the resource the column came from.
 */
data class ItemContext(
    val pageType: String?,
    val pagePair: Pair<String, String>?,
    val fromResource: FromResource?,
) {
    val infoClass: String?
        get() = pageType

    val pair: Pair<String, String>?
        get() = pagePair

    /** The page's track pair, as the column's rows hand it to their holders (CardListAdapter4). */
    val textAlarmTag: Pair<String, String>?
        get() = pagePair

    /** The resource that the column came from, as the column's rows hand it to their holders. */
    val trackData: FromResource?
        get() = fromResource

    /** The column's name, as the resource that the items came from names it. */
    val resourceName: String?
        get() = fromResource?.category
}
