/*
 * Moshi model describing a launch action: its type, deep link, target app and package, minimum
 * version, API level and platform limits, and extra parameters. Every field is nullable, so any
 * key may be absent from the JSON. equals, hashCode and toString compare and print all eight
 * fields by value. Version and API-level limits are kept as strings, so numeric comparison needs
 * parsing first.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model for action
 *
 * @property actionType action type
 * @property deepLink The deeplinks for navigation
 * @property appName appName
 * @property pkgName pkgName
 * @property minVersionCode minVersionCode
 * @property minAndroidApiLevel minAndroidApiLevel
 * @property minPlatformVersion minPlatformVersion
 * @property parameters parameters
 */
@JsonClass(generateAdapter = true)
class Action(
    @Json(name = "actionType")
    val actionType: String?,
    @Json(name = "deepLink")
    val deepLink: String?,
    @Json(name = "appName")
    val appName: String?,
    @Json(name = "pkgName")
    val pkgName: String?,
    @Json(name = "minVersionCode")
    val minVersionCode: String?,
    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String?,
    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String?,
    @Json(name = "parameters")
    val parameters: Parameters?
) {
    /**
     * Equal only when all eight fields match, with null equal to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Action) return false

        if (actionType != other.actionType) return false
        if (deepLink != other.deepLink) return false
        if (appName != other.appName) return false
        if (pkgName != other.pkgName) return false
        if (minVersionCode != other.minVersionCode) return false
        if (minAndroidApiLevel != other.minAndroidApiLevel) return false
        if (minPlatformVersion != other.minPlatformVersion) return false
        if (parameters != other.parameters) return false
        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0 and each step multiplies by 31, so field order changes the hash.
        // For example, all fields null gives 0.
        var result = actionType?.hashCode() ?: 0
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        result = 31 * result + (appName?.hashCode() ?: 0)
        result = 31 * result + (pkgName?.hashCode() ?: 0)
        result = 31 * result + (minVersionCode?.hashCode() ?: 0)
        result = 31 * result + (minAndroidApiLevel?.hashCode() ?: 0)
        result = 31 * result + (minPlatformVersion?.hashCode() ?: 0)
        result = 31 * result + (parameters?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The deep-link label prints as lowercase "deeplink", which differs from the property and
        // JSON name deepLink.
        return "Action(actionType=$actionType, deeplink=$deepLink, appName=$appName, " +
            "pkgName=$pkgName, minVersionCode=$minVersionCode, " +
            "minAndroidApiLevel=$minAndroidApiLevel, minPlatformVersion=$minPlatformVersion, " +
            "parameters=$parameters)"
    }
}
