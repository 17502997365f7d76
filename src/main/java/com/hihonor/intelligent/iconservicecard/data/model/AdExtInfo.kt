/*
 * Holds the optional button text read from the "buttonText" key, or null when the key is absent.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdExtInfo(

    @Json(name = "buttonText")
    val buttonText: String? = null,

)
