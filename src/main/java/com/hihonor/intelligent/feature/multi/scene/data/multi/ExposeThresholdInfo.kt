/*
 * Per-package exposure limits read from JSON, with both numeric limits defaulting to 0.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExposeThresholdInfo(
    @Json(name = "pkg")
    val pkg: String? = null,
    @Json(name = "expoThreshold")
    val expoThreshold: Long = 0,
    @Json(name = "expoDurPerDay")
    val expoDurPerDay: Long = 0
) {
    /**
     * Describes only pkg and expoDurPerDay and leaves out expoThreshold.
     */
    override fun toString(): String {
        return "pkg=$pkg expoDurPerDay=$expoDurPerDay"
    }
}
