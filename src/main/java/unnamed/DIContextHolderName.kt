package unnamed

/** The callers' other spelling of [DiContextHolder]. */
typealias DIContextHolder = DiContextHolder
