/*
 * Carries an optional AB test experiment group id and configuration code, both defaulting to null,
 * and returns them through IPermanentAbTestExpRule.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.intelligent.contract.card.permanent.IPermanentAbTestExpRule
import com.squareup.moshi.JsonClass

/**
 * AB 实验规则模型
 */
@JsonClass(generateAdapter = true)
data class PermanentAbTestExpRule(
    val expGroupId: String? = null,
    val expConfCode: String? = null
) : IPermanentAbTestExpRule {
    override fun expGroupId(): String? = expGroupId

    override fun expConfCode(): String? = expConfCode
}
