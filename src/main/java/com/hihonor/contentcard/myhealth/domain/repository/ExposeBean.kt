/*
 * Holds a card type's expose count and time for Moshi JSON.
 */
package com.hihonor.contentcard.myhealth.domain.repository

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExposeBean(
    val cardType: String,
    var exposeCount: Int,
    var exposeTime: Long
)
