/*
 * Logs and forwards analytics events. Generic events go to the tracker held by the service
 * container. Exposure and click events are routed by method name to the business info's operation
 * resource. trackHosEvent dispatches only when that resource is present and logs an error
 * otherwise.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

import java.util.LinkedHashMap

object BusinessTrackerUtils {

    fun trackEvent(dataType: Int, eventId: String, map: LinkedHashMap<String, String>) {
        Logger.i(
            "BusinessTrackerUtils",
            "businessHATrackEvent dataType=$dataType eventId=$eventId map=$map",
        )
        // If the container holds no tracker, the event is logged above but not sent.
        ServiceContainer.Companion.getInstance().getTracker()?.trackEvent(dataType, eventId, map)
    }

    fun trackHosEvent(hosParams: HosTrackEventParams) {
        Logger.i("BusinessTrackerUtils", "businessHosTrackEvent hosParams=$hosParams")
        // dispatchHosEvent reads getOperationResource again, so each of its branches repeats the
        // null check with a safe call.
        hosParams.businessInfo.getOperationResource()?.let { dispatchHosEvent(hosParams) }
            ?: Logger.e(
                "BusinessTrackerUtils",
                "businessHosTrackEvent ${hosParams.methodName} failed operationResource null",
            )
    }

    private fun dispatchHosEvent(hosParams: HosTrackEventParams) {
        when {
            // Each branch needs its own field to be set. A matching name with that field missing,
            // or any other name, falls through and reports nothing.
            hosParams.methodName == "reportHosExposureFailed" && !hosParams.errorCode.isNullOrEmpty() ->
                hosParams.businessInfo.getOperationResource()?.reportFailedExposure(
                    errorCode = hosParams.errorCode,
                    actionData = hosParams.extrasData,
                )
            hosParams.methodName == "reportHosExposureStart" && hosParams.startTime != null ->
                hosParams.businessInfo.getOperationResource()?.reportExposureStart(
                    startTime = hosParams.startTime,
                    showId = hosParams.businessInfo.getAdRequestId(),
                )
            hosParams.methodName == "reportHosExposureEnd" && hosParams.duration != null ->
                hosParams.businessInfo.getOperationResource()?.reportExposureEnd(
                    exposeId = hosParams.duration,
                    showId = hosParams.businessInfo.getAdRequestId(),
                )
            hosParams.methodName == "reportHosClick" ->
                hosParams.businessInfo.getOperationResource()?.recordClickEvent()
        }
    }
}
