package unnamed

/** Callers reach the one application context holder, [AppContext], under this name too. */
typealias AppContext2 = AppContext
