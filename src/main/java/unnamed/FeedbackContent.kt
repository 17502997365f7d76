package unnamed

/** The feedback (dislike and report) data of an item, as the news detail page names it. */
typealias FeedbackContent = DislikeAndReport
