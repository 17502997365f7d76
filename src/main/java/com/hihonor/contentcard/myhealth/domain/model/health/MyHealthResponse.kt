/*
 * Response with a required code and dataType, optional data, and mappingCode defaulting to 101.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyHealthResponse(
    val code:Int,
    val dataType:Int,
    val data:String? = null,
    val mappingCode : Int = 101,
)
