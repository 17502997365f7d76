package unnamed

/**
 * The name that callers give SportHealthTracker.
 */
typealias SportTrackHelper = SportHealthTracker
