/*
 * Sends a settings exposure duration as a tracking event with fixed ids, skips the send when no
 * event tracker is available, then logs the duration.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object SettingDurationTracker {
    fun trackSettingDuration(duration: Long) {
        val map = linkedMapOf<String, String>()
        map["tp_id"] = "A05"
        map["exposure_duration"] = duration.toString()
        ServiceContainer.INSTANCE.getServiceHolder().getEventTracker()?.trackEvent(
            0,
            "887801010001",
            map
        )
        Logger.i(
            "MODULE_MAIN_TAG",
            "trackSettingDuration trackSettingDuration eventId:887801010001 duration:$duration sessionId:${map["session_id"]}"
        )
    }
}
