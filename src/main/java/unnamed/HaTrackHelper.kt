package unnamed

/** Time values of the HA duration events (TrackHaTimeManager). */
object HaTrackHelper {
    /** Durations at or over this are not reported: one minute, whatever the event's type. */
    fun getTimeOut(type: String?): Long = 60_000L

    fun getReportTime(): Long = System.currentTimeMillis()
}
