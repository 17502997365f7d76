package unnamed

/** The feed item under the name that the feed pages and the detail screens use: one [InfoStream]. */
typealias FeedItem = InfoStream
