package unnamed

/**
 * The name that callers give FeedVideoServiceUtils.
 */
typealias VideoMessageDispatcher = FeedVideoServiceUtils
