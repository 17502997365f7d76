/*
 * Turns each string callback into an analytics event whose parameters are the fixed accountTag as
 * "action" and the received string as "state".
 */
package unnamed

import java.util.LinkedHashMap

/** 账户埋点处理 */
class AccountTracker : StringCallback2 {

    val accountTag: String = "account_bro"

    override fun onCallback(type: String) {
        trackAccountEvent(type)
    }

    private fun trackAccountEvent(type: String) {
        val params = LinkedHashMap<String, String>().apply {
            put("action", accountTag)
            put("state", type)
        }
        AnalyticsDelegate.trackEvent(0, "880502112", params)
    }
}
