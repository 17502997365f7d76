/*
 * Holds a process-wide map of switch names to "on"/"off" states. The map is seeded with defaults
 * the first time it is read. Which defaults it gets depends on the DeviceConfig.isApiBelow33()
 * check, plus whatever location, advertisement and notice values SwitchesManager holds at that
 * moment.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

object SwitchStatusCache {

    /**
     * 开关状态缓存：
     * - key：开关名称
     * - value：开关状态
     * - 首次访问时初始化默认值
     */
    val cache: ConcurrentHashMap<String, String> by lazy {
        // The lazy delegate is synchronized by default, so this block runs once. Later changes in
        // SwitchesManager are not copied in; only explicit writes to the map change it.
        ConcurrentHashMap<String, String>().apply {
            // This branch puts 15 fixed entries, including info_flow_switch and
            // info_flow_biggest_switch. The else branch leaves those two out and puts 13. Both
            // branches then add up to 3 entries from SwitchesManager.
            if (DeviceConfig.isApiBelow33()) {
                put("fastServiceSwitch", "on")
                put("advisorySwitch", "on")
                put("hiboard_recommendationSwitch", "on")
                put("nosBetterSwitch", "on")
                put("info_flow_switch", "on")
                put("info_flow_biggest_switch", "on")
                put("collapseCardsSwitch", "on")
                put("info_flow_video_switch", "on")
                put("news_traffic_switch", "on")
                // switch_state_mine_new is the only fixed default set to "off"; every other fixed
                // entry starts "on".
                put("switch_state_mine_new", "off")
                put("switch_status_health", "on")
                put("switch_status_sport", "on")
                put("switch_status_phone", "on")
                put("switch_status_schedule", "on")
                put("switch_status_gallery", "on")
                // ConcurrentHashMap rejects null values, so each SwitchesManager value is put only
                // when it is non-null. Otherwise its key stays absent.
                SwitchesManager.locationSwitch?.let { locationSwitch ->
                    put("switch_status_location", locationSwitch)
                }
                SwitchesManager.advertisementSwitch?.let { advertisementSwitch ->
                    put("switch_status_advertisement", advertisementSwitch)
                }
                SwitchesManager.noticeSwitch?.let { noticeSwitch ->
                    put("switch_status_notice", noticeSwitch)
                }
            } else {
                put("fastServiceSwitch", "on")
                put("advisorySwitch", "on")
                put("hiboard_recommendationSwitch", "on")
                put("nosBetterSwitch", "on")
                put("collapseCardsSwitch", "on")
                put("info_flow_video_switch", "on")
                put("news_traffic_switch", "on")
                put("switch_state_mine_new", "off")
                put("switch_status_health", "on")
                put("switch_status_sport", "on")
                put("switch_status_phone", "on")
                put("switch_status_schedule", "on")
                put("switch_status_gallery", "on")
                SwitchesManager.locationSwitch?.let { locationSwitch ->
                    put("switch_status_location", locationSwitch)
                }
                SwitchesManager.advertisementSwitch?.let { advertisementSwitch ->
                    put("switch_status_advertisement", advertisementSwitch)
                }
                SwitchesManager.noticeSwitch?.let { noticeSwitch ->
                    put("switch_status_notice", noticeSwitch)
                }
            }
        }
    }
}
