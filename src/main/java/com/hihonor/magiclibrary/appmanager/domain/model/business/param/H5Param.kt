/*
 * Web link parameter carrying an optional deep link and app name, exposed through the
 * AppDeepLinkInfo methods.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business.param

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.AppDeepLinkInfo

@JsonClass(generateAdapter = true)
data class H5Param(
    @Json(name = "deepLink") val deepLink: String? = null,
    @Json(name = "appName") val appName: String? = null,
) : AppDeepLinkInfo{
    /**
     * Returns the fixed code 1, while NativeParam returns 2.
     */
    override fun type(): Int {
        return 1
    }

    override fun appName(): String? {
        return appName
    }

    override fun deepLink(): String? {
        return deepLink
    }

}
