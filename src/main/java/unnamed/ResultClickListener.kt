package unnamed

/** The name that the search manager gives the result list's click listener. */
typealias ResultClickListener = ItemClickListener
