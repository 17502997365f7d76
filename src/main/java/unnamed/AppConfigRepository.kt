package unnamed

/** The feed's report pages (tp id and name), as the news detail page names them. */
typealias AppConfigRepository = BoardRegistry
