/*
 * Holds an image's url, pixel sizes and integritySign, all as strings read from JSON.
 */
package com.hihonor.express.data.network.model

import com.hihonor.express.utils.AndroidUtil
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PrdImageJson {
    @Json(name = "integritySign") var integritySign: String? = null

    @Json(name = "widthPixels") var widthPixels: String? = null

    @Json(name = "heightPixels") var heightPixels: String? = null

    @Json(name = "url") var url: String? = null
    /**
     * Only url is checked, through AndroidUtil; the sizes and sign play no part in validity.
     */
    fun isValid(): Boolean {
        return AndroidUtil.isNotNullOrEmpty(url)
    }
}
