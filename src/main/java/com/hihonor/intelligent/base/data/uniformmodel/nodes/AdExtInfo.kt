/*
 * Holds the optional button text read from the JSON key buttonText. Two instances are equal only
 * when their buttonText values match, and two nulls count as a match.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AdExtInfo(
    @field:Json(name = "buttonText")
    val buttonText: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdExtInfo) return false

        if (buttonText != other.buttonText) return false

        return true
    }

    override fun hashCode(): Int {
        // A null buttonText hashes to 0, which keeps the hash consistent with equals.
        return buttonText?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AdExtInfo(buttonText=$buttonText)"
    }
}
