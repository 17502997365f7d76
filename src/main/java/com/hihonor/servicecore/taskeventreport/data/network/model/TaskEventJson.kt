/*
 * One task event in JSON form, a type string and a string-to-string map, both null when absent.
 */
package com.hihonor.servicecore.taskeventreport.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.HashMap

@JsonClass(generateAdapter = true)
public data class TaskEventJson(
    @Json(name = "taskType")
    val taskType: String? = null,
    @Json(name = "eventMap")
    val eventMap: HashMap<String, String>? = null
)
