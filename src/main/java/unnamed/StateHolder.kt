package unnamed

/**
 * The outcome flags of a remote service-card load, as ServiceCardState carries them: whether the
 * list is enabled, and the server's error code when the load failed.
 */
interface StateHolder {
    var isEnabled: Boolean

    var errorCode: String?
}
