package unnamed

/** The express module reaches its context holder, [AppContextHolder], under this name too. */
typealias AppContextHolder2 = AppContextHolder
