/*
 * Holds package-replacement settings read from JSON: an on/off switch, a block list, a maximum
 * count and a keep-logo list, each defaulting to false, null or 0 when its key is absent. parse
 * returns null for a null string and otherwise delegates to MoshiUtils. toString prints every
 * field with its own label.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.hos

import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HosAppSpaceReplacePackageConfig(
    @Json(name = "resourceLibReplacePackageSwitch")
    val replacePackageSwitch: Boolean = false,
    @Json(name = "resourceLibReplacePackageBlackList")
    val blackList: List<String>? = null,
    @Json(name = "resourceLibReplacePackageMaxNum")
    val maxNum: Int = 0,
    @Json(name = "resourceLibReplacePackageKeepLogo")
    val keepLogo: List<String>? = null
) {
    companion object {
        fun parse(json: String?): HosAppSpaceReplacePackageConfig? {
            json?.let {
                return MoshiUtils.fromJson(it, HosAppSpaceReplacePackageConfig::class.java)
            }
            return null
        }
    }

    override fun toString(): String {
        return "HosAppSpaceReplacePackageConfig(" +
                "resourcesLibReplacePackageSwitch=$replacePackageSwitch, " +
                "resourceLibReplacePackageBlackList=$blackList, " +
                "resourceLibReplacePackageMaxNum=$maxNum, " +
                "resourcesLibReplacePackageKeepLogo=$keepLogo)"
    }
}
