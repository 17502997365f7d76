/*
 * Holds a risk type and a count of risky apps; both fields are nullable.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AmSafeCheckRisk(

    val riskAppCount: Int?,

    val riskType: String?
)
