package unnamed

/**
 * The start times of the tracker's HA duration events (trackStartHa to trackEndHa), by event key;
 * callers lock on this object around every access.
 */
object HaEventRecorder {
    val startTimes = HashMap<String, Long>()
}
