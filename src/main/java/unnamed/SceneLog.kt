/*
 * Formats scene events as single-line text and prints them through a lazily created LogPrinter
 * label. logScene hands the client id, module, type and map to buildMessage. buildMessage adds the
 * app version code and DeviceConfig.incrementalVersion as a header, then picks a formatter by
 * module name. The formatters read fixed keys from the map. A null map or a value of the wrong
 * type prints as empty or "null" text instead of failing.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Build
import com.hihonor.servicecore.utils.Logger

object SceneLog {
    private const val MODULE = "HiBoard"

    /**
     * Created on the first log call, not when the object is initialized.
     */
    private val logger by lazy {
        LogPrinter.createLabel(0, 218110219, MODULE)
    }

    /**
     * Read once, on the first message. API 28 and above use longVersionCode, older releases the
     * int versionCode. If the package is not found, the error is logged and 0 stays cached for the
     * life of the process.
     */
    private val appVersionCode: Long by lazy {
        try {
            val info = AppContext.globalContext.applicationContext.packageManager.getPackageInfo(
                AppContext.globalContext.packageName, 0
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode
            } else {
                info.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e("HiBoard", "SceneLogUtil", e.message)
            0L
        }
    }

    fun getAppVersion(): Long = appVersionCode

    private fun buildMessage(
        clientId: String,
        module: String,
        hmType: String,
        map: Map<String, Any?>?
    ): String {
        // Example: clientId "c1", module "CallResponse" and type "SWITCH_ON_OFF" with no switch
        // value give "SCENE --> c1 --> CallResponse --> Meta: appVersion: … | romVersion: … -->
        // Message: responseType(SWITCH_ON_OFF), SWITCH_ON". An unknown module leaves the message
        // part empty.
        return "SCENE --> $clientId --> $module --> Meta: appVersion: $appVersionCode | romVersion: ${DeviceConfig.incrementalVersion} --> Message: " +
                when (module) {
                    "Operation" -> formatOperation(hmType, map)
                    "FilterByApp" -> formatServiceFilter(hmType, map)
                    "FilterIconByFactor" -> formatServiceFilter(hmType, map)
                    "CallResponse" -> formatCallResponse(hmType, map)
                    else -> ""
                }
    }

    private fun formatOperation(hmType: String, map: Map<String, Any?>?): String {
        // The list comes from "cards" or "icons" according to service_type and is kept only when
        // it is a String. Any other service type or value type prints as ().
        val serviceType = map?.get("service_type") as? String ?: ""
        var content: String? = null
        if (serviceType == "card") {
            content = map?.get("cards").takeIf { it is String } as String?
        } else if (serviceType == "icon") {
            content = map?.get("icons").takeIf { it is String } as String?
        }
        val contentStr = content ?: ""

        val operationType = hmType
        // Only these four types add a detail part. For example, "DRAG" with destination_position
        // "3" adds "destination position(3)", while any other type ends at operationType(...). A
        // non-String value prints as null inside the parentheses.
        val operationContent = when (hmType) {
            "exposure" -> {
                val duration = map?.get("duration") as? String
                "exposure duration($duration)"
            }

            "DRAG" -> {
                val position = map?.get("destination_position") as? String
                "destination position($position)"
            }

            "FLIP_CARD" -> {
                val nextCard = map?.get("cards") as? String
                "next show card($nextCard)"
            }

            "DELETE" -> {
                val reason = map?.get("remove_reason") as? String
                "remove reason($reason)"
            }

            else -> null
        }

        return if (operationContent != null) {
            "serviceType($serviceType), " +
                    "($contentStr), " +
                    "operationType($operationType), " +
                    operationContent
        } else {
            "serviceType($serviceType), " +
                    "($contentStr), " +
                    "operationType($operationType)"
        }
    }

    /**
     * Both filter modules share this formatter, with the event type shown as filterType. For
     * example, service_type "icon" and icons "a,b" give "serviceType(icon), (a,b),
     * filterType(...)".
     */
    private fun formatServiceFilter(filterType: String, map: Map<String, Any?>?): String {
        val serviceType = map?.get("service_type") as? String ?: ""
        val serviceList = if (serviceType == "card") {
            (map?.get("cards") as? String)
        } else if (serviceType == "icon") {
            (map?.get("icons") as? String)
        } else null

        val serviceListStr = serviceList ?: ""

        return "serviceType($serviceType), " +
                "($serviceListStr), " +
                "filterType($filterType)"
    }

    private fun formatCallResponse(hmType: String, map: Map<String, Any?>?): String {
        val content = when (hmType) {
            "SCENE_CARDS" -> {
                // Values here are not cast, so any type prints through toString. Only a missing or
                // null value becomes empty.
                val sceneId = map?.get("scene_id") ?: ""
                val cards = map?.get("cards") ?: ""
                "scene($sceneId) cards: $cards"
            }

            "SCENE_ICONS" -> {
                val sceneId = map?.get("scene_id") ?: ""
                val icons = map?.get("icons") ?: ""
                "scene($sceneId) icons: $icons"
            }

            "SWITCH_ON_OFF" -> {
                // a missing or non-boolean value counts as switched on
                val switch = map?.get("switch") as? Boolean ?: true
                if (switch) "SWITCH_ON" else "SWITCH_OFF"
            }

            else -> null
        }

        return if (content != null) {
            "responseType($hmType), " +
                    content
        } else {
            "responseType($hmType)"
        }
    }

    /**
     * map defaults to null, which still yields the header plus each formatter's type label.
     */
    fun logScene(
        clientId: String,
        action: String,
        type: String,
        map: Map<String, Any?>? = null
    ) {
        val message = buildMessage(clientId, action, type, map)
        LogPrinter.print(logger, message)
    }
}
