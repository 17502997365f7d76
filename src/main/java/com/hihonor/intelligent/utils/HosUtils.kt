/*
 * Reports special events for operation resources. Callers fill a HosReportBean, and
 * reportSpecialEvent turns it into JSON, puts it in a Bundle with the action name and optional
 * state, and hands the Bundle to the resource's recordSpecialEvent. FAILED_EXPOSURE events are
 * deduplicated through one id list shared by every call. findRecallType and sumAndPad are
 * standalone helpers.
 */
package com.hihonor.intelligent.utils

import android.os.Bundle
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.JsonClass

/**
 * HosUtils：负责运营资源的特殊事件上报 @[reportSpecialEvent]
 */
object HosUtils {
    private const val TAG = "HosUtils"
    private const val STR_EMPTY = ""
    /**
     * Holds the unique ids already sent as FAILED_EXPOSURE. Ids are only added, so each resource
     * reports that event at most once while this object lives.
     */
    private val reportedExposureIds = ArrayList<String>()

    @JsonClass(generateAdapter = true)
    data class HosReportBean(
        var code: String? = null,
        var btn0: String? = null,
        var btn1: String? = null,
        var btn: String? = null,
        var type: String? = null,
        var spaceCode: String? = null,
        var resourceCount: String? = null,
        var resourceIds: String? = null,
        var download: String? = null,
        var nodeId: String? = null,
        var repoInfo: String? = null
    )

    /**
     * Uses the resource's intercept check, and only code 200 picks the recall entry at the
     * returned index. Any other code, an out-of-range index or a null recallType gives an empty
     * string.
     */
    fun findRecallType(res: OperationResource): String {
        val (code, index) = res.isNeedInterceptClickEvent()
        val recallType = if (code == 200) {
            res.getRecallList().recallList.getOrNull(index)?.recallType
        } else {
            STR_EMPTY
        }
        Logger.i(TAG, "recallType = $recallType")
        return recallType ?: STR_EMPTY
    }

    fun reportSpecialEvent(
        resource: OperationResource?,
        hosReportBean: HosReportBean,
        actionName: String,
        actionState: String? = null,
        shouldReport: Boolean = true
    ) {
        // With shouldReport false, or with a null resource below, nothing is serialized, logged or
        // recorded.
        if (!shouldReport) {
            return
        }
        if (resource != null) {
            val bundle = Bundle()
            val reportJson = toJson(hosReportBean)
            bundle.putString("actionName", actionName)
            bundle.putString("actionData", reportJson)
            if (actionState != null) {
                bundle.putString("actionState", actionState)
            }
            // Skips the report when the id was sent before or the resource already counts as
            // exposed. Otherwise it stores the id before reporting.
            if (actionName == "FAILED_EXPOSURE") {
                val resourceId = resource.getBaseInfo().uniqueId
                if (reportedExposureIds.contains(resourceId) || resource.isExposed()) {
                    Logger.i(
                        TAG,
                        "this resource has reported the failedExposure or isExposed " +
                            ",not need report and return,the serviceName is: " +
                            "${resource.getCardInfo().serviceName}," +
                            "resourceId is: ${resource.getBaseInfo().uniqueId}," +
                            " the errorCode = ${hosReportBean.code}, " +
                            "isExposed: ${resource.isExposed()}"
                    )
                    return
                }
                reportedExposureIds.add(resourceId)
            }
            Logger.i(
                TAG,
                "recordSpecialEvent, and the actionName = $actionName" +
                    ",the actionState = $actionState,the reportJson = " +
                    "$reportJson,serviceName = ${resource.getCardInfo().serviceName}" +
                    ", resourceId = ${resource.getBaseInfo().uniqueId}"
            )
            resource.recordSpecialEvent(bundle)
        }
    }

    /**
     * Adds the two numbers and left-pads the result with zeros, so (3, 4, 3) gives "007". A sum
     * with more digits than length comes back unpadded.
     */
    fun sumAndPad(a: Int, b: Int, length: Int): String {
        val sum = a + b
        return sum.toString().padStart(length, '0')
    }
}
