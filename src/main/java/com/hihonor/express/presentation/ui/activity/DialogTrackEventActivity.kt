/*
 * Reports a dialog tracking event once when the activity is created. It reports again on destroy
 * if a subclass changed dialogEvent from its default "2". Subclasses supply dialogId and
 * dialogName, and an empty dialogId, the default here, suppresses reporting altogether.
 */
package com.hihonor.express.presentation.ui.activity

import android.os.Bundle
import java.util.LinkedHashMap
import unnamed.AppLogger
import unnamed.ServiceConfig

open class DialogTrackEventActivity : BaseDialogActivity() {
    /**
     * Optional extra value, added as dialog_param only when it is not blank.
     */
    var trackParam: String? = null
    var dialogEvent: String = "2"

    protected fun trackDialogEvent() {
        if (dialogId == "") {
            AppLogger.info("restrict point to HA")
            return
        }
        val pointParamMap: LinkedHashMap<String, String> = LinkedHashMap()
        pointParamMap["dialog_id"] = dialogId
        pointParamMap["dialog_name"] = dialogName
        pointParamMap["dialog_event"] = dialogEvent
        trackParam?.let {
            if (it.isNotBlank()) {
                pointParamMap["dialog_param"] = it
            }
        }

        val trackerManager = ServiceConfig.trackerManager
        // The event code depends on whether the client id is "SERVICE_CENTER". Nothing is sent
        // when no tracker manager is configured.
        trackerManager?.trackEvent(0,
            if (ServiceConfig.expressClientId == "SERVICE_CENTER") "880601122"
            else "880501123", pointParamMap)
    }

    open val dialogId: String
        get() {
            return ""
        }

    open val dialogName: String
        get() {
            return ""
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackDialogEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dialogEvent != "2") {
            trackDialogEvent()
        }
    }

    companion object
}
