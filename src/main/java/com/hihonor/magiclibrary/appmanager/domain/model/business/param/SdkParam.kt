/*
 * Holds the SDK link fields read from the JSON keys pkgName, parameters, minVersionCode and
 * resJson, all nullable and defaulting to null, and serves them through LinkParams with type 4.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business.param

import com.hihonor.magiclibrary.utils.link.model.SDKParameters
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.LinkParams

@JsonClass(generateAdapter = true)
data class SdkParam(
    @Json(name = "pkgName") val packageName: String? = null,
    @Json(name = "parameters") val parameters: SDKParameters? = null,
    @Json(name = "minVersionCode") val minVersionCode: String? = null,
    @Json(name = "resJson") var resJson: String? = null
) : LinkParams {
    // Type code of SDK links
    override fun type(): Int = 4

    /**
     * The link URL is the resJson string. Because resJson is a var, changing it changes what this
     * returns.
     */
    override fun getLinkUrl(): String? = resJson

    override fun packageName(): String? = packageName

    override fun parameters(): SDKParameters? = parameters

    /**
     * resJson is printed under the label resourceJson.
     */
    override fun toString(): String {
        return "SdkParam(packageName=$packageName, parameters=$parameters, minVersionCode=$minVersionCode, resourceJson=$resJson)"
    }
}
