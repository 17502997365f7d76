/*
 * Wraps a single required modelType number, with no default value.
 */
package com.hihonor.contentcard.myhealth.domain.model.clock

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QueryClockInfo(
  val modelType: Int)
