package unnamed

import com.hihonor.framework.network.grs.GrsApi

/**
 * The HA analytics settings that the HA trackers (HaAnalyticsSdk, HaAnalyticsSink, HaSdkImplForUUID)
 * read: the checks an event passes before it is reported (TrackerUtils' limits) and the collect URL,
 * which the route service (GRS) gives for the analytics service; with no route, the URL is empty.
 */
object HaConfig {
    private const val HA_GRS_SERVICE = "com.hihonor.cloud.hianalytics"
    private const val HA_GRS_KEY = "ROOT"

    fun isEventIdValid(eventId: String): Boolean = TrackerUtils.isValidEventId(eventId)

    fun isMapValid(map: Map<String, String>): Boolean = TrackerUtils.isValidMap(map)

    fun collectUrl(): String = GrsApi.synGetGrsUrl(HA_GRS_SERVICE, HA_GRS_KEY).orEmpty()
}
