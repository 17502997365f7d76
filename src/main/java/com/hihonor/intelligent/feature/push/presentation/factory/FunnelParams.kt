/*
 * Builds the push funnel parameter map when invoked: stage and service_id, with a null id and
 * card_id sent as empty strings.
 */
package com.hihonor.intelligent.feature.push.presentation.factory

/**
 * @Description: 推送大漏斗参数
 */
class FunnelParams(
    private val stage: String,
    private val serviceId: String?
) : () -> Any? {
    override fun invoke(): Any {
        return mutableMapOf<String, String>().apply {
            put("stage", stage)
            put("service_id", serviceId ?: "")
            put("card_id", "")
        }
    }
}
