/*
 * Pairs an AppBaseInfo with a PresentAppInfo. The second property is read from the JSON key
 * presentInfo, not from presentAppInfo.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//应用信息类
@JsonClass(generateAdapter = true)
class AppInfo(
    @field:Json(name = "appBaseInfo")
    val appBaseInfo: AppBaseInfo,
    @field:Json(name = "presentInfo")
    val presentAppInfo: PresentAppInfo
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppInfo) return false

        if (appBaseInfo != other.appBaseInfo) return false
        if (presentAppInfo != other.presentAppInfo) return false

        return true
    }

    /**
     * Both parts are non-null, so their hashes are combined directly as 31 * hash(appBaseInfo) +
     * hash(presentAppInfo).
     */
    override fun hashCode(): Int {
        var result = appBaseInfo.hashCode()
        result = 31 * result + presentAppInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppInfo(appBaseInfo=$appBaseInfo, presentAppInfo=$presentAppInfo)"
    }
}
