/*
 * Holds the app name, minimum version, package name and link read from JSON, and reports whether
 * the package and link together form a usable target.
 */
package com.hihonor.express.data.network.model

import com.hihonor.express.utils.AndroidUtil
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NativeAppBean {
    @field:Json(name = "appName")
    var appName: String? = null

    @field:Json(name = "minVersion")
    var minVersion: String? = null

    @field:Json(name = "pkgName")
    var pkgName: String? = null

    @field:Json(name = "url")
    var url: String? = null

    /**
     * 包名和链接都不为空时才是可用链接
     */
    fun isVailLink(): Boolean {
        // Both checks are delegated to AndroidUtil, so the exact meaning of empty follows that
        // helper.
        return AndroidUtil.isNotNullOrEmpty(pkgName) && AndroidUtil.isNotNullOrEmpty(url)
    }
}
