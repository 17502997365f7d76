/*
 * Copies a raw exposure map into a new map with a fixed set of keys. tp_id, service_id,
 * service_name and event_type are always present and default to an empty string, while the other
 * keys are copied only when the input has them.
 */
package unnamed

import java.util.LinkedHashMap

/** -----------------曝光逻辑归一化---------------------- */
object ExposureDataNormalizer {

    fun normalizeExposure(exposureData: LinkedHashMap<String, String>): LinkedHashMap<String, String> {
        val exposureMap = LinkedHashMap<String, String>()
        exposureMap["tp_id"] =
            exposureData["tp_id"] ?: ""
        exposureMap["service_id"] =
            exposureData["service_id"] ?: ""
        exposureMap["service_name"] =
            exposureData["service_name"] ?: ""
        exposureMap["event_type"] =
            exposureData["event_type"] ?: ""
        // category_id is renamed to category_code in the output, while every other optional key
        // keeps its name.
        exposureData["category_id"]
            ?.let { exposureMap["category_code"] = it }
        exposureData["kingkong_id"]?.let { exposureMap["kingkong_id"] = it } // King kong ID
        exposureData["position"]?.let { exposureMap["position"] = it } //position
        exposureData["floor"]?.let { exposureMap["floor"] = it } //floor
        exposureData["algo_id"]?.let { exposureMap["algo_id"] = it } //算法ID
        exposureData["algo_trace_id"]
            ?.let { exposureMap["algo_trace_id"] = it } //算法追踪ID
        exposureData["channel_id"]
            ?.let { exposureMap["channel_id"] = it } //频道ID
        exposureData["search_tab_id"]
            ?.let { exposureMap["search_tab_id"] = it } //tabId

        // The returned LinkedHashMap keeps the order of the assignments above, not the input's key
        // order.
        return exposureMap
    }
}
