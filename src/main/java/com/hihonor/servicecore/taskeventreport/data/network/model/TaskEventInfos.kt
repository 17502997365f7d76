/*
 * JSON body carrying a list of task events; the list defaults to null when absent.
 */
package com.hihonor.servicecore.taskeventreport.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TaskEventInfos(
    @Json(name = "taskEventInfos")
    val taskEventInfos: List<TaskEventJson>? = null
)
