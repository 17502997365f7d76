/*
 * Holds three optional strings read from the JSON keys status, abilityKey and msg; fromJson turns
 * a JSON string into an instance.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.factory.bean

import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderResultBean(
    @Json(name = "status")
    val status: String? = null,
    @Json(name = "abilityKey")
    val abilityKey: String? = null,
    @Json(name = "msg")
    val msg: String? = null,
) {

    companion object {

        fun fromJson(json: String?): RenderResultBean? {
            // A null input returns null at once; only non-null text is passed to MoshiUtils.
            json ?: return null
            return MoshiUtils.fromJson(json, RenderResultBean::class.java)
        }
    }
}
