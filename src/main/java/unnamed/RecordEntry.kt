package unnamed

/**
 * A timed card request's outcome: whether it is enabled and the error code it ended with.
 */
interface RecordEntry {
    var enabled: Boolean
    var errorCode: String?
}
