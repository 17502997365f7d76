/*
 * Builds the parameter map for a failed-push funnel event when invoked: stage, service_id and
 * error_code, with nulls and card_id sent as empty strings.
 */
package com.hihonor.intelligent.feature.push.presentation.factory

/**
 * @Description: 推送失败大漏斗参数
 */
class FailFunnelParams(
    private val stage: String,
    private val serviceId: String?,
    private val errorCode: String?
) : () -> Any? {
    override fun invoke(): Any {
        return mutableMapOf<String, String>().apply {
            put("stage", stage)
            put("service_id", serviceId ?: "")
            put("error_code", errorCode ?: "")
            put("card_id", "")
        }
    }
}
