package unnamed

/** A tap on an item of a detail page's related list, as the news detail page names it. */
typealias FeedItemClickEvent = ItemClickEntry
