/*
 * Turns clear, activity-list and operation events into string maps and passes each to
 * EventTracker3.trackEvent under an event id picked by the running package name. Only two package
 * names are matched, and the when has no else branch, so under any other package nothing is sent.
 * Each method builds a fresh LinkedHashMap, so the keys reach the tracker in the order they were
 * put.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.utils.toJson

class AppEventTracker(val applicationContext: Context, val trackerManager: EventTracker3) {

    fun trackClearType(clearType: String) {
        val params = linkedMapOf<String, String>().apply {
            put("op_clear_type", clearType)
        }
        // The first trackEvent argument is 0 here and in trackOperation, but 1 in
        // trackActivityIds.
        when (applicationContext.packageName) {
            "com.hihonor.hiboard" -> {
                trackerManager.trackEvent(0, "880503010020", params)
            }

            "com.hihonor.servicecenter" -> {
                trackerManager.trackEvent(0, "880603010003", params)
            }
        }
    }

    fun trackActivityIds(activityIds: List<String>) {
        val params = linkedMapOf<String, String>().apply {
            // The whole id list becomes one string through toJson because every param value must
            // be a String.
            put("op_id_list", activityIds.toJson(List::class.java))
            put("request_id", "")
        }
        when (applicationContext.packageName) {
            "com.hihonor.hiboard" -> {
                trackerManager.trackEvent(1, "880504010012", params)
            }

            "com.hihonor.servicecenter" -> {
                trackerManager.trackEvent(1, "880602010006", params)
            }
        }
    }

    fun trackOperation(location: String, operationId: String, reason: String) {
        // Maps a location name to its code as text; the map is rebuilt on every call.
        val locationMap = mapOf(
            "hiboard_more" to "12",
            "hiboard_plus" to "11",
            "hiboard_plus_entrance" to "32",
            "gesture_slide_up_entrance" to "33",
            "launcher_icon_entrance" to "34",
            "atmosphere_homepage_tab_top" to "35",
            "homepage_explore_top_tab" to "37",
            "homepage_recommend_top_tab" to "36",
            "homepage_minigame_top_tab" to "38",
            "cardservice_select_top_tab" to "39",
            "cardservice_rank_top_tab" to "40",
            "fastapp_select_top_tab" to "41",
            "fastapp_rank_top_tab" to "42",
            "fastapp_sort_top_tab" to "43",
            "minigame_select_top_tab" to "44",
            "minigame_rank_top_tab" to "45",
            "minigame_sort_top_tab" to "46",

            "service_center_homepage" to "27",
            "service_center_tab_homepage" to "21",
            "service_center_tab_fastservice" to "23",
            "service_center_tab_cardservice" to "22",
            "service_center_tab_minigame" to "24",
            "service_center_tab_mine" to "25",
            "service_center_kingkong" to "26",
            "service_center_fastservice" to "29",
            "service_center_cardservice" to "28",
            "service_center_minigame" to "30",
            "service_center_mine" to "31",
        )
        // An unknown location, for example "settings", is still reported, with code "0";
        // "hiboard_plus" gives "11".
        val locationCode = locationMap[location] ?: "0"
        val params = linkedMapOf<String, String>().apply {
            put("op_location", locationCode)
            put("op_id", operationId)
            put("op_reason", reason)
        }
        when (applicationContext.packageName) {
            "com.hihonor.hiboard" -> {
                trackerManager.trackEvent(0, "880503010019", params)
            }
            "com.hihonor.servicecenter" -> {
                trackerManager.trackEvent(0, "880603010002", params)
            }
        }
    }

}
