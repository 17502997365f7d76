/*
 * Holds one integer read from the JSON key "switch", which defaults to 0 when the key is absent.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterestTagsSwitch(
    @Json(name = "switch") val switchValue: Int = 0
) {
    override fun toString(): String = "InterestTagsSwitch(switch=$switchValue)"
}
