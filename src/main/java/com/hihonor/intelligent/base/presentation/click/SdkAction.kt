/*
 * Holds the SDK target of a click and defines equality and hashing that treat a null field and an
 * empty string as the same value.
 */
package com.hihonor.intelligent.base.presentation.click

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SdkAction(
    val type: String?,
    val appId: String? = null,
    val path: String? = null,
    val key: String? = null
) {
    // A null value counts as equal to an empty one.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so no subclass instance ever compares equal.
        if (SdkAction::class.java != other?.javaClass) return false
        other as SdkAction
        if ((type ?: "") != (other.type ?: "")) return false
        if ((appId ?: "") != (other.appId ?: "")) return false
        if ((path ?: "") != (other.path ?: "")) return false
        if ((key ?: "") != (other.key ?: "")) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same null-to-empty substitution as equals, so SdkAction("a", null) and
        // SdkAction("a", "") give equal hashes.
        var result = (type ?: "").hashCode()
        result = 31 * result + (appId ?: "").hashCode()
        result = 31 * result + (path ?: "").hashCode()
        result = 31 * result + (key ?: "").hashCode()
        return result
    }

    /**
     * Unlike equals, null prints as "null", so two equal instances can render differently.
     */
    override fun toString(): String {
        return "SdkAction(type=$type, appId=$appId, path=$path, key=$key)"
    }
}
