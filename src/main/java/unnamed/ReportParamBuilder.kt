/*
 * Builds the parameter maps for reporting events. Each builder returns a fresh LinkedHashMap, so
 * keys iterate in the order they are put. The builders that take a push message share one block:
 * service_id and msg_id come from PushMessageHelper, batch_id, msg_src and report_info turn null
 * into an empty string, and type is fixed at "0". Stage builders put the stage code first and
 * error builders add error_code. The PushInfo variant copies that object's fields as they are.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.PushMessage

/**
 * 上报参数构建工具
 */
object ReportParamBuilder {

    /** 构建服务上报参数 */
    fun buildServiceParams(data: ServiceCard): LinkedHashMap<String, String> = LinkedHashMap<String, String>().apply {
        // The service map needs none of the push fields; it takes identity, request and channel
        // values straight from the card.
        put("service_id", data.serviceId())
        put("service_name", data.name())
        put("request_id", data.getRequestId())
        put("multi_channel", data.multiChannel().code)
        // With no filter reason, error_code is an empty string rather than missing or null.
        put("error_code", data.getExposeFailedReason()?.getErrorCode()?.toString().orEmpty())
        // policy_type is always "0" for service reports.
        put("policy_type", "0")
    }

    /** 构建错误上报参数 */
    fun buildErrorParams(errorCode: ResultCode2, pushMessage: PushMessage) =
        LinkedHashMap<String, String>().apply {
            // error_code is put first, so it leads the iteration order ahead of the shared push
            // fields.
            put("error_code", errorCode.code)
            put("service_id", PushMessageHelper.getServiceId(pushMessage))
            put("msg_id", PushMessageHelper.getMessageId(pushMessage))
            put("batch_id", pushMessage.batchId.orEmpty())
            put("msg_src", pushMessage.messageSource.orEmpty())
            // type is "0" in every push-based builder here.
            put("type", "0")
            put("report_info", pushMessage.reportInfo.orEmpty())
        }

    /** 构建阶段错误上报参数 */
    fun buildStageErrorParams(stage: PushStage, errorCode: ResultCode2, pushMessage: PushMessage) =
        LinkedHashMap<String, String>().apply {
            // Same fields as buildErrorParams, preceded by the stage code.
            put("stage", stage.code)
            put("error_code", errorCode.code)
            put("service_id", PushMessageHelper.getServiceId(pushMessage))
            put("msg_id", PushMessageHelper.getMessageId(pushMessage))
            put("batch_id", pushMessage.batchId.orEmpty())
            put("msg_src", pushMessage.messageSource.orEmpty())
            put("type", "0")
            put("report_info", pushMessage.reportInfo.orEmpty())
            // Only the stage-error map carries extra, and it is appended after report_info.
            put("extra", PushMessageHelper.getExtra(pushMessage))
        }

    /** 构建处理结果上报参数 */
    fun buildResultParams(result: String, pushMessage: PushMessage) =
        LinkedHashMap<String, String>().apply {
            // The result string is reported under "code", not "error_code".
            put("code", result)
            put("service_id", PushMessageHelper.getServiceId(pushMessage))
            put("msg_id", PushMessageHelper.getMessageId(pushMessage))
            put("batch_id", pushMessage.batchId.orEmpty())
            put("msg_src", pushMessage.messageSource.orEmpty())
            put("type", "0")
            put("report_info", pushMessage.reportInfo.orEmpty())
        }

    /** 构建 PushInfo 阶段上报参数 */
    fun buildPushInfoStageParams(stage: PushStage, pushInfo: PushInfo) =
        LinkedHashMap<String, String>().apply {
            put("stage", stage.code)
            // PushInfo values go in without orEmpty, unlike the PushMessage builders.
            put("service_id", pushInfo.serviceId)
            put("msg_id", pushInfo.messageInstanceId)
            put("batch_id", pushInfo.batchId)
            put("msg_src", pushInfo.messageSource)
            put("type", "0")
            put("report_info", pushInfo.reportInfo)
        }

    /** 构建推送阶段上报参数 */
    fun buildStageParams(stage: PushStage, pushMessage: PushMessage) =
        LinkedHashMap<String, String>().apply {
            // Like buildResultParams but with the stage code in front of the shared fields and no
            // result code.
            put("stage", stage.code)
            put("service_id", PushMessageHelper.getServiceId(pushMessage))
            put("msg_id", PushMessageHelper.getMessageId(pushMessage))
            put("batch_id", pushMessage.batchId.orEmpty())
            put("msg_src", pushMessage.messageSource.orEmpty())
            put("type", "0")
            put("report_info", pushMessage.reportInfo.orEmpty())
        }
}
