package unnamed

/** The id of a list item, as a detail page hands it back to remove the item. */
typealias FeedItemKey = InfoIdJson
