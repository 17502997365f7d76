/*
 * Sends a service click report to TaskReportManager, but only when the decorator's teenage-mode
 * callback receives true and getModeName() is not blank. The report carries fixed media, page and
 * event fields, the service id, that mode name as userId, and the device info encoded as Base64
 * without line wrapping.
 */
package unnamed

import android.util.Base64

import com.hihonor.servicecore.utils.Logger

object ServiceClickReporter {

    fun reportClick(serviceId: String) {
        val decoratorController = ServiceCardHost.getInstance().decorator

        decoratorController.observeTeenageMode { isTeenOrOld ->
            if (isTeenOrOld) {
                val userId: String = decoratorController.getModeName()
                if (userId.isNotBlank()) {
                    val deviceInfo =
                        ServiceCardHost.getInstance().tracker.getDeviceInfo()
                    var deviceInfoEnc: String = ""
                    // If encoding throws an AssertionError, the error is logged and deviceInfo is
                    // sent as an empty string.
                    try {
                        deviceInfoEnc = Base64
                            .encodeToString(deviceInfo.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                    } catch (error: AssertionError) {
                        Logger.e("TaskReportRepositoryImpl", "encodeToString error!")
                    }
                    val params: HashMap<String, String> = linkedMapOf()
                    params["belongingMedia"] = "com.hihonor.hiboard"
                    params["pageId"] = "H00"
                    params["triggerEvent"] = "click"
                    params["serviceId"] = serviceId
                    params["userId"] = userId
                    params["deviceInfo"] = deviceInfoEnc
                    TaskReportManager.reportTask("2", params)
                }
            }
        }
    }

}
