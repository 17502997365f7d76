/*
 * Holds a nullable list of AmSafeCheckRisk entries and a nullable grade; toString shows only the
 * grade.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeCheckResult(
    /**
     * 风险项
     */
    val amSafeCheckRiskList: List<AmSafeCheckRisk>?,

    /**
     * 安全等级
     */
    val grade: Int?
) {
    override fun toString(): String = "SafeCheckResult(grade=$grade)"
}
