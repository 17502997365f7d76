/*
 * JSON model holding large, medium and small icon beans, each nullable and null until assigned.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VendorImageUrlBean {

    @Json(name = "large")
    var large: LargeIconBean? = null

    @Json(name = "medium")
    var medium: MediumIconBean? = null

    @Json(name = "small")
    var small: SmallIconBean? = null
}
