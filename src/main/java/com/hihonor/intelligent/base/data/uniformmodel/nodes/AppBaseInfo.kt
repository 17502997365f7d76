/*
 * Holds an app's optional package name, id and channel, read from JSON keys of the same names.
 * Instances are compared and hashed by value over all three fields.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//应用基础信息类
@JsonClass(generateAdapter = true)
class AppBaseInfo(
    @field:Json(name = "appPkgName")
    val appPkgName: String?,
    @field:Json(name = "appId")
    val appId: String?,
    @field:Json(name = "appChannel")
    val appChannel: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppBaseInfo) return false

        if (appPkgName != other.appPkgName) return false
        if (appId != other.appId) return false
        if (appChannel != other.appChannel) return false

        return true
    }

    /**
     * The hash is built as (hash(appPkgName) * 31 + hash(appId)) * 31 + hash(appChannel), with
     * null counting as 0, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = appPkgName?.hashCode() ?: 0
        result = 31 * result + (appId?.hashCode() ?: 0)
        result = 31 * result + (appChannel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AppBaseInfo(appPkgName=$appPkgName, appId=$appId, appChannel=$appChannel)"
    }
}
