/*
 * Fills key-value maps for analytics events and passes them to AnalyticsDelegate.trackEvent with
 * fixed event IDs. The privacy-dialog event builds a new map on each call, while menu events
 * refill one shared map.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

import org.json.JSONObject

class MineTrackManager {

    /**
     * Reused by every trackMenuEvent call, so the map handed to the delegate is refilled on the
     * next menu event.
     */
    private val params = LinkedHashMap<String, String>()

    companion object {
        @JvmStatic
        fun getInstance(): MineTrackManager = instance

        @get:JvmName("instanceValue")
        val instance = MineTrackManager()
    }

    /**
     * 弹窗事件上报
     */
    fun trackPrivacyDialogEvent(eventType: String) {

        val privacyPopupInfo = LinkedHashMap<String, String>()

        privacyPopupInfo["dialog_id"] = "6" //弹窗ID(out)
        privacyPopupInfo["dialog_name"] = "notice_change" //弹窗名称(out)
        privacyPopupInfo["dialog_event"] = eventType
        var pageCode = ""
        // A default page name of "mine_page" gives tp_id A04, and any other name gives A03.
        if (MineUtils.getDefaultPageName() == "mine_page") {
            pageCode = "A04"
        } else {
            pageCode = "A03"
        }


        // If building the JSON throws, the error is logged and the event is still sent without
        // "extra".
        try {
            //呼出来源
            val extra = JSONObject()
            extra.put("tp_id", pageCode)
            extra.put("dialog_type", "0")

            //弹窗扩展字段
            privacyPopupInfo["extra"] = extra.toString()

        } catch (e: Exception) {
            Logger.e("MineTrackManager", "privacyDialogTrackEvent e: ${e.message}")
        }

        AnalyticsDelegate.trackEvent(0, "880501123", privacyPopupInfo)
    }

    fun trackMenuEvent(moduleCode: String, menuType: String, confirm_status: String?) {
        params.clear()
        params["tp_id"] = PageIdentity.getInstance().getPageCode()
        params["module_id"] = moduleCode
        params["menu_type"] = menuType
        // A null status leaves the key out, and clear() above drops any status left from the
        // previous call.
        confirm_status?.let { params["confirm_status"] = it }
        trackEvent(0, "880501104", params)
    }

    fun trackEvent(version: Int, eventId: String, map: LinkedHashMap<String, String>) {
        AnalyticsDelegate.trackEvent(version, eventId, map)
    }
}
