package unnamed

/** An ad placed in the news detail page's related list, as the page names it. */
typealias AdContent = MediaAdData
