/*
 * Holds an app name, a proportion and text, each nullable.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShowDetail(val appName: String?,
                  val proportion: Double?,
                  val text: String?)
