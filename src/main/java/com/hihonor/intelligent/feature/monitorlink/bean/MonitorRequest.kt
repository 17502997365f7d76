/*
 * Request body that carries an optional list of service IDs under the JSON key "serviceIds".
 */
package com.hihonor.intelligent.feature.monitorlink.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class  MonitorRequest(

    @field:Json(name = "serviceIds")
    val serviceIds :List<String>?

)
