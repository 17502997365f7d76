/*
 * Reports a task event with user and device details. reportTask returns at once when moduleId is
 * null or empty. Otherwise, on a worker thread, it registers a login-state callback, and only when
 * the user is signed in and has a user ID does it build the key-value map and pass it to
 * TaskReportManager. Failures inside that block are logged rather than thrown.
 */
package unnamed

import android.util.Base64
import com.hihonor.servicecore.utils.Logger

object TaskReportUtil {

    /**
     * 任务上报
     *
     * @param type 任务类型
     */
    fun reportTask(
        type: String,
        pageId: String?,
        moduleId: String?,
        featureId: String?,
        classify: String?,
        locationId: String?,
        triggerEvent: String = "click"
    ) {
        if (moduleId.isNullOrEmpty()) {
            return
        }
        //上报任务
        ThreadUtils2.launchWithOneThread {
            AccountFacade.instance.registerLoginStateCallback { isSignIn ->
                if (isSignIn) {
                    kotlin.runCatching {
                        val userID = AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)
                        if (StringUtils2.isEmpty(userID)) {
                            // An empty user ID ends the callback with nothing reported.
                            return@registerLoginStateCallback
                        }
                        val keyValue = LinkedHashMap<String, String?>()
                        // Only type "1" gets a cardId, taken from featureId when set and from
                        // moduleId otherwise; for example, a null featureId with moduleId "m"
                        // gives cardId "m".
                        if (type == "1") {
                            if (featureId.isNullOrEmpty()) {
                                keyValue["cardId"] = moduleId
                            } else {
                                keyValue["cardId"] = featureId
                            }
                        }
                        if (locationId != null) {
                            keyValue["mediaLocation"] = locationId
                        }
                        keyValue["belongingMedia"] = "com.hihonor.hiboard"
                        keyValue["pageId"] = pageId ?: ""
                        keyValue["triggerEvent"] = triggerEvent
                        keyValue["classify"] = classify ?: ""
                        keyValue["serviceId"] = moduleId ?: ""
                        keyValue["userId"] = userID
                        // NO_WRAP keeps line breaks out of the encoded device info.
                        keyValue["deviceInfo"] = Base64.encodeToString(
                            DeviceInfoProvider.getDeviceInfoJson()
                                .toByteArray(), Base64.NO_WRAP
                        )
                        // Null values become empty strings, and LinkedHashMap keeps the keys in
                        // insertion order.
                        TaskReportManager.reportTask(type, LinkedHashMap(keyValue.mapValues { it.value ?: "" }))
                    }.onFailure {
                        Logger.e("reportTask", "message = $it")
                    }
                }
            }
        }
    }
}
