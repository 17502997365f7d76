package unnamed

/** Callers reach the application context holder, [AppContext], under this name too. */
typealias AppContext3 = AppContext
