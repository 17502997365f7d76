package unnamed

/**
 * The report page ("tp_id", "tp_name") that a detail page opened by the feed service carries:
 * the feed page, whether it was opened from the banner or from the list.
 */
object DetailSourceHelper {
    fun getBannerSource(): Pair<String, String> = BoardRegistry.FEED_PAGE

    fun getFeedSource(): Pair<String, String> = BoardRegistry.FEED_PAGE
}
