package unnamed

import android.os.Bundle
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.views.model.ExposureData
import com.hihonor.servicecore.utils.Logger
import org.json.JSONObject

/**
 * Record click event
 *
 * @param event Event type
 * @param extras Extra datas
 * @param actionData Event data
 */
fun OperationResource.recordClickEvent(
    event: Int = 1,
    extras: Bundle? = null,
    actionData: Map<String, Any>? = null
) {
    // Extras are copied after "type", so an extras "type" key overrides event.
    val data = Bundle().apply {
        putInt("type", event)
        extras?.let { putAll(it) }
        // actionData is written last, as a JSON string, and replaces any "actionData" key taken
        // from extras.
        actionData?.toMap()?.let {
            val jsonData = JSONObject()
            it.forEach { jsonData.put(it.key, it.value) }
            putString("actionData", jsonData.toString())
        }
    }
    recordClickEvent(data)
}

/**
 * Report exposure end
 *
 * @param exposeId exposure time
 * @param showId show Id
 */
fun OperationResource.reportExposureEnd(exposeId: Long, showId: String) {
    // An end record uses type "0" and stamps startTime with the report time. exposureTime carries
    // exposeId.
    val data = ExposureData(
        showId = showId,
        state = "0",
        time = System.currentTimeMillis(),
        duration = exposeId
    )
    Logger.d("reportHosExposureEnd data=$data")
    recordCustomExposureEvent(data)
}

/**
 * Record exception expose event
 *
 * @param errorCode Error code
 * @param extras Extra info
 * @param actionData Event data
 */
fun OperationResource.reportFailedExposure(
    errorCode: String,
    extras: Bundle? = null,
    actionData: Map<String, Any>? = null
) {
    val data = Bundle()
    val actionResource = JSONObject().apply {
        put("code", errorCode)
    }
    actionData?.toMap()?.let {
        // An actionData entry keyed "code" overwrites errorCode.
        it.forEach { actionResource.put(it.key, it.value) }
    }
    data.apply {
        putString("actionName", "FAILED_EXPOSURE")
        putString("actionData", actionResource.toString())
        // Extras are applied last, so they can override "actionName" and "actionData".
        extras?.let { putAll(it) }
    }
    recordSpecialEvent(data)
}

/**
 * Report exposure start
 *
 * @param startTime Start time
 * @param showId show Id
 */
fun OperationResource.reportExposureStart(startTime: Long, showId: String) {
    // A start record uses type "-1" with exposureTime 0.
    val data = ExposureData(
        showId = showId,
        state = "-1",
        time = startTime,
        duration = 0L
    )
    Logger.d("reportHosExposureStart data=$data")
    recordCustomExposureEvent(data)
}
