package unnamed

/**
 * The name that callers give DateUtils2.
 */
typealias ScheduleDateUtils = DateUtils2
