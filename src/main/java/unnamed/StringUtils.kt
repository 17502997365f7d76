package unnamed

/**
 * The name that some callers give StringUtils2.
 */
typealias StringUtils = StringUtils2
