package unnamed

/**
 * The base of the reporters that TrackManagerWrapper routes events to (EventTrackManager,
 * UuidTrackManager, DoFeedTrackManagerImpl). Each sends through its own EventTracker2.
 */
abstract class BaseTracker {
    abstract fun trackEvent(type: Int, eventId: String, map: LinkedHashMap<String, String>)

    open fun reportStart(sessionId: String?) {}

    open fun reportEnd(traceId: String?) {}

    open fun reportUuid(uuid: String?) {}

    /** Uploads the queued events of the listed types. */
    open fun flush(typeList: List<Int>) = flushTypes(typeList)

    open fun flushTypes(typeList: List<Int>) {}

    /** Restarts the SDK behind the reporter. */
    open fun reset() {}

    open fun releaseTracker() = reset()

    /** TrackManagerWrapper's init starts each reporter's SDK through these. */
    fun release() = releaseTracker()

    fun initialize() = releaseTracker()

    /** The listed types were switched on: their queued events are uploaded. */
    fun updateTypeList(typeList: List<Int>) = flush(typeList)
}
