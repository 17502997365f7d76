/*
 * Holds a data source's optional icon and integrity sign, both null until JSON supplies them.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DataSourceBean {
    @Json(name = "icon")
    var icon: IconBean? = null

    @Json(name = "integritySign")
    var integritySign: String? = null
}
