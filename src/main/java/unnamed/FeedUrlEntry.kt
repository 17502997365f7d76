package unnamed

/** The address of the article page a detail page loads. */
data class FeedUrlEntry(val url: String?)
