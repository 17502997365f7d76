package unnamed

/**
 * The outcome flags of a remote service-card load, as ServiceCardState carries them: whether the
 * list is enabled, and the server's error code when the load failed. It is the remote kind of a
 * card request's outcome (RecordEntry), which the reporters' response params take.
 */
interface StateHolder : RecordEntry {
    override var enabled: Boolean

    override var errorCode: String?
}
