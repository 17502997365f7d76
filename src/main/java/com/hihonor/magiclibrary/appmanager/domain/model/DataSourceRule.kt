/*
 * Holds one strategy rule: a recallChannel string plus three integer settings, each a required
 * JSON key for DataSourceRuleJsonAdapter.
 */
package com.hihonor.magiclibrary.appmanager.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataSourceRule(
    @Json(name = "recallChannel") val recallChannel: String,
    @Json(name = "beginIndex") val beginIndex: Int,
    @Json(name = "minPresentationNum") val minPresentationNum: Int,
    @Json(name = "priority") val priority: Int


)
