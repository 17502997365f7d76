package unnamed

/**
 * Hands each reporter its SDK: type 3 (UuidTrackManager) the UUID instance, started here, the
 * others the HA analytics sink.
 */
object SdkTrackerFactory {
    fun getTrackerImpl(type: Int): EventTracker2 =
        if (type == 3) HaSdkImplForUUID.apply { initSdk() } else HaAnalyticsSink
}
